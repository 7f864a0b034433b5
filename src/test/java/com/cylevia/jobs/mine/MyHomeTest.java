/*
 * Checks the "mine" tab of the main screen in the logged-in and logged-out states. Tests set the
 * main screen's start tab to 3 before starting it, let the tab ask /myIndex when a user is logged
 * in and then read the tab's views through My.view.
 */
package com.cylevia.jobs.mine;

import com.cylevia.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cylevia.R;
import com.cylevia.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 我的 (tab 3): the logged-in page from /myIndex and the logged-out panel. */
public class MyHomeTest extends JobTest {

	/**
	 * The static TO_INDEX must be set before start, because the main screen reads it when it opens
	 * to pick its first tab.
	 */
	private MainActivity openMy() {
		MainActivity.TO_INDEX = 3;
		return start(MainActivity.class, null);
	}

	@Test
	public void loggedInShowsMyIndex() {
		login("u1");
		stub.put("/myIndex", "{\"code\":0,\"data\":{\"user\":{\"uAid\":\"u1\",\"uName\":\"小明\",\"uMobile\":\"138\",\"uWxId\":\"\"},"
				+ "\"coquetryCount\":\"5\",\"personCount\":\"7\",\"collectionCount\":\"3\",\"unreceiveOrderCount\":\"150\","
				+ "\"readyOrderCount\":\"0\",\"sentOrderCount\":\"2\"}}");
		MainActivity a = openMy();
		waitRequest("/myIndex");
		assertEquals(View.VISIBLE, My.view(a).findViewById(R.id.loginLL).getVisibility());
		assertEquals("小明", text(My.view(a), R.id.name));
		assertEquals("5", text(My.view(a), R.id.sajiaocount));
		assertEquals("7", text(My.view(a), R.id.renyuancount));
		assertEquals("3", text(My.view(a), R.id.start_sj1));
		// A count of 150 is shown capped as "99+".
		assertEquals("99+", text(My.view(a), R.id.tv_my_daiLingQuSize));
		// A count of 0 hides its badge but keeps its space, as INVISIBLE does.
		assertEquals(View.INVISIBLE, My.view(a).findViewById(R.id.tv_my_daiFaHuoSize).getVisibility());
		assertEquals("2", text(My.view(a), R.id.tv_my_waitShouHuoSize));
		// The user record drives both checks: the phone label reads verified for mobile "138", and
		// the wechat label reads unverified.
		assertEquals("已认证", text(My.view(a), R.id.telcheck));
		assertEquals("未认证", text(My.view(a), R.id.wechatcheck));
	}

	@Test
	public void leavingBeforeMyIndexAnswersDropsTheAnswer() {
		login("u1");
		stub.put("/myIndex", "{\"code\":0,\"data\":{\"user\":{\"uAid\":\"u1\",\"uWxId\":\"\"}}}");
		MainActivity.TO_INDEX = 3;
		// The screen runs its whole life before the reply is waited for, so the answer arrives
		// after destroy. The test passes if handling that late answer throws nothing.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		waitRequest("/myIndex");
	}

	@Test
	public void loggedOutShowsLoginPanel() {
		MainActivity a = openMy();
		// No request is stubbed or awaited here, so settle() lets the tab finish binding before
		// its panels are checked.
		settle();
		assertEquals(View.GONE, My.view(a).findViewById(R.id.loginLL).getVisibility());
		assertEquals(View.VISIBLE, My.view(a).findViewById(R.id.unloginLL).getVisibility());
		My.view(a).findViewById(R.id.mobileLogin).performClick();
		Intent i = nextStarted(a);
		assertNotNull(i);
		// Only the class name's ending is checked, which leaves the login screen's package free.
		assertTrue(i.getComponent().getClassName().endsWith("LoginActivity"));
	}
}
