package com.cylevia.jobs.charitylottery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cylevia.JobTest;
import com.cylevia.ui.main.MainActivity;

import static org.junit.Assert.assertEquals;

/** Small helpers of the charity and lottery job tests. */
public abstract class CharityLotteryTest extends JobTest {

	/** Statics the pay and login flows leave behind (a paid donation, a pay flow, a tab). */
	@org.junit.Before
	public void clearStatics() {
		// These statics outlive any activity, so each test starts with them at zero.
		com.cylevia.ui.gongyi.GongYiDetailActivity.helped = 0;
		com.cylevia.ui.gongyi.NewGongYiPayActivity.ZZJM = 0;
		com.cylevia.ui.my.duobao.PayActivity.CODE = 0;
		com.cylevia.ui.my.duobao.DuoBaoGoodsActivity.shareModel = null;
		MainActivity.TO_INDEX = 0;
	}

	/** JSON written with ' for ". */
	protected static String j(String s) {
		// Only ' is replaced, so no value may contain one. For example, {'a':'b'} becomes
		// {"a":"b"}.
		return s.replace('\'', '"');
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The row the list's own adapter draws at position (headers counted). */
	protected static View row(ListView list, int position) {
		// No convertView is passed, so each call draws a fresh row.
		return list.getAdapter().getView(position, null, list);
	}

	/** Lets the app's timers run for ms of main-looper time. */
	protected static void tick(long ms) {
		// idleFor advances the looper's clock, so countdowns move: tick(1000) takes 01:00:05 to
		// 01:00:04.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	/** The job's logged-out redirect: MainActivity on tab 3 (我的). */
	protected static void assertToMine(Intent next) {
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, MainActivity.TO_INDEX);
	}
}
