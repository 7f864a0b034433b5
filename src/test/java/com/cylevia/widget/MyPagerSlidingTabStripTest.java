/*
 * Binds MyPagerSlidingTabStrip to a ViewPager that already has another page listener, calling
 * setViewPager twice as happens on reloads, and checks that tabs are built once, that the selected
 * tab's color follows both pager changes and tab clicks, and that the other listener still sees
 * each selection exactly once.
 */
package com.cylevia.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPagerSlidingTabStripTest {

	/**
	 * The select color is set on the strip; unselected tabs are expected in 0xFF666666.
	 */
	private static final int SELECT = 0xFFFE4299;

	/** As SjMainFm: its own listener added first, the strip set up again after each data load. */
	@Test
	public void selectedTabFollowsThePagerAndKeepsOtherListeners() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final StringBuilder selected = new StringBuilder();
		ViewPager pager = new ViewPager(activity);
		// Added before the strip is bound; it records each selected position so duplicate or lost
		// calls show up in the string.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int p, float o, int px) {
			}

			public void onPageSelected(int p) {
				selected.append(p);
			}

			public void onPageScrollStateChanged(int s) {
			}
		});
		pager.setAdapter(new Pages());
		MyPagerSlidingTabStrip strip = new MyPagerSlidingTabStrip(activity);
		strip.setTextSelectColor(SELECT);
		strip.setViewPager(pager);
		// The second call must still leave three tabs, not six, and must not push the other
		// listener out.
		strip.setViewPager(pager);

		LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("精选", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals(SELECT, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

		// Moving the pager selects tab 2 and puts tab 0 back to the unselected color.
		pager.setCurrentItem(2);
		assertEquals(SELECT, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());
		assertEquals(0xFF666666, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());

		// Clicking a tab moves the pager to its position.
		tabs.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(SELECT, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
		// "21": the outer listener got each of the two changes exactly once.
		assertEquals("21", selected.toString());
	}

	/**
	 * Three titled pages; each item is a plain View used as its own key, so isViewFromObject
	 * compares by identity.
	 */
	private static class Pages extends PagerAdapter {
		private final String[] titles = { "精选", "美妆", "数码" };

		public int getCount() {
			return titles.length;
		}

		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		public Object instantiateItem(ViewGroup container, int position) {
			View v = new View(container.getContext());
			container.addView(v);
			return v;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
