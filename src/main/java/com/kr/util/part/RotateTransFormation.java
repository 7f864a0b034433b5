/*
 * Rotates bitmaps loaded by Picasso by a fixed angle in degrees.
 */
package com.kr.util.part;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rotates the loaded bitmap by the given angle.
 */
public class RotateTransFormation implements Transformation {
	String url;
	int rotate;

	public RotateTransFormation(String url, int rotate) {
		this.url = url;
		this.rotate = rotate;
	}

	@Override
	public String key() {
		// The angle and url both go into the key, so Picasso's cache keeps different rotations of
		// the same image apart.
		return "rot" + rotate + url;
	}

	@Override
	public Bitmap transform(Bitmap source) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate);
		Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		// Picasso expects the source to be recycled when a new bitmap is returned; createBitmap
		// may hand back the source itself, which must stay alive.
		if (result != source) source.recycle();
		return result;
	}
}
