/*
 * Drives the launcher with Robolectric. The splash screen compares a stored open-version code with
 * the app's, and the tests set that code and MainActivity.TO_INDEX before starting it. The first
 * test checks that the splash requests the index, stroll and daily-recommend data, then follows
 * the guide's last page into main while the home reply now returns an error. The second test
 * stores the current version and times how long the splash waits before opening main.
 */
package com.cylevia.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.sp.UserSPManager;
import com.cylevia.ui.main.GuideManagerActivity;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.main.SplashActivity;
import com.cylevia.widget.MyPagerSlidingTabStrip;

import org.junit.Test;

import java.util.Arrays;

/** The launcher's splash, the first-launch guide and the main screen. */
public class LaunchTest extends HomeBase {

	@Test
	public void firstLaunchShowsVersionWarmsCacheAndGuidesIntoMain() throws Exception {
		stub.put("/index30", INDEX);
		// Storing 0 as the opened version makes this a first launch, so the splash leads to the
		// guide; the later test stores VERSION_CODE and gets main instead.
		UserSPManager.saveIntVlaueByKey("openversioncode", 0);
		// A nonzero tab here lets the assertion below show that the guide's path to main resets it
		// to 0.
		MainActivity.TO_INDEX = 2;
		SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		assertEquals("V " + AppRunData.VERSION_NAME, text(splash, R.id.version));
		assertNotNull(((ImageView) splash.findViewById(R.id.iv_splash_bac)).getDrawable());
		waitRequest("/index30");
		waitRequest("/strollIndex20");
		waitRequest("/viewDayRecommend");
		idle(300);

		pass(1000);
		Intent next = nextStarted(splash);
		assertEquals(GuideManagerActivity.class.getName(), next.getComponent().getClassName());
		GuideManagerActivity guide = open(next);
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		assertEquals(3, pages.getAdapter().getCount());
		// Moves to the third and last page, then waits for layout; the start button is searched in
		// the pager's last child, which is taken to be that page.
		pages.setCurrentItem(2);
		idle(0);
		pages.getChildAt(pages.getChildCount() - 1).findViewById(R.id.btn_start).performClick();
		next = nextStarted(guide);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, MainActivity.TO_INDEX);

		// the warmed cache fills the home tab even when the server no longer answers
		stub.put("/index30", "{\"code\":1,\"msg\":\"down\"}");
		MainActivity mc = open(next);
		idle(300);
		MyPagerSlidingTabStrip tabs = (MyPagerSlidingTabStrip) mc.findViewById(R.id.pagerTab);
		assertEquals(Arrays.asList("精选", "节日礼物"), texts(tabs));
	}

	@Test
	public void laterLaunchOpensMainAfterThreeSeconds() {
		UserSPManager.saveIntVlaueByKey("openversioncode", AppRunData.VERSION_CODE);
		MainActivity.TO_INDEX = 3;
		SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
		// Nothing is started at 2900 ms and main is started by 3100 ms, which pins the splash
		// delay between the two.
		pass(2900);
		assertNull(nextStarted(splash));
		pass(200);
		assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
		assertEquals(0, MainActivity.TO_INDEX);
	}
}
