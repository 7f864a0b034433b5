/*
 * Builds one channel row per sukType in TYPES, serves them for channel 11 and opens that channel.
 * It checks that countdown rows tick down once per second and that each row's banner and first
 * thumbnail open the screens listed at the same index of BANNER and THUMB, with the right id
 * extra. TYPES, BANNER and THUMB are parallel arrays, so an entry added to one needs matching
 * entries in the other two.
 */
package com.cylevia.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.ui.main.MainActivity;

import org.junit.Test;

/** One channel page (SpeicalPager) and each kind of row opened from its banner and thumbnail. */
public class ChannelPageTest extends HomeBase {
	/**
	 * Types starting with 4 or 6 are countdown rows; the rest show a price.
	 */
	static final String[] TYPES = {"1", "2", "3", "4", "5", "6", "41", "51", "61"};
	/** per type: the screen its banner opens and the extra carrying the row's id (null: none) */
	static final String[][] BANNER = {{"look.GoodsDetailActivity2", "gId"}, {"common.WebviewActivity", "url"},
			{"sj.SpecialActivity2", "sId"}, {"my.duobao.YiYuanDuoBaoActivity", null}, {"gongyi.PublicBenefitActivity", null},
			{"my.qinggan.EmotionTypeActivity", "tkid"}, {"my.duobao.DuoBaoGoodsActivity", "tId"},
			{"gongyi.GongYiDetailActivity", "CAID"}, {"my.qinggan.EmotionActivity", "EMOTION_ID"}};
	/** per type: the screen its thumbnail opens with the item's id (null: nothing opens) */
	static final String[][] THUMB = {{"look.GoodsDetailActivity2", "gId"}, {"common.WebviewActivity", "url"},
			{"look.GoodsDetailActivity2", "gId"}, {"my.duobao.DuoBaoGoodsActivity", "tId"}, {"gongyi.GongYiDetailActivity", "CAID"},
			null, {"my.duobao.DuoBaoGoodsActivity", "tId"}, {"gongyi.GongYiDetailActivity", "CAID"}, null};

	@Test
	public void channelRowsShowTheirOwnCountdownsAndOpenTheirScreens() {
		login("u5");
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < TYPES.length; i++) {
			String t = TYPES[i];
			boolean countdown = t.startsWith("4") || t.startsWith("6");
			// Banner ids are "r" plus the type and thumbnail ids "d" plus the type, so check can
			// tell which id went where; a countdown's information is "00:0", the first digit, ":0"
			// and the type's length, e.g. 41 gives 00:04:02 and 6 gives 00:06:01.
			rows.append(i == 0 ? "" : ",").append("{\"sukType\":\"").append(t).append("\",\"sukRedirectId\":\"r").append(t)
					.append("\",\"sukImgUrl\":\"k.jpg\",\"showInfoList\":[{\"redirectId\":\"d").append(t).append("\",\"title\":\"t")
					.append(t).append("\",\"information\":\"").append(countdown ? "00:0" + t.charAt(0) + ":0" + t.length() : "¥9")
					.append("\"}]}");
		}
		stub.put("/index30", INDEX);
		stub.put("/viewShowKindInfoBySkid", "{\"code\":0,\"data\":{\"showKindInfoLst\":[" + rows + "]}}");
		MainActivity mc = main();
		ViewPager pager = openChannel(mc, "节日礼物");
		// The channel is page 1 because 精选 is page 0 in INDEX.
		assertEquals(1, pager.getCurrentItem());
		assertEquals("11", waitRequest("/viewShowKindInfoBySkid").get("skId"));
		ListView list = (ListView) HomeIndexTest.current(pager).findViewById(R.id.speical_list);
		waitFor(() -> list.getAdapter() != null);
		ListAdapter rowsAdapter = list.getAdapter();
		// One adapter row per type, nine in all.
		assertEquals(TYPES.length, rowsAdapter.getCount());

		// each countdown row shows its own time (4: 4 min 1 s, 41: 4 min 2 s, 6: 6 min 1 s ...), one second less each second
		View row41 = rowsAdapter.getView(6, null, list);
		assertEquals("[精品推荐, t41, 00:04:02]", texts(row41).toString());
		pass(1000);
		assertEquals("00:04:01", text(rowsAdapter.getView(6, null, list), R.id.showPrice1));
		// After one second type 6 goes from 00:06:01 to 00:06:00, and after the next to 00:05:59,
		// borrowing from the minutes.
		assertEquals("00:06:00", text(rowsAdapter.getView(5, null, list), R.id.showPrice1));
		pass(1000);
		assertEquals("00:05:59", text(rowsAdapter.getView(5, null, list), R.id.showPrice1));
		// A price row does not change as time passes.
		assertEquals("¥9", text(rowsAdapter.getView(0, null, list), R.id.showPrice1));

		for (int i = 0; i < TYPES.length; i++) {
			View row = rowsAdapter.getView(i, null, list);
			row.findViewById(R.id.specialItemImage).performClick();
			check(nextStarted(mc), BANNER[i], "r" + TYPES[i]);
			row.findViewById(R.id.showImage1).performClick();
			check(nextStarted(mc), THUMB[i], "d" + TYPES[i]);
		}
	}

	private static void check(Intent next, String[] expected, String id) {
		// A null entry means the tap must start nothing, so nextStarted returns null.
		if (expected == null) {
			assertNull(next);
			return;
		}
		assertEquals("com.cylevia.ui." + expected[0], next.getComponent().getClassName());
		if (expected[1] != null) {
			// The screen name is the assertion message, so a failure names the row's target.
			assertEquals(expected[0], id, next.getStringExtra(expected[1]));
		}
	}
}
