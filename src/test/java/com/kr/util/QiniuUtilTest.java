/*
 * Checks QiniuUtil.getImageUrl. Bare names and empty names go on the image host, full URLs pass
 * through, and a width adds a thumbnail suffix only to bare names.
 */
package com.kr.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QiniuUtilTest {

	@Test
	public void buildsUrlsOnTheBaseImageHost() {
		assertEquals("http://images.example/a.jpg", QiniuUtil.getImageUrl("a.jpg"));
		assertEquals("http://images.example/default.jpg", QiniuUtil.getImageUrl(""));
		assertEquals("http://images.example/a.jpg", QiniuUtil.getImageUrl("http://images.example/a.jpg"));
		// A full URL on another host stays unchanged even with width 100.
		assertEquals("http://other.example/a.jpg", QiniuUtil.getImageUrl("http://other.example/a.jpg", 100));
		assertEquals("http://images.example/a.jpg?imageMogr2/thumbnail/100x/format/jpg", QiniuUtil.getImageUrl("a.jpg", 100));
	}
}
