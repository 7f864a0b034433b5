/*
 * Drives the phone-login screen from the main screen's login entry. Each test fills the form and
 * checks what reaches the stub server and what the app keeps afterwards. The success path checks
 * the /login parameters, the stored user id and name, the push alias, the toast and the return to
 * MainActivity on tab 0. The refused path checks that the server's msg is shown and that no user
 * is stored. The validation path counts stub requests to show that nothing was sent.
 */
package com.cylevia.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cylevia.R;
import com.cylevia.common.Messages;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.regist.LoginActivity;
import com.cylevia.util.UserUtil;

import org.junit.Test;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** 我的 → 手机登录: mobile and password to /login, the stored user, the push alias, back to main. */
public class LoginJobTest extends AccountTest {

	/**
	 * Opens the login screen from the intent that the main screen's mobileLogin button starts, so
	 * each test begins on the path a user takes.
	 */
	private LoginActivity openLogin() {
		MainActivity main = openMy();
		click(main, R.id.mobileLogin);
		return start(LoginActivity.class, nextStarted(main));
	}

	@Test
	public void logsInStoresTheUserAndSetsTheAlias() {
		LoginActivity login = openLogin();
		// The stub answer is registered before the click, since doLogin sends the request as soon
		// as it is pressed.
		stub.put("/login", "{\"code\":0,\"msg\":\"\",\"data\":{\"uAid\":\"77\",\"uMobile\":\"13811112222\",\"uName\":\"小蕉\",\"uWxId\":\"wx77\"}}");
		type(login, R.id.mobile, "13811112222");
		type(login, R.id.password, "secret1");
		click(login, R.id.doLogin);
		Map<String, String> sent = waitRequest("/login");
		assertEquals("13811112222", sent.get("mobile"));
		assertEquals("secret1", sent.get("pwd"));
		// The stored uid is awaited rather than asserted at once, because the login answer is
		// handled after the request is seen.
		waitFor(() -> "77".equals(UserUtil.getLoginUID()));
		assertEquals("小蕉", UserUtil.getLoginUserInfo().getuName());
		// Gives queued main-looper work 50 ms so the alias set after login has run before it is
		// read.
		idle(50);
		assertEquals("77", JPushInterface.getAlias());
		assertEquals("登录成功", toast());
		Intent next = nextStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// TO_INDEX 0 is the tab MainActivity is told to show when the login screen hands back.
		assertEquals(0, MainActivity.TO_INDEX);
		assertTrue(login.isFinishing());
	}

	@Test
	public void refusedLoginShowsTheServersMessage() {
		LoginActivity login = openLogin();
		stub.put("/login", "{\"code\":1,\"msg\":\"密码错误\"}");
		type(login, R.id.mobile, "13811112222");
		type(login, R.id.password, "wrong");
		click(login, R.id.doLogin);
		waitRequest("/login");
		waitFor(() -> "密码错误".equals(toast()));
		// After a refused login the stored uid stays empty.
		assertEquals("", UserUtil.getLoginUID());
	}

	@Test
	public void emptyMobileOrPasswordSendsNothing() {
		LoginActivity login = openLogin();
		// Counting requests before typing lets the last assertion show that neither refused click
		// reached the server, whatever opening the screen sent.
		int before = stub.getRequests().size();
		type(login, R.id.password, "secret1");
		// The mobile is checked first: with only the password filled, the mobile prompt is
		// expected.
		assertEquals(Messages.REGIST_INPUT_MOBILE, clickToast(login, R.id.doLogin));
		type(login, R.id.mobile, "13811112222");
		type(login, R.id.password, "");
		assertEquals(Messages.REGIST_INPUT_PWD, clickToast(login, R.id.doLogin));
		// The 100 ms idle gives any request a passed check might have queued time to appear before
		// the count is compared.
		idle(100);
		assertEquals(before, stub.getRequests().size());
	}
}
