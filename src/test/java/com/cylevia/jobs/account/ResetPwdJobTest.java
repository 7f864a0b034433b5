/*
 * Tests the forgotten-password flow reached from the login screen. A code is requested through
 * /getSmsCode, then mobile, new password and code go to /backPassWord. Success shows an
 * AlertMsgDialog, and the screen closes only when the dialog's confirm button is pressed. The
 * check test walks the fields in order: mobile, password length, confirmation length, confirmation
 * match, then the code. Each step gives its own message and sends no request.
 */
package com.cylevia.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.cylevia.R;
import com.cylevia.common.Messages;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.regist.LoginActivity;
import com.cylevia.ui.regist.ResetPwdActivity;
import com.kr.widget.AlertMsgDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** 我的 → 手机登录 → 忘记密码: the SMS code, then the new password to /backPassWord. */
public class ResetPwdJobTest extends AccountTest {

	/**
	 * Reaches the reset screen through the login screen's forgotPwd link.
	 */
	private ResetPwdActivity openReset() {
		MainActivity main = openMy();
		click(main, R.id.mobileLogin);
		LoginActivity login = start(LoginActivity.class, nextStarted(main));
		click(login, R.id.forgotPwd);
		return start(ResetPwdActivity.class, nextStarted(login));
	}

	@Test
	public void resetsThePasswordWithTheSmsCode() {
		ResetPwdActivity reset = openReset();
		type(reset, R.id.mobile, "13833334444");
		stub.put("/getSmsCode", "{\"code\":0,\"msg\":\"\"}");
		click(reset, R.id.getCode);
		assertEquals("13833334444", waitRequest("/getSmsCode").get("mobile"));
		// As on registration, the getCode label turns to 60s after a successful code request.
		waitFor(() -> "60s".equals(text(reset, R.id.getCode)));

		stub.put("/backPassWord", "{\"code\":0,\"msg\":\"\"}");
		type(reset, R.id.password, "newpwd1");
		type(reset, R.id.confirmPassword, "newpwd1");
		type(reset, R.id.code, "5678");
		click(reset, R.id.submit);
		Map<String, String> sent = waitRequest("/backPassWord");
		assertEquals("13833334444", sent.get("mobile"));
		assertEquals("newpwd1", sent.get("pwd"));
		assertEquals("5678", sent.get("smsCode"));
		// The dialog appears only after the answer is handled, so the test waits for the latest
		// dialog to be an AlertMsgDialog before reading it.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertMsgDialog);
		Dialog done = ShadowDialog.getLatestDialog();
		// The message is read from the dialog's own content view, not the activity's.
		assertEquals("密码重置成功，请登录！", text(done.findViewById(android.R.id.content), R.id.msg));
		// The screen stays open while the dialog is up; only the confirm click finishes it.
		assertFalse(reset.isFinishing());
		done.findViewById(R.id.confirm).performClick();
		assertTrue(reset.isFinishing());
	}

	@Test
	public void eachFieldIsCheckedBeforeSending() {
		ResetPwdActivity reset = openReset();
		// Requests are counted up front so the last assertion covers every refused submit.
		int before = stub.getRequests().size();
		assertEquals(Messages.REGIST_INPUT_MOBILE, clickToast(reset, R.id.submit));
		type(reset, R.id.mobile, "13833334444");
		type(reset, R.id.password, "12345");
		assertEquals(Messages.REGIST_INPUT_PWD, clickToast(reset, R.id.submit));
		// a short confirmation is named as such, not taken for a mismatch
		type(reset, R.id.password, "123456");
		type(reset, R.id.confirmPassword, "12345");
		assertEquals(Messages.REGIST_INPUT__CONFIRM_PWD, clickToast(reset, R.id.submit));
		type(reset, R.id.confirmPassword, "654321");
		// Both passwords are six characters but differ, so this step gets the mismatch message.
		assertEquals(Messages.REGIST_INPUT_RESET_PWD, clickToast(reset, R.id.submit));
		type(reset, R.id.confirmPassword, "123456");
		// With the passwords matching, the only empty field left is the code.
		assertEquals(Messages.REGIST_INPUT_CODE, clickToast(reset, R.id.submit));
		idle(100);
		assertEquals(before, stub.getRequests().size());
	}
}
