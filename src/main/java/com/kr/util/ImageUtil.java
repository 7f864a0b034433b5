/*
 * Bitmap helpers for round avatars with a white ring, for decoding at a reduced size and for JPEG
 * compression. getCompressBitmap and scaleImageFile both decode twice: first only the bounds, then
 * the pixels with a power-of-two inSampleSize from sampleSize, which keeps the decoded image at
 * least the requested size. getCompressImage then scales the result down to fit exactly and writes
 * it. scaleImageFile scales it to the exact width, keeping the aspect ratio.
 */
package com.kr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public class ImageUtil {

	/**
	 * 把图片裁成圆形，返回新的图片（调用方会回收source）
	 * @param source 原图
	 * @param width 圆环宽度，大于1且小于半径时才画环
	 * @param targetSize 生成图片的边长，-1表示不指定，取原图较短边
	 */
	public static Bitmap drawCircleWithRing(Bitmap source, int width, int targetSize) {
		int srcSide = Math.min(source.getWidth(), source.getHeight());
		// Any targetSize of 0 or below falls back to the shorter side, for example 200 for a
		// 300x200 source.
		int side = targetSize > 0 ? targetSize : srcSide;
		Bitmap output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		float radius = side / 2f;
		canvas.drawCircle(radius, radius, radius, paint);
		// The opaque circle is drawn first; SRC_IN then keeps source pixels only inside it, so the
		// corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// 取原图中间的正方形
		int left = (source.getWidth() - srcSide) / 2;
		// For a 300x200 source, left is 50 and top is 0, so the square from x 50 to 250 is used.
		int top = (source.getHeight() - srcSide) / 2;
		canvas.drawBitmap(source, new Rect(left, top, left + srcSide, top + srcSide), new RectF(0, 0, side, side), paint);
		if (width > 1 && width < radius) {
			Paint ringPaint = new Paint();
			ringPaint.setAntiAlias(true);
			ringPaint.setColor(Color.WHITE);
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(width);
			// A stroke is centred on its path, so radius minus half the width puts the ring's
			// outer edge on the bitmap edge; with side 200 and width 10 the path radius is 95 and
			// the ring covers 90 to 100.
			canvas.drawCircle(radius, radius, radius - width / 2f, ringPaint);
		}
		return output;
	}

	/**
	 * 压缩图片到maxW*maxH以内，以jpg写到destPath
	 * @param srcPath 原图路径
	 * @param maxW 最大宽度
	 * @param maxH 最大高度
	 * @param destPath 压缩后图片路径
	 */
	public static void getCompressImage(String srcPath, int maxW, int maxH, String destPath) {
		Bitmap bitmap = getCompressBitmap(srcPath, maxW, maxH);
		// A file that cannot be decoded leaves destPath unwritten.
		if (bitmap == null) {
			return;
		}
		// sampleSize only halves while the result stays at least the requested size, so the
		// decoded bitmap can still be too big. For example, 1000x600 against 800x800 gives scale
		// 0.8 and 800x480.
		float scale = Math.min((float) maxW / bitmap.getWidth(), (float) maxH / bitmap.getHeight());
		if (scale < 1) {
			// Math.max keeps each side at least one pixel for very thin images.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
			bitmap.recycle();
			bitmap = scaled;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(destPath);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The bitmap is recycled in finally, so it is freed even when the file cannot be
			// opened.
			bitmap.recycle();
		}
	}

	/**
	 * 按宽度缩放图片文件，用于预览
	 * @param file 图片文件
	 * @param width 所需宽度
	 * @return 文件不存在或无法解码时为null
	 */
	public static Bitmap scaleImageFile(File file, int width) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		// When the bounds decode fails, the out sizes are not positive and null is returned before
		// any pixels are decoded.
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// A reqH of 0 leaves only the width as the limit on sampling.
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, 0);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		// Images already no wider than width are returned as decoded and never enlarged; a width
		// of 0 or below also skips scaling.
		if (bitmap == null || width <= 0 || bitmap.getWidth() <= width) {
			return bitmap;
		}
		// 1024x768 to width 600 gives height 768*600/1024 = 450.
		int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		// createScaledBitmap can return the same bitmap when the size is unchanged, so only a
		// different one allows recycling the original.
		if (scaled != bitmap) bitmap.recycle();
		return scaled;
	}

	/**
	 * 按所需大小解码图片（inSampleSize），结果约为reqW*reqH，不小于所需大小
	 * @param path 图片路径
	 * @param reqW 所需宽度
	 * @param reqH 所需高度
	 */
	public static Bitmap getCompressBitmap(String path, int reqW, int reqH) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqW, reqH);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 最大的2的幂，使缩小后的宽高仍不小于所需宽高（为0的一边不限制）
	 */
	private static int sampleSize(int w, int h, int reqW, int reqH) {
		int size = 1;
		// Example: 4000x3000 with reqW 1000 and reqH 0. 4000/2 = 2000 gives size 2, and 4000/4 =
		// 1000 gives 4. 4000/8 = 500 is below 1000, so the result is 4 and the image decodes at
		// 1000x750. When both requests are 0 or below the loop never runs and the size stays 1.
		while ((reqW <= 0 || w / (size * 2) >= reqW) && (reqH <= 0 || h / (size * 2) >= reqH)
				&& (reqW > 0 || reqH > 0)) {
			size *= 2;
		}
		return size;
	}
}
