/*
 * Picasso transformation that passes each loaded bitmap, with the stored width and target size, to
 * ImageUtil.drawCircleWithRing and then recycles the source.
 */
package com.kr.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public class CircleImageTransForm implements Transformation{
    String url;
    int width =0;
    int targetSize=0;

    public CircleImageTransForm(String url, int width,int targetSize) {

        this.url = url;
        this.width = width;
        this.targetSize = targetSize;
    }

    @Override
    public String key() {

        // Picasso caches by this key; width above 1 is included, so width 3 gives "cir3" followed
        // by the url.
        return width>1 ? "cir"+width+url : "cir"+url;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap resultBitmap = ImageUtil.drawCircleWithRing(source, width,targetSize);
        if(source!=null) source.recycle();
        return resultBitmap;
    }
}
