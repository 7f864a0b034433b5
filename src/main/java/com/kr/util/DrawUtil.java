/*
 * Builds composite bitmaps on an Android Canvas. It can overlay a view-rendered badge onto a
 * background, stamp a view at a bitmap's bottom-right corner, measure font height, draw a fixed
 * curve, and fan a list of bitmaps into a rotated stack. getViewBitmap is the shared step: it
 * measures, lays out and snapshots a view, and both overlay methods draw its result onto a new
 * canvas. No state is kept between calls.
 */
package com.kr.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class DrawUtil {
	
	/**
	 * 在背景图片右上角绘制数字标签
	 * @param tv 数字标签，为null时直接返回背景图片
	 * @param backgroundBitmap 背景图片
	 * @return
	 */
	public static Bitmap DrawOvalNum(TextView tv,Bitmap backgroundBitmap){

		Paint p=new Paint();
        p.setAntiAlias(true);
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

        // When tv is null the background bitmap itself is returned, not a copy.
        Bitmap bitmap = backgroundBitmap;
        if(tv!=null){
        	Bitmap boy=getViewBitmap(tv);
        	// The canvas grows by half the badge size so the badge hangs over the top-right
        	// corner. For example, a 100x100 background and a 40x20 badge give a 120x110 canvas,
        	// with the background drawn at y=10 and the badge at x=80, y=0.
        	int width=backgroundBitmap.getWidth()+boy.getWidth()/2;  //bitmap宽加上标签的一半
        	int height=backgroundBitmap.getHeight()+boy.getHeight()/2;  //bitmap高加上标签一半
        	p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        	bitmap=Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
        	Canvas c=new Canvas(bitmap);
        	
        	c.drawBitmap(backgroundBitmap,0,height-backgroundBitmap.getHeight(), p);
            p.setStyle(Paint.Style.FILL);
            c.drawBitmap(boy,width-boy.getWidth(),0, p);	
        }
        return bitmap;
	}
	
	
	/**
	 * 在图片右下角绘制指定view
	 * @param bitmap 原图片
	 * @param view 要绘制的view
	 * @return
	 */
	public static Bitmap drawRightViewBitmap(Bitmap bitmap,View view){
		
		// A mutable ARGB_8888 copy lets the Canvas draw into it while the caller's bitmap stays
		// unchanged.
		Bitmap newBitMap=bitmap.copy(Bitmap.Config.ARGB_8888,true);
	    Bitmap boy=getViewBitmap(view);
	        
        Canvas c=new Canvas(newBitMap);
        // If the view is larger than the bitmap the offsets go negative and the view is drawn
        // partly off the top-left edge.
        c.drawBitmap(boy, newBitMap.getWidth()-boy.getWidth(), newBitMap.getHeight()-boy.getHeight(), new Paint());

        return newBitMap;
	}
	
	public static int getFontHeight(float fontSize)
	{
		 Paint paint = new Paint();
		 paint.setTextSize(fontSize);
		 Paint.FontMetrics fm = paint.getFontMetrics();
		 // The height runs from the font's top to its descent, rounded up, plus 2 pixels of
		 // padding.
		 return (int)Math.ceil(fm.descent - fm.top) + 2;
	}
	
	/**
	 * 获取bitmap
	 * @param tv
	 * @return
	 */
	public static Bitmap getViewBitmap(View tv){
		
		// UNSPECIFIED lets the view take its natural size, and layout must run before the cache is
		// built or it has no size. The returned bitmap is the view's own drawing cache.
		tv.setDrawingCacheEnabled(true);
		tv.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
		
		tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight()) ;
		
		tv.buildDrawingCache();
               
        Bitmap boy = tv.getDrawingCache();
        
        return boy;
	}

	/**
	 * The angle is measured clockwise from straight up, and the cosine is subtracted because
	 * screen y grows downward. For example, angle 90 and radius 10 around (0,0) give (10,0).
	 */
	private static Point getCirPoint(Point cent,int radius,int angle)  
	  {  
		int x = cent.x+(int)(Math.sin(Math.toRadians(angle))*radius);  
	    int y = cent.y-(int)(Math.cos(Math.toRadians(angle))*radius);  
	        Point p = new Point(x,y);  
	        return p;  
	  }    
	
	public static void drawCurve(Point p,Canvas c,Paint paint){
		
		// Three quadratic segments rise 300 px and move 150 px right from p, all at fixed offsets.
		Path path=new Path();
		path.moveTo(p.x, p.y);
		
		path.quadTo(p.x+1*37, p.y-1*40, p.x+1*50, p.y-100);
		path.quadTo(p.x+1*63, p.y-1*175, p.x+1*100, p.y-1*200);
		path.quadTo(p.x+1*138, p.y-1*225, p.x+1*150, p.y-1*300);

		c.drawPath(path, paint);
	}
	
	public static Bitmap drawPhotos(ArrayList<Bitmap> bitmapList,int ivWidth,int ivHeight,int itemWidth,int itemHeight){
        //图片旋转,生成一个旋转后的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(ivWidth, ivHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        int transTop = 0, transLeft = 0;
        // These are the offsets that centre one item of itemWidth x itemHeight inside the output.
        int beginL = (ivWidth-itemWidth)/2, beginT = (ivHeight-itemHeight)/2;
        int baseRotate=3,baseTransL=15,baseTransT=5;

        // An empty list returns null rather than the blank canvas allocated above.
        if(bitmapList.size()==0){
            return null;
        }

        if(bitmapList.size()==1){
            Matrix m = new Matrix();
            transTop = beginT + 0;
            transLeft = beginL + 0;
            m.setTranslate(transLeft, transTop);
            c.drawBitmap(bitmapList.get(0), m, paint);

            return bitmap;
        }

        // For example, 3 items give beginRotate = 3*3/2 = 4, so the rotations are 4, 1 and -2
        // degrees.
        int beginRotate = baseRotate*bitmapList.size()/2;
        for(int i=0;i<bitmapList.size();i++){
            if(i>0){
                // From the second bitmap on, DST_OVER draws each new bitmap beneath what is
                // already there, so item 0 stays on top.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            }

            Matrix m = new Matrix();
            // For example, i=1 shifts 15 left and 5 down, and i=2 shifts 30 right and 10 up from
            // the centred position.
            if(i%2==1){ //i为奇数时向左下偏移，偶数时向右上偏移
                transLeft = beginL + baseTransL*i*-1;
                transTop = beginT + baseTransT*i;
            }else{
                transLeft = beginL + baseTransL*i;
                transTop = beginT + baseTransT*i*-1;
            }
            // Rotation is about the item's own centre, applied before the translation moves it
            // into place.
            m.postRotate(beginRotate-baseRotate*i, itemWidth/2, itemHeight/2);
            m.postTranslate(transLeft, transTop);

            c.drawBitmap(bitmapList.get(i), m, paint);
        }

        return bitmap;
    }

}
