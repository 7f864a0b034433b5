/*
 * Tests the home tab's recommendation card for logged-in users. The first-time card comes from
 * viewFristCoquetryGoods and the daily card from viewDayRecommend, whose drType selects goods (1),
 * a share image (2) or an image with a page link (3). The @Before step clears registRate so the
 * card may show on the next launch. shown() strips the two button labels so that assertions
 * compare only the card's content. A second launch after dismissing checks that the daily data is
 * not requested again that day.
 */
package com.cylevia.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.GoodsDetailModel2;
import com.cylevia.sp.UserSPManager;
import com.cylevia.ui.common.WebviewActivity;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.sj.MakeSajiaoStyleActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

/** The first-time and the daily recommendation panel on the home tab for a logged-in user. */
public class RecommendTest extends HomeBase {
	/**
	 * Two goods, so changeGoods alternates between them: 103, then 104, then back to 103.
	 */
	static final String GOODS = "[{\"gId\":\"103\",\"gTitle\":\"毛绒小熊\",\"gPrice\":\"89.00\",\"personCount\":\"10\"},"
			+ "{\"gId\":\"104\",\"gTitle\":\"蓝牙耳机\",\"gPrice\":\"199.00\",\"personCount\":\"11\"}]";

	@Before
	public void notShownToday() {
		// Clearing this stored key lets the card show on this launch;
		// dailyGoodsCardShowsOncePerDay shows that it is not requested again once shown.
		UserSPManager.saveVlaueByKey("registRate", "");
		stub.put("/index30", INDEX);
	}

	@Test
	public void firstSajiaoCardChangesGoodsAndGoesToMakeSajiao() {
		login("r1");
		stub.put("/viewFristCoquetryGoods", "{\"code\":0,\"data\":{\"fristCoquetryLst\":" + GOODS + "}}");
		MainActivity mc = main();
		assertEquals("r1", waitRequest("/viewFristCoquetryGoods").get("uAid"));
		waitFor(() -> mc.findViewById(R.id.shareLayout).getVisibility() == View.VISIBLE);
		View card = mc.findViewById(R.id.firstAndEvery);
		assertEquals(Arrays.asList("第一次撒娇", "挑一个商品，发起你的第一次撒娇", "毛绒小熊", "89.00", "10人用该商品撒娇成功"), shown(card));
		mc.findViewById(R.id.changeGoods).performClick();
		assertEquals(Arrays.asList("第一次撒娇", "挑一个商品，发起你的第一次撒娇", "蓝牙耳机", "199.00", "11人用该商品撒娇成功"), shown(card));
		mc.findViewById(R.id.changeGoods).performClick();
		assertEquals("毛绒小熊", text(mc, R.id.recommendGoodsName));
		// Three taps in all: 104, 103, then 104, so gotoSajiao below carries goods 104.
		mc.findViewById(R.id.changeGoods).performClick();

		mc.findViewById(R.id.gotoSajiao).performClick();
		Intent next = nextStarted(mc);
		assertEquals(MakeSajiaoStyleActivity.class.getName(), next.getComponent().getClassName());
		// The current goods goes as a parcelable under EXTRA_GOODS_DETAIL, the extra
		// MakeSajiaoStyleActivity reads.
		assertEquals("104", ((GoodsDetailModel2) next.getParcelableExtra(MakeSajiaoStyleActivity.EXTRA_GOODS_DETAIL)).getgId());
		mc.findViewById(R.id.dismissDialog).performClick();
		assertEquals(View.GONE, mc.findViewById(R.id.shareLayout).getVisibility());

		// back on home, the daily card starts at its own first goods, not where the first-time card was
		stub.put("/viewDayRecommend", "{\"code\":0,\"data\":{\"drType\":\"1\",\"goodsRecommend\":" + GOODS + "}}");
		// Calling the content fragment's onResume directly makes the home tab run its check again
		// without starting a new activity.
		mc.getFragmentManager().findFragmentById(R.id.content).onResume();
		waitFor(() -> mc.findViewById(R.id.shareLayout).getVisibility() == View.VISIBLE);
		// The daily card starts from its own first goods (103), even though the first-time card
		// had moved on to 104.
		assertEquals("毛绒小熊", text(mc, R.id.recommendGoodsName));
	}

	@Test
	public void dailyGoodsCardShowsOncePerDay() {
		login("r2");
		stub.put("/viewDayRecommend", "{\"code\":0,\"data\":{\"drType\":\"1\",\"goodsRecommend\":" + GOODS + "}}");
		MainActivity mc = main();
		assertEquals("r2", waitRequest("/viewDayRecommend").get("uAid"));
		waitFor(() -> mc.findViewById(R.id.shareLayout).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("今日推荐", "毛绒小熊", "89.00", "10人用该商品撒娇成功"), shown(mc.findViewById(R.id.firstAndEvery)));
		mc.findViewById(R.id.dismissDialog).performClick();

		// Only requests made after this count are checked, so that the second launch's requests
		// can be told apart from the first's.
		int sent = stub.getRequests().size();
		main();
		idle(200);
		// Zero daily requests on relaunch shows the once-per-day check happens before any network
		// call.
		assertEquals(0, stub.getRequests().subList(sent, stub.getRequests().size()).stream()
				.filter(r -> r.path.equals("/viewDayRecommend")).count());
	}

	@Test
	public void dailyGoodsCardWithNoGoodsStaysHidden() {
		login("r3");
		stub.put("/viewDayRecommend", "{\"code\":0,\"data\":{\"drType\":\"1\",\"goodsRecommend\":[]}}");
		MainActivity mc = main();
		waitRequest("/viewDayRecommend");
		// An empty goods list leaves the card hidden even though the request was made.
		assertEquals(View.GONE, mc.findViewById(R.id.shareLayout).getVisibility());
	}

	@Test
	public void dailyImageCardSharesOrOpensItsPage() {
		login("r3");
		stub.put("/viewDayRecommend", "{\"code\":0,\"data\":{\"drType\":\"2\",\"drImgUrl\":\"day.jpg\",\"drMoney\":\"5\"}}");
		MainActivity mc = main();
		waitFor(() -> mc.findViewById(R.id.shareLayout).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("福利：分享即送5元红包", "分享到朋友圈"), shown(mc.findViewById(R.id.everyShare)));
		// the card image is as wide as the screen less 80 dip, and 6 dip taller than wide
		ViewGroup.LayoutParams lp = mc.findViewById(R.id.shareImage).getLayoutParams();
		// For example, on a 720 px wide screen with 80 dip as 160 px, the image is 560 wide and
		// 560 plus 6 dip tall.
		assertEquals(AppRunData.SCREEN_WIDTH - mc.getResources().getDimensionPixelSize(R.dimen.dip_80), lp.width);
		assertEquals(lp.width + mc.getResources().getDimensionPixelSize(R.dimen.dip_6), lp.height);
		mc.findViewById(R.id.shareToFriends).performClick();
		idle(0);
		// Sharing a type-2 card starts no other screen.
		assertNull(nextStarted(mc));

		// A new login with registRate cleared again lets the card show a second time, now for the
		// type-3 reply.
		login("r4");
		UserSPManager.saveVlaueByKey("registRate", "");
		stub.put("/viewDayRecommend", "{\"code\":0,\"data\":{\"drType\":\"3\",\"drImgUrl\":\"day.jpg\",\"drMoney\":\"8\",\"drRedirect\":\"http://pages.example/day\"}}");
		MainActivity mc2 = main();
		waitFor(() -> mc2.findViewById(R.id.shareLayout).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("福利：分享即送8元红包", "立即参与"), shown(mc2.findViewById(R.id.everyShare)));
		mc2.findViewById(R.id.swiftParicipant).performClick();
		// A type-3 card's button opens the reply's drRedirect in WebviewActivity through
		// EXTRA_URL.
		assertEquals("http://pages.example/day", nextStarted(mc2).getStringExtra(WebviewActivity.EXTRA_URL));
	}

	private static java.util.List<String> shown(View card) {
		java.util.List<String> t = texts(card);
		// Drops the change and go-to-sajiao button labels, leaving title, name, price and count in
		// display order.
		t.removeAll(Arrays.asList("换一个", "去撒娇"));
		return t;
	}
}
