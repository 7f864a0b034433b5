/*
 * Checks UIUtils' countdown formatting and parsing and its seconds-to-pattern formatting.
 */
package com.cylevia.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UIUtilsTest {

	@Test
	public void countdownFormatsAndParsesBack() {
		// 19151 s = 5×3600 + 19×60 + 11, so "05:19:11"; 360009 s gives 100 hours, so hours are not
		// limited to two digits.
		assertEquals("05:19:11", UIUtils.getTime(19151));
		assertEquals("100:00:09", UIUtils.getTime(360009));
		// Parsing reverses it: 4×3600 + 45×60 + 8 = 17108; a non-digit or a string without three
		// parts gives 0.
		assertEquals(17108, UIUtils.getTimes("04:45:08"));
		assertEquals(0, UIUtils.getTimes("0a:45:08"));
		assertEquals(0, UIUtils.getTimes("4:45"));
	}

	@Test
	public void serverSecondsFormatWithThePattern() {
		// The default zone is fixed at GMT+8 so the expected wall-clock text does not depend on
		// the machine; the argument is in seconds, and both pattern overloads must agree.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
		assertEquals("2015-01-01 08:00:00", UIUtils.getTimes("yyyy-MM-dd HH:mm:ss", 1420070400L));
		assertEquals("2015-01-01 08:00:00", UIUtils.getTime("yyyy-MM-dd HH:mm:ss", 1420070400L));
	}
}
