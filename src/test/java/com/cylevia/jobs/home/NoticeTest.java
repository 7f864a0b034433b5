/*
 * Checks the home tab's notice button for both login states. Logged in, it opens MyNoticeActivity2
 * on its red-packet tab, which requests lstRedPackets for that user and lists the served packet.
 * Logged out, no screen starts: the 我的 fragment is shown with its login prompt, and no red-packet
 * request is sent.
 */
package com.cylevia.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;

import com.cylevia.R;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.MyMainFm;
import com.cylevia.ui.my.MyNoticeActivity2;

import org.junit.Test;

/** The notices opened from the home tab; logged out, home sends the user to 我的. */
public class NoticeTest extends HomeBase {

	@Test
	public void homeNoticeButtonOpensTheUsersNotices() throws Exception {
		login("n1");
		stub.put("/index30", INDEX);
		stub.put("/lstRedPackets", "{\"code\":0,\"data\":{\"redPacketsLst\":[{\"rpId\":\"7\",\"rpType\":\"2\",\"rpName\":\"撒个娇\","
				+ "\"rpIntention\":\"生日快乐\",\"rpMoney\":\"5.20\",\"rpCreateTime\":\"1700000000\"}]}}");
		MainActivity mc = main();
		// curTab is static, so it is reset here to keep a tab left from another test from changing
		// which list loads.
		MyNoticeActivity2.curTab = 0; // the red packets, the tab a first visit shows
		mc.findViewById(R.id.newNotice).performClick();
		Intent next = nextStarted(mc);
		assertEquals(MyNoticeActivity2.class.getName(), next.getComponent().getClassName());
		MyNoticeActivity2 notices = open(next);
		assertEquals("n1", waitRequest("/lstRedPackets").get("uAid"));
		waitFor(() -> texts(notices.findViewById(R.id.listViewHongbao)).contains("生日快乐"));
		// The packet's money is shown with a ￥ prefix, and its rpType of 2 is expected to show the
		// 系统红包 label.
		assertTrue(texts(notices.findViewById(R.id.listViewHongbao)).containsAll(java.util.Arrays.asList("撒个娇", "￥5.20", "系统红包")));
	}

	@Test
	public void loggedOutHomeSendsToMine() {
		stub.put("/index30", INDEX);
		MainActivity mc = main();
		mc.findViewById(R.id.newNotice).performClick();
		assertNull(nextStarted(mc));
		idle(0);
		// Only MyMainFm may be visible and every other fragment must be hidden; the class name
		// labels any failing check.
		for (Fragment f : mc.getFragmentManager().getFragments()) {
			assertEquals(f.getClass().getSimpleName(), f instanceof MyMainFm, !f.isHidden());
		}
		assertEquals(View.VISIBLE, mc.findViewById(R.id.unloginLL).getVisibility());
		// No request to lstRedPackets appears at any point, so logged out the notice data is never
		// fetched.
		assertFalse(stub.getRequests().stream().anyMatch(r -> r.path.equals("/lstRedPackets")));
	}
}
