package com.cylevia.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.ui.look.GoodsDetailActivity2;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.duobao.YiYuanDuoBaoActivity;
import com.cylevia.ui.sj.SpecialActivity2;
import com.cylevia.ui.sj.pager.SjFirstPager;
import com.cylevia.widget.MyPagerSlidingTabStrip;

import org.junit.Test;

import java.util.Arrays;

/**
 * The home channel index (index30 through HttpRequestUtil) as the tab titles of the home
 * ViewPager; page 0 (SjFirstPager) with its carousel, icons and banners; a swipe to a channel.
 */
public class HomeIndexTest extends HomeBase {

	@Test
	public void indexGivesTabTitlesAndFirstPageCarouselIconsBanners() throws Exception {
		// titles no earlier test served, so they can only come from this request's answer
		stub.put("/index30", INDEX.replace("节日礼物", "数码潮品"));
		stub.put("/viewShowKindInfoBySkid", "{\"code\":0,\"data\":{\"showKindInfoLst\":[{\"sukType\":\"5\",\"sukImgUrl\":\"p.jpg\","
				+ "\"showInfoList\":[{\"redirectId\":\"9\",\"title\":\"爱心午餐\",\"information\":\"已筹80%\"}]}]}}");
		MainActivity mc = main();
		MyPagerSlidingTabStrip tabs = (MyPagerSlidingTabStrip) mc.findViewById(R.id.pagerTab);
		assertEquals(Arrays.asList("精选", "数码潮品"), texts(tabs));
		ViewPager pager = (ViewPager) mc.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());

		// carousel: starts in the middle of its endless run and turns every 3 s
		ViewPager carousel = (ViewPager) mc.findViewById(R.id.headerPager);
		assertEquals(20000, carousel.getCurrentItem());
		assertTrue(SjFirstPager.isLunBo);
		pass(3000);
		assertEquals(20001, carousel.getCurrentItem());
		pass(50);
		current(carousel).findViewById(R.id.lunbo_image).performClick(); // r2: type 3
		assertEquals("202", started(mc, SpecialActivity2.class).getStringExtra("sId"));

		LinearLayout icons = (LinearLayout) mc.findViewById(R.id.headerSliding);
		assertEquals(4, icons.getChildCount());
		icons.getChildAt(0).findViewById(R.id.image).performClick();
		started(mc, YiYuanDuoBaoActivity.class);
		icons.getChildAt(3).findViewById(R.id.image).performClick();
		assertEquals("104", started(mc, GoodsDetailActivity2.class).getStringExtra(GoodsDetailActivity2.EXTRA_GOODS_ID));

		ListView banners = (ListView) mc.findViewById(R.id.firstPagerListView);
		assertEquals(2, banners.getCount()); // the header and one banner
		banners.getChildAt(1).findViewById(R.id.specialItemImage).performClick();
		assertEquals("201", started(mc, SpecialActivity2.class).getStringExtra("sId"));

		// a swipe to the left shows the channel page, which loads its own kind, and stops the carousel
		swipeLeft(pager);
		assertEquals(1, pager.getCurrentItem());
		assertFalse(SjFirstPager.isLunBo);
		assertEquals("11", waitRequest("/viewShowKindInfoBySkid").get("skId"));
		waitFor(() -> texts(current(pager)).containsAll(Arrays.asList("爱心公益", "爱心午餐", "已筹80%")));
	}

	static Intent started(MainActivity mc, Class<?> cls) {
		Intent next = nextStarted(mc);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The page a ViewPager shows (laid out at its left edge). */
	static View current(ViewGroup pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == 0) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page shown");
	}

	static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		float from = v.getWidth() * 0.9f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 8; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from - i * v.getWidth() / 10f, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, from - v.getWidth() * 0.8f, y, 0));
		pass(50);
	}
}
