/*
 * Follows a type-3 item in a channel page's kind list (viewShowKindInfoBySkid) to
 * SpecialActivity2, with its sukRedirectId passed as "sId". The special screen requests
 * viewSpecial for that id and the logged-in user. It lists a header and each recommended goods,
 * and toggles collection through changeCollection. Share results are reported by toast. Each goods
 * row leads either to goods detail or to making a sajiao with that goods.
 */
package com.cylevia.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.model.GoodsDetailModel2;
import com.cylevia.ui.look.GoodsDetailActivity2;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.sj.MakeSajiaoStyleActivity;
import com.cylevia.ui.sj.SpecialActivity2;
import com.umeng.socialize.ShareAction;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

/** A special (SpecialActivity2) opened from a channel page's type-3 banner with its "sId". */
public class SpecialTest extends HomeBase {

	@Test
	public void specialFromChannelBannerShowsGoodsCollectsSharesAndOpensGoods() throws Exception {
		login("u6");
		stub.put("/index30", INDEX);
		// The item's sukType of 3 makes it a special link, and its sukRedirectId of 201 becomes
		// the "sId" extra.
		stub.put("/viewShowKindInfoBySkid", "{\"code\":0,\"data\":{\"showKindInfoLst\":[{\"sukType\":\"3\",\"sukRedirectId\":\"201\",\"sukImgUrl\":\"k.jpg\"}]}}");
		stub.put("/viewSpecial", "{\"code\":0,\"data\":{\"sId\":\"201\",\"sTitle\":\"七夕礼物\",\"sInfo\":\"送给TA\",\"collectFlg\":\"0\","
				+ "\"shareInfo\":{\"shareTitle\":\"七夕\",\"shareUrl\":\"http://pages.example/s\"},"
				+ "\"recommendLst\":[{\"gId\":\"101\",\"gTitle\":\"情侣对表\",\"rOrder\":\"1\",\"gRecommendInfo\":\"一起看时间\",\"personCount\":\"20\"}]}}");
		stub.put("/changeCollection", "{\"code\":0}");
		MainActivity mc = main();
		ViewPager pager = openChannel(mc, "节日礼物");
		// The 节日礼物 channel is page 1 of the home pager, after 精选.
		assertEquals(1, pager.getCurrentItem());
		waitFor(() -> HomeIndexTest.current(pager).findViewById(R.id.specialItemImage) != null);
		HomeIndexTest.current(pager).findViewById(R.id.specialItemImage).performClick();
		Intent next = nextStarted(mc);
		assertEquals("201", next.getStringExtra("sId"));

		SpecialActivity2 sp = open(next);
		Map<String, String> p = waitRequest("/viewSpecial");
		assertEquals(Arrays.asList("201", "u6"), Arrays.asList(p.get("sId"), p.get("uAid")));
		ListView list = (ListView) sp.findViewById(R.id.listView);
		// Two rows: the special's header and its one recommended goods, which is why the goods row
		// is taken at index 1.
		waitFor(() -> list.getCount() == 2);
		pass(50);
		assertTrue(texts(list).containsAll(Arrays.asList("七夕礼物", "送给TA", "情侣对表", "一起看时间", "20人撒娇成功")));
		assertEquals("未收藏", text(sp, R.id.collect));

		sp.findViewById(R.id.collect).performClick();
		waitFor(() -> "已收藏".equals(text(sp, R.id.collect)));
		p = stub.getLastRequest("/changeCollection").params;
		// crRId is the special id; crType is 2 and crStatus is 1, since collectFlg was 0 (not yet
		// collected).
		assertEquals(Arrays.asList("201", "2", "1"), Arrays.asList(p.get("crRId"), p.get("crType"), p.get("crStatus")));

		sp.findViewById(R.id.shareToCircle).performClick();
		// The first share answers as failed, since no successful result has been set yet in this
		// test.
		idle(0);
		assertEquals("分享失败，请重试", toast());
		ShareAction.setShareResult(true);
		sp.findViewById(R.id.shareToCircle).performClick();
		idle(0);
		assertEquals("分享成功", toast());

		View row = list.getChildAt(1);
		// gBuyIt opens goods detail by goods id, and gGetit opens sajiao making with the goods
		// parcel.
		row.findViewById(R.id.gBuyIt).performClick();
		assertEquals("101", nextStarted(sp).getStringExtra(GoodsDetailActivity2.EXTRA_GOODS_ID));
		row.findViewById(R.id.gGetit).performClick();
		GoodsDetailModel2 goods = nextStarted(sp).getParcelableExtra(MakeSajiaoStyleActivity.EXTRA_GOODS_DETAIL);
		assertEquals("101", goods.getgId());
	}
}
