package com.cylevia.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.cylevia.R;
import com.cylevia.common.Messages;
import com.cylevia.sp.UserSPManager;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.regist.LoginActivity;
import com.cylevia.ui.regist.MobileBindActivity;
import com.cylevia.ui.regist.WXBindActivity;
import com.cylevia.ui.sj.SjMainFm;
import com.cylevia.util.UserUtil;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The bindings: a mobile after 我的 → 微信登录 (MobileBindActivity), WeChat after a mobile login
 * without one (WXBindActivity).
 */
public class BindJobTest extends AccountTest {

	/**
	 * The authorisation result the app reads after a WeChat login; openid o99 and unionid u99 are
	 * checked later in the sent params and the stored uWxId.
	 */
	private static Map<String, String> weChat() {
		Map<String, String> wx = new HashMap<String, String>();
		wx.put("openid", "o99");
		wx.put("unionid", "u99");
		wx.put("name", "微信用户");
		wx.put("iconurl", "http://img.example/99.png");
		return wx;
	}

	private MobileBindActivity openMobileBind() {
		MainActivity main = openMy();
		// The answer is registered before the click so that the login request receives it.
		stub.put("/wxLogin", "{\"code\":0,\"msg\":\"\",\"data\":{\"uAid\":\"99\",\"uWxId\":\"u99\"}}");
		UMShareAPI.setAuthResult(weChat());
		click(main, R.id.wxLogin);
		assertEquals("o99", waitRequest("/wxLogin").get("openid"));
		// Waits until the uAid 99 from the answer has been stored as the logged-in user.
		waitFor(() -> "99".equals(UserUtil.getLoginUID()));
		assertEquals(Messages.REGIST_BIND_SUCC, toast());
		// The activity that main started after the login is built as MobileBindActivity from that
		// same intent.
		return start(MobileBindActivity.class, nextStarted(main));
	}

	@Test
	public void bindsAMobileAfterWeChatLogin() {
		MobileBindActivity bind = openMobileBind();
		assertEquals(View.GONE, bind.findViewById(R.id.toBack).getVisibility());
		type(bind, R.id.mobile, "13844445555");
		stub.put("/getRegistSmsCode", "{\"code\":0,\"msg\":\"\"}");
		click(bind, R.id.getCode);
		assertEquals("13844445555", waitRequest("/getRegistSmsCode").get("mobile"));
		// The button label turns into the 60s countdown only after the code request has succeeded.
		waitFor(() -> "60s".equals(text(bind, R.id.getCode)));

		stub.put("/bandMobile2Partner", "{\"code\":0,\"msg\":\"\",\"data\":{\"uAid\":\"99\",\"uMobile\":\"13844445555\",\"uWxId\":\"u99\"}}");
		type(bind, R.id.password, "secret1");
		type(bind, R.id.smsCode, "2468");
		// Cleared so that the later toast check sees only what the bind produced.
		ShadowToast.reset();
		click(bind, R.id.bind);
		Map<String, String> sent = waitRequest("/bandMobile2Partner");
		assertEquals("13844445555", sent.get("mobile"));
		assertEquals("secret1", sent.get("pwd"));
		assertEquals("2468", sent.get("smsCode"));
		// Waits until the stored user has the mobile from the bind answer.
		waitFor(() -> "13844445555".equals(UserUtil.getLoginUserInfo().getuMobile()));
		assertEquals("绑定成功", toast());
		assertEquals(MainActivity.class.getName(), nextStarted(bind).getComponent().getClassName());
		// After binding, MainActivity is expected to open on tab 0.
		assertEquals(0, MainActivity.TO_INDEX);
	}

	@Test
	public void mobileBindChecksEachField() {
		MobileBindActivity bind = openMobileBind();
		// The request count is kept so that the end of the test can show that no failed field
		// check sent anything.
		int before = stub.getRequests().size();
		assertEquals(Messages.REGIST_INPUT_MOBILE, clickToast(bind, R.id.getCode));
		assertEquals(Messages.REGIST_INPUT_MOBILE, clickToast(bind, R.id.bind));
		type(bind, R.id.mobile, "13844445555");
		// A five-character password is refused here, while the six characters below pass on to the
		// code check.
		type(bind, R.id.password, "12345");
		assertEquals(Messages.REGIST_INPUT_PWD, clickToast(bind, R.id.bind));
		type(bind, R.id.password, "123456");
		assertEquals(Messages.REGIST_INPUT_CODE, clickToast(bind, R.id.bind));
		idle(100);
		assertEquals(before, stub.getRequests().size());
	}

	private WXBindActivity openWXBind() {
		MainActivity main = openMy();
		click(main, R.id.mobileLogin);
		LoginActivity login = start(LoginActivity.class, nextStarted(main));
		stub.put("/login", "{\"code\":0,\"msg\":\"\",\"data\":{\"uAid\":\"66\",\"uMobile\":\"13866667777\"}}");
		type(login, R.id.mobile, "13866667777");
		type(login, R.id.password, "secret1");
		click(login, R.id.doLogin);
		// Reset before waiting, so that the wait below sees the value 2 set by this login and not
		// one left by an earlier test.
		WXBindActivity.TAG = 0;
		waitRequest("/login");
		waitFor(() -> WXBindActivity.TAG == 2);
		Intent next = nextStarted(login);
		return start(WXBindActivity.class, next);
	}

	@Test
	public void bindsWeChatAfterMobileLogin() {
		WXBindActivity bind = openWXBind();
		assertEquals(View.GONE, bind.findViewById(R.id.toBack).getVisibility());
		stub.put("/wxBind", "{\"code\":0,\"msg\":\"\"}");
		UMShareAPI.setAuthResult(weChat());
		click(bind, R.id.bind);
		Map<String, String> sent = waitRequest("/wxBind");
		// uAid 66 is the user stored from the login answer.
		assertEquals("66", sent.get("uAid"));
		assertEquals("o99", sent.get("openid"));
		assertEquals("u99", sent.get("unionid"));
		assertEquals("微信用户", sent.get("nickname"));
		waitFor(() -> "u99".equals(UserSPManager.getVlaueByKey(UserSPManager.UWXID)));
		assertEquals(Messages.REGIST_BIND_SUCC, toast());
		assertEquals(MainActivity.class.getName(), nextStarted(bind).getComponent().getClassName());
		assertTrue(bind.isFinishing());
	}

	@Test
	public void cancelledWeChatBindFailsAndCloseGoesToMain() {
		WXBindActivity bind = openWXBind();
		// No authorisation result is set in this test, and the bind is expected to fail and store
		// no uWxId.
		click(bind, R.id.bind);
		waitFor(() -> Messages.REGIST_WX_BIND_FAIL.equals(toast()));
		assertEquals("", UserSPManager.getVlaueByKey(UserSPManager.UWXID));
		SjMainFm.BIND_WX_INDEX = 0;
		click(bind, R.id.close);
		// Closing the bind screen sets BIND_WX_INDEX to 1 and goes to MainActivity.
		assertEquals(1, SjMainFm.BIND_WX_INDEX);
		assertEquals(MainActivity.class.getName(), nextStarted(bind).getComponent().getClassName());
	}
}
