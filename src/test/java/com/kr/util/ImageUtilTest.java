/*
 * Robolectric tests of ImageUtil. One writes a 3000x2000 JPEG to SDUtil's temp folder, compresses
 * it to fit 1080x1080 and checks the decoded size. The other checks that drawCircleWithRing gives
 * a new square bitmap.
 */
package com.kr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilTest {

	@Test
	public void compressedCopyFitsTheBounds() throws Exception {
		File src = new File(SDUtil.getTempDir(), "big.jpg");
		FileOutputStream out = new FileOutputStream(src);
		Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// The current time in milliseconds is the output file name, so repeated runs write new
		// files.
		String dest = SDUtil.getTempDir() + File.separator + System.currentTimeMillis();

		ImageUtil.getCompressImage(src.getAbsolutePath(), 1080, 1080, dest);

		BitmapFactory.Options o = new BitmapFactory.Options();
		// Reads only the size into outWidth and outHeight. outWidth > 0 then also shows that the
		// output was written and can be decoded.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(dest, o);
		assertTrue(o.outWidth + "x" + o.outHeight, o.outWidth > 0 && o.outWidth <= 1080 && o.outHeight <= 1080);
	}

	@Test
	public void circleIsANewBitmapOfTheTargetSize() {
		Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);

		Bitmap sized = ImageUtil.drawCircleWithRing(source, 0, 60);
		assertNotSame(source, sized);
		// Target size 60 gives a 60x60 bitmap, whatever the 200x100 source's shape.
		assertEquals(60, sized.getWidth());
		assertEquals(60, sized.getHeight());

		// no target size: the shorter side; a drawable id passed as width is not a size
		Bitmap unsized = ImageUtil.drawCircleWithRing(source, 0x7f020000, -1);
		assertNotSame(source, unsized);
		// With -1 the side is the source's shorter one: min(200, 100) = 100.
		assertEquals(100, unsized.getWidth());
		assertEquals(100, unsized.getHeight());
	}
}
