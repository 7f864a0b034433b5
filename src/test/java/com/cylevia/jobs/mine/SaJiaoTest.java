/*
 * Covers 我的 → 我哒撒娇: the list with swipe to delete, a sajiao's detail with its payers and sharing,
 * and the empty state that recommends goods. openList logs in, stubs the profile and the list with
 * the given rows, opens the list from the 我的 tab and waits for its first request. ROW fills cAId
 * and the goods title, while the requests use cAid as the parameter key.
 * ShareAction.setShareResult decides whether the next share tap succeeds.
 */
package com.cylevia.jobs.mine;

import com.cylevia.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.model.GoodsDetailModel2;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.MyRenyuanDetailActivity;
import com.cylevia.ui.my.SaJiaoDetailActivity;
import com.cylevia.ui.my.SaJiaoListActivity;
import com.cylevia.ui.sj.MakeSajiaoStyleActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;

import java.util.Map;

/** 我的 → 我哒撒娇: the list, swipe to delete, the empty state's recommendation, and a sajiao's detail. */
public class SaJiaoTest extends JobTest {

	/**
	 * totleMoney "3" appears on the row as the amount received.
	 */
	static final String ROW = "{\"cAId\":\"%s\",\"cGoodsTitle\":\"%s\",\"cGoodsPrice\":\"9.9\",\"cCreateTime\":\"1500000000\",\"totleMoney\":\"3\"}";

	private SaJiaoListActivity openList(String lst) {
		login("u1");
		stub.put("/myIndex", "{\"code\":0,\"data\":{\"user\":{\"uAid\":\"u1\"}}}");
		stub.put("/viewCoquetryLst", "{\"code\":0,\"data\":{\"coquetryLst\":[" + lst + "]}}");
		MainActivity.TO_INDEX = 3;
		MainActivity a = start(MainActivity.class, null);
		waitRequest("/myIndex");
		My.view(a).findViewById(R.id.mysajiao).performClick();
		SaJiaoListActivity s = start(SaJiaoListActivity.class, nextStarted(a));
		waitRequest("/viewCoquetryLst");
		return s;
	}

	@Test
	public void listSwipeDeleteAndOpen() {
		SaJiaoListActivity s = openList(String.format(ROW, "c1", "口红") + "," + String.format(ROW, "c2", "手表"));
		ListView list = (ListView) s.findViewById(R.id.listView);
		assertEquals("口红", text(Lists.row(list, 0), R.id.goodsTitle));
		assertEquals("已收到3元", text(Lists.row(list, 1), R.id.getMoney));

		stub.put("/deleteCoqutry", "{\"code\":0}");
		Lists.swipeLeft(list, 0);
		// After the swipe the row's scroll offset must equal the width of its right-hand delete
		// view, so the button is fully open.
		assertEquals(((com.cylevia.widget.SwipeListView) list).getRightViewWidth(), Lists.row(list, 0).getScrollX());
		Lists.row(list, 0).findViewById(R.id.item_right).performClick();
		// The delete sends the row's id under cAid together with the user's uAid.
		Map<String, String> p = waitRequest("/deleteCoqutry");
		assertEquals("c1", p.get("cAid"));
		assertEquals("u1", p.get("uAid"));
		// The adapter counts one item beyond the data rows, so the one remaining row gives a count
		// of 2.
		assertEquals(1, list.getAdapter().getCount() - 1);
		assertEquals("手表", text(Lists.row(list, 0), R.id.goodsTitle));

		// After the delete the former second row sits at position 0, and tapping it opens the
		// detail with c2.
		Lists.click(list, 0);
		Intent i = nextStarted(s);
		assertEquals(SaJiaoDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("c2", i.getStringExtra("cAId"));
	}

	@Test
	public void detailShowsPayersAndSharesAgain() {
		// The detail reply is stubbed before the list opens because the row tap is followed
		// directly by starting the detail.
		stub.put("/viewCoquetry", "{\"code\":0,\"data\":{\"cGoodsTitle\":\"手表\",\"cGoodsPrice\":\"99\",\"totleMoney\":\"12\","
				+ "\"shareInfo\":{\"shareUrl\":\"http://127.0.0.1/s\",\"shareTitle\":\"t\"},"
				+ "\"rewardLst\":[{\"crUnionId\":\"x9\",\"crName\":\"小红\",\"crMoney\":\"12\",\"crIntention\":\"送你\",\"crCreateTime\":\"1500000000\"}],"
				+ "\"lookLst\":[{\"wxName\":\"看客\"}]}}");
		SaJiaoListActivity s = openList(String.format(ROW, "c2", "手表"));
		Lists.click((ListView) s.findViewById(R.id.listView), 0);
		SaJiaoDetailActivity d = start(SaJiaoDetailActivity.class, nextStarted(s));
		assertEquals("c2", waitRequest("/viewCoquetry").get("cAid"));
		assertEquals("手表", text(d, R.id.title));
		// The payer count 1 comes from rewardLst's single entry and the 12 from totleMoney.
		assertEquals("已经有1人帮你买单，收到12元红包", text(d, R.id.number));
		ListView list = (ListView) d.findViewById(R.id.mSaJiaoDetailList);
		// The one payer is read at position 1, not 0.
		assertEquals("小红", text(Lists.row(list, 1), R.id.name));
		assertEquals("送你", text(Lists.row(list, 1), R.id.message));

		d.findViewById(R.id.againSajiao).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.faQiSaJiao).getVisibility());
		// With the share result set to succeed, tapping friend shows a success toast and hides the
		// share panel that againSajiao opened.
		ShareAction.setShareResult(true);
		d.findViewById(R.id.friend).performClick();
		idle(50);
		assertEquals("分享成功", toast());
		assertEquals(View.GONE, d.findViewById(R.id.faQiSaJiao).getVisibility());

		Lists.click(list, 1);
		Intent i = nextStarted(d);
		assertEquals(MyRenyuanDetailActivity.class.getName(), i.getComponent().getClassName());
		// A payer row opens MyRenyuanDetailActivity with crUnionId passed as uId.
		assertEquals("x9", i.getStringExtra("uId"));
	}

	@Test
	public void emptyListRecommendsGoods() {
		stub.put("/viewNoCoquetry", "{\"code\":0,\"data\":{\"goodsRecommend\":[{\"gId\":\"g1\",\"gTitle\":\"香水\",\"gPrice\":\"50\",\"personCount\":\"8\"},"
				+ "{\"gId\":\"g2\",\"gTitle\":\"围巾\",\"gPrice\":\"30\",\"personCount\":\"2\"}]}}");
		// An empty list makes the screen ask /viewNoCoquetry for recommendations, sending the
		// user's uAid.
		SaJiaoListActivity s = openList("");
		assertEquals("u1", waitRequest("/viewNoCoquetry").get("uAid"));
		assertEquals(View.VISIBLE, s.findViewById(R.id.noSajiao).getVisibility());
		assertEquals("香水", text(s, R.id.recommendGoodsName));
		assertEquals("8人用该商品撒娇成功", text(s, R.id.personCount));
		// changeGoods steps from the first recommendation to the second, and gotoSajiao passes
		// that goods, g2, as a parcel.
		s.findViewById(R.id.changeGoods).performClick();
		assertEquals("围巾", text(s, R.id.recommendGoodsName));
		s.findViewById(R.id.gotoSajiao).performClick();
		Intent i = nextStarted(s);
		assertEquals(MakeSajiaoStyleActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("g2", ((GoodsDetailModel2) i.getParcelableExtra(MakeSajiaoStyleActivity.EXTRA_GOODS_DETAIL)).getgId());

		// paid only: the list is asked again with screenFlg, and its empty hint shows
		s.findViewById(R.id.chooseShow).performClick();
		// The list stub still has no rows, so the filtered reload is empty too and the no_sajiao
		// hint shows, a different view from the noSajiao panel above; the second tap switches the
		// filter back.
		waitFor(() -> stub.getLastRequest("/viewCoquetryLst").params.containsKey("screenFlg"));
		settle();
		assertEquals(View.VISIBLE, s.findViewById(R.id.no_sajiao).getVisibility());
		s.findViewById(R.id.chooseShow).performClick();

		// Reset so the 2 asserted next comes only from the gotoLook tap, which also starts
		// MainActivity.
		MainActivity.TO_INDEX = 0;
		s.findViewById(R.id.gotoLook).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(s).getComponent().getClassName());
		assertEquals(2, MainActivity.TO_INDEX);
	}
}
