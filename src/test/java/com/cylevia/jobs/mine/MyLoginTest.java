/*
 * Exercises the 我的 tab's WeChat login, account binding and logout against stubbed replies and the
 * UMShareAPI and JPushInterface classes the tests drive directly. INDEX is a profile reply whose
 * uMobile is filled by String.format, so a test picks between a bound and an unbound phone. wx
 * supplies the authorization map that UMShareAPI.setAuthResult hands to the next login or bind
 * tap. Tests depend on the static MainActivity.TO_INDEX, which openMy sets to 3 so the 我的 fragment
 * is shown.
 */
package com.cylevia.jobs.mine;

import com.cylevia.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.cylevia.R;
import com.cylevia.sp.UserSPManager;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.regist.MobileBindActivity;
import com.cylevia.util.UserUtil;
import com.umeng.socialize.UMShareAPI;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** 我的: WeChat login, binding WeChat or a phone, and logging out. */
public class MyLoginTest extends JobTest {

	/**
	 * With an empty %s the profile has no phone, which the bind test uses to reach the 未认证 label.
	 */
	static final String INDEX = "{\"code\":0,\"data\":{\"user\":{\"uAid\":\"u1\",\"uName\":\"小明\",\"uMobile\":\"%s\",\"uWxId\":\"\"}}}";

	private MainActivity openMy() {
		MainActivity.TO_INDEX = 3;
		return start(MainActivity.class, null);
	}

	/**
	 * The map's name key is sent to the server as nickname, as the first test asserts.
	 */
	private static Map<String, String> wx() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("openid", "op1");
		m.put("unionid", "un1");
		m.put("name", "微信名");
		m.put("iconurl", "http://127.0.0.1/a.png");
		return m;
	}

	@Test
	public void wxLoginStoresUserAndAsksForMobile() {
		MainActivity a = openMy();
		My.view(a).findViewById(R.id.wxLogin).performClick();
		// No auth result has been set yet, so this first tap is expected to end in a failure
		// toast.
		waitFor(() -> MyLoginTest.this.toast() != null);
		assertEquals("微信登录失败", toast());

		UMShareAPI.setAuthResult(wx());
		stub.put("/wxLogin", "{\"code\":0,\"data\":{\"uAid\":\"w9\",\"uName\":\"微信名\",\"uMobile\":\"\",\"uWxId\":\"un1\"}}");
		My.view(a).findViewById(R.id.wxLogin).performClick();
		Map<String, String> p = waitRequest("/wxLogin");
		assertEquals("op1", p.get("openid"));
		assertEquals("un1", p.get("unionid"));
		assertEquals("微信名", p.get("nickname"));
		assertEquals("绑定成功", toast());
		assertEquals("w9", UserUtil.getLoginUID());
		// The push alias is read only after idling, as it is expected to be set after the login
		// reply has been handled.
		idle(50);
		assertEquals("w9", JPushInterface.getAlias());
		assertEquals(100, MobileBindActivity.TAG_BIND_PHONE);
		// An empty uMobile in the reply leads to the phone binding screen.
		Intent i = nextStarted(a);
		assertEquals(MobileBindActivity.class.getName(), i.getComponent().getClassName());

		// a user with a mobile lands on the home tab
		UMShareAPI.setAuthResult(wx());
		// Same account, now with a mobile: no screen may start; instead the 我的 view is hidden and
		// the third child of tab0 becomes visible.
		stub.put("/wxLogin", "{\"code\":0,\"data\":{\"uAid\":\"w9\",\"uMobile\":\"138\",\"uWxId\":\"un1\"}}");
		My.view(a).findViewById(R.id.wxLogin).performClick();
		waitFor(() -> My.view(a).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, ((android.view.ViewGroup) a.findViewById(R.id.tab0)).getChildAt(2).getVisibility());
		assertNull(nextStarted(a));
	}

	@Test
	public void bindWeChatThenMobile() {
		login("u1");
		stub.put("/myIndex", String.format(INDEX, "138"));
		MainActivity a = openMy();
		waitRequest("/myIndex");
		UMShareAPI.setAuthResult(wx());
		stub.put("/wxBind", "{\"code\":0}");
		// The profile stub is switched to an empty mobile before the bind tap, so the refresh
		// after binding shows the unverified label the test waits for.
		stub.put("/myIndex", String.format(INDEX, ""));
		My.view(a).findViewById(R.id.tiplayout).performClick();
		Map<String, String> p = waitRequest("/wxBind");
		assertEquals("un1", p.get("unionid"));
		// The bind request carries the WeChat unionid and the logged-in uAid, and the unionid is
		// then saved under UWXID.
		assertEquals("u1", p.get("uAid"));
		assertEquals("绑定成功", toast());
		assertEquals("un1", UserSPManager.getVlaueByKey(UserSPManager.UWXID));

		waitFor(() -> "未认证".equals(text(My.view(a), R.id.telcheck)));
		// With the phone unverified, the same tiplayout tap now opens phone binding.
		My.view(a).findViewById(R.id.tiplayout).performClick();
		assertEquals(MobileBindActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void logoutAfterConfirmation() {
		login("u1");
		// An alias is set first so the logout can be seen clearing it to an empty string.
		JPushInterface.setAlias(null, "u1", (c, al, t) -> { });
		stub.put("/myIndex", String.format(INDEX, "138"));
		MainActivity.TO_INDEX = 3;
		// A controller is kept so the screen can be paused and resumed after logout.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		waitRequest("/myIndex");
		// TO_INDEX is set to 0 so asserting 3 afterwards proves logout sets it; logout also
		// restarts MainActivity.
		MainActivity.TO_INDEX = 0;
		My.view(a).findViewById(R.id.logout).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("确认退出登录？", text(d.findViewById(R.id.msg).getRootView(), R.id.msg));
		assertTrue(UserUtil.isUserLogin());
		// Logging out happens only on the dialog's confirm; until then the user is still logged
		// in.
		d.findViewById(R.id.confirm).performClick();
		assertFalse(UserUtil.isUserLogin());
		idle(50);
		assertEquals("", JPushInterface.getAlias());
		assertEquals(3, MainActivity.TO_INDEX);
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		// brought forward, 我的 shows the logged-out panel
		c.pause().resume();
		assertEquals(View.VISIBLE, My.view(a).findViewById(R.id.unloginLL).getVisibility());
		assertEquals(View.GONE, My.view(a).findViewById(R.id.loginLL).getVisibility());
	}
}
