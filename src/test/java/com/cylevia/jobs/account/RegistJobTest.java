/*
 * Covers registration reached from the login screen's register link. It requests an SMS code,
 * submits mobile, code and password, opens the terms page, and runs the form checks that hold
 * requests back. After the code request, the getCode button must show a 60s countdown and stop
 * taking clicks. After a successful /regist, the user id and push alias are stored; because the
 * answer carries no uWxId, the WeChat binding screen opens next. The last test counts stub
 * requests to show that no refused click reached the server.
 */
package com.cylevia.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.cylevia.R;
import com.cylevia.common.Messages;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.regist.FwtkActivity;
import com.cylevia.ui.regist.LoginActivity;
import com.cylevia.ui.regist.RegistActivity;
import com.cylevia.ui.regist.WXBindActivity;
import com.cylevia.util.UserUtil;

import org.junit.Test;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;

/** 我的 → 手机登录 → 注册: the SMS code, the registration, the terms page. */
public class RegistJobTest extends AccountTest {

	/**
	 * Walks main → login → registration so the registration screen starts from the intent the
	 * login screen itself builds.
	 */
	private RegistActivity openRegist() {
		MainActivity main = openMy();
		click(main, R.id.mobileLogin);
		LoginActivity login = start(LoginActivity.class, nextStarted(main));
		click(login, R.id.toRegist);
		return start(RegistActivity.class, nextStarted(login));
	}

	@Test
	public void registersWithTheSmsCode() {
		RegistActivity regist = openRegist();
		type(regist, R.id.mobile, "13822223333");
		// Registered before the click, because getCode sends the mobile number right away.
		stub.put("/getRegistSmsCode", "{\"code\":0,\"msg\":\"\"}");
		click(regist, R.id.getCode);
		assertEquals("13822223333", waitRequest("/getRegistSmsCode").get("mobile"));
		TextView getCode = (TextView) regist.findViewById(R.id.getCode);
		// The label reads 60s once the code request succeeds, and the next assertion shows the
		// button ignores taps while it counts.
		waitFor(() -> "60s".equals(getCode.getText().toString()));
		assertFalse(getCode.isClickable());

		// The answer has a uAid but no uWxId, which is what sends the flow on to WXBindActivity at
		// the end.
		stub.put("/regist", "{\"code\":0,\"msg\":\"\",\"data\":{\"uAid\":\"88\",\"uMobile\":\"13822223333\"}}");
		type(regist, R.id.code, "4321");
		type(regist, R.id.password, "secret1");
		// Taken before the click so that phoneTime, stamped at submit, can be checked to be no
		// earlier than this moment.
		long before = System.currentTimeMillis();
		click(regist, R.id.submit);
		Map<String, String> sent = waitRequest("/regist");
		assertEquals("13822223333", sent.get("mobile"));
		assertEquals("secret1", sent.get("pwd"));
		assertEquals("4321", sent.get("smsCode"));
		// phoneTime is sent as epoch milliseconds in text form and parsed here for the comparison.
		assertTrue(Long.parseLong(sent.get("phoneTime")) >= before);
		waitFor(() -> "88".equals(UserUtil.getLoginUID()));
		idle(50);
		assertEquals("88", JPushInterface.getAlias());
		assertEquals("注册成功", toast());
		// no WeChat id yet: the WeChat binding comes next
		assertEquals(WXBindActivity.class.getName(), nextStarted(regist).getComponent().getClassName());
	}

	@Test
	public void termsOpenFromTheRegistration() {
		RegistActivity regist = openRegist();
		click(regist, R.id.fwtk);
		Intent terms = nextStarted(regist);
		FwtkActivity fwtk = start(FwtkActivity.class, terms);
		// The terms screen sets its title bar to 服务条款.
		assertEquals("服务条款", text(fwtk, R.id.title_text));
		click(fwtk, R.id.toBack);
		assertTrue(fwtk.isFinishing());
	}

	@Test
	public void emptyMobileShortPasswordOrEmptyCodeSendsNothing() {
		RegistActivity regist = openRegist();
		int before = stub.getRequests().size();
		// getCode is guarded too: with no mobile typed it shows the mobile prompt instead of
		// sending.
		assertEquals(Messages.REGIST_INPUT_MOBILE, clickToast(regist, R.id.getCode));
		type(regist, R.id.password, "secret1");
		type(regist, R.id.code, "4321");
		assertEquals(Messages.REGIST_INPUT_MOBILE, clickToast(regist, R.id.submit));
		type(regist, R.id.mobile, "13822223333");
		// Five characters is refused and six passes in the next step, so the password must be at
		// least six long.
		type(regist, R.id.password, "12345");
		assertEquals(Messages.REGIST_INPUT_PWD, clickToast(regist, R.id.submit));
		type(regist, R.id.password, "123456");
		type(regist, R.id.code, "");
		assertEquals(Messages.REGIST_INPUT_CODE, clickToast(regist, R.id.submit));
		idle(100);
		assertEquals(before, stub.getRequests().size());
	}
}
