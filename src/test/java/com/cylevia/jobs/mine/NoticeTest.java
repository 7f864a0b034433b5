/*
 * Drives the notice screen opened from 我的 through its red packet and system notice lists, backed
 * by stubbed replies. openNotices stubs both lists with two entries each, resets the static
 * MyNoticeActivity2.curTab to 0 so the notice tab opens first, and waits for both list requests
 * before returning. PACKET is a red packet entry whose rpId and rpType are filled by
 * String.format; type "1" and type "3" are expected to render differently. The static
 * MainActivity.unReadNoticeCount is shared state that leaving the screen resets.
 */
package com.cylevia.jobs.mine;

import com.cylevia.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cylevia.R;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.MyNoticeActivity2;
import com.cylevia.ui.my.MyRespondActivity;
import com.cylevia.ui.my.MyWalletActivity;
import com.cylevia.ui.my.ResponseDetailActivity;

import org.junit.Test;

import java.util.Map;

/** 消息: red packets and system notices (clean one, clean all, read all), and a red packet's detail. */
public class NoticeTest extends JobTest {

	/**
	 * rpIsread and the other fields are the same for every packet, so only id and type tell the
	 * rows apart.
	 */
	static final String PACKET = "{\"rpId\":\"%s\",\"rpType\":\"%s\",\"rpName\":\"小红\",\"rpMoney\":\"5\",\"rpIntention\":\"心意\",\"rpIsread\":\"2\",\"rpCreateTime\":\"1500000000\"}";

	private MyNoticeActivity2 openNotices() {
		login("u1");
		stub.put("/myIndex", "{\"code\":0,\"data\":{\"user\":{\"uAid\":\"u1\"}}}");
		stub.put("/lstRedPackets", "{\"code\":0,\"data\":{\"redPacketsLst\":[" + String.format(PACKET, "r1", "1") + ","
				+ String.format(PACKET, "r2", "3") + "]}}");
		stub.put("/lstNotices", "{\"code\":0,\"data\":{\"noticeLst\":[{\"nId\":\"n1\",\"nBody\":\"发货了\",\"nCreated\":\"1500000000\"},"
				+ "{\"nId\":\"n2\",\"nBody\":\"中奖了\",\"nCreated\":\"1500000000\"}]}}");
		MainActivity.TO_INDEX = 3;
		// curTab is static, so a value left by an earlier test would otherwise choose the opening
		// tab.
		MyNoticeActivity2.curTab = 0;
		MainActivity a = start(MainActivity.class, null);
		waitRequest("/myIndex");
		My.view(a).findViewById(R.id.newNotice).performClick();
		MyNoticeActivity2 n = start(MyNoticeActivity2.class, nextStarted(a));
		waitRequest("/lstRedPackets");
		waitRequest("/lstNotices");
		return n;
	}

	@Test
	public void noticesCleanOneCleanAllReadAll() {
		MyNoticeActivity2 n = openNotices();
		// Notices are requested 30 to a page.
		assertEquals("30", stub.getLastRequest("/lstNotices").params.get("pageSize"));
		ListView list = (ListView) n.findViewById(R.id.listView);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals("发货了", text(Lists.row(list, 0), R.id.message));

		stub.put("/cleanNotice", "{\"code\":0}");
		// The swipe drags 400 pixels left to expose the row's delete button; tapping it sends n1's
		// id and removes the row, so position 0 then shows the second notice.
		Lists.swipeLeft(list, 0);
		Lists.row(list, 0).findViewById(R.id.item_right).performClick();
		assertEquals("n1", waitRequest("/cleanNotice").get("nId"));
		assertEquals("中奖了", text(Lists.row(list, 0), R.id.message));

		stub.put("/cleanAllNotice", "{\"code\":0,\"msg\":\"已清空\"}");
		n.findViewById(R.id.clearNotice).performClick();
		// Clearing all sends the user's uAid; the toast text comes from the reply's msg, and the
		// empty panel replaces the list while the clear button hides.
		assertEquals("u1", waitRequest("/cleanAllNotice").get("uAid"));
		assertEquals("已清空", toast());
		assertEquals(View.VISIBLE, n.findViewById(R.id.no_notice).getVisibility());
		assertEquals(View.GONE, n.findViewById(R.id.clearNotice).getVisibility());

		// The count is set to 4 so reaching 0 shows that leaving through toBack, after
		// /readAllNotice, zeroes it.
		MainActivity.unReadNoticeCount = 4;
		stub.put("/readAllNotice", "{\"code\":0}");
		n.findViewById(R.id.toBack).performClick();
		waitRequest("/readAllNotice");
		assertEquals(0, MainActivity.unReadNoticeCount);
		assertTrue(n.isFinishing());
	}

	@Test
	public void redPacketsOpenDetailOrWallet() {
		MyNoticeActivity2 n = openNotices();
		n.findViewById(R.id.hongBao).performClick();
		ListView list = (ListView) n.findViewById(R.id.listViewHongbao);
		assertEquals(View.VISIBLE, list.getVisibility());
		// A type "1" packet reads as a 心意 packet in white text; the type "3" packet at position 1
		// is shown as the cash prize.
		assertEquals("心意红包", text(Lists.row(list, 0), R.id.tip));
		assertEquals(Color.WHITE, ((TextView) Lists.row(list, 0).findViewById(R.id.tip)).getCurrentTextColor());
		View cash = Lists.row(list, 1);
		assertEquals("现金大奖", text(cash, R.id.tip));
		// The time is formatted from rpCreateTime; only its start is checked.
		assertTrue(text(cash, R.id.time).startsWith("2017"));
		// the short page swaps this list's loading footer for a plain one; the notice list keeps its own
		assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getFootersCount());
		assertNull(Lists.row(list, 2).findViewById(R.id.loading));
		assertEquals(1, ((ListView) n.findViewById(R.id.listView)).getFooterViewsCount());

		// The cash packet opens the wallet, while the 心意 packet at position 0 opens
		// MyRespondActivity, which loads its detail by rpId.
		Lists.click(list, 1);
		assertEquals(MyWalletActivity.class.getName(), nextStarted(n).getComponent().getClassName());

		stub.put("/viewRedPackets", "{\"code\":0,\"data\":{\"rpName\":\"小红\",\"rpUnionId\":\"x9\",\"rpMoney\":\"5\",\"rpIntention\":\"爱你哦\","
				+ "\"coquetry\":{\"cGoodsTitle\":\"口红\",\"cGoodsPrice\":\"99\"}}}");
		Lists.click(list, 0);
		MyRespondActivity r = start(MyRespondActivity.class, nextStarted(n));
		assertEquals("r1", waitRequest("/viewRedPackets").get("rpId"));
		// The heading, message, money line and goods title are filled from the /viewRedPackets
		// reply, not from the list row.
		assertEquals("您的好友小红回应了您的撒娇", text(r, R.id.name));
		assertEquals("爱你哦", text(r, R.id.describle));
		assertEquals("￥5元红包", text(r, R.id.money));
		assertEquals("口红", text(r, R.id.goodsTitle));
		r.findViewById(R.id.renyuanDetail).performClick();
		// The friend's detail is opened with rpUnionId passed as uId, and the reply button passes
		// the packet's rpId on.
		assertEquals("x9", nextStarted(r).getStringExtra("uId"));
		r.findViewById(R.id.huiYing).performClick();
		Intent i = nextStarted(r);
		assertEquals(ResponseDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("r1", i.getStringExtra("rpId"));
	}
}
