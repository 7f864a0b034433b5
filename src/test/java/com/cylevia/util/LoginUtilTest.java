/*
 * Checks the WeChat login flow of LoginUtil against a local BackendStub whose root is put in the
 * api.root system property for each test and removed afterwards. A successful answer must leave
 * the user stored before the callback runs, which the callback proves by reading getLoginUID into
 * calls; a second call, made without setting a new auth result, must fail. waitFor polls until
 * calls holds the expected number of tokens.
 */
package com.cylevia.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cylevia.model.WXLoginModel;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {

	private final BackendStub backend;
	private final StringBuilder calls = new StringBuilder();

	/**
	 * JUnit builds a new instance per test, so every test gets its own backend and api.root.
	 */
	public LoginUtilTest() throws Exception {
		backend = new BackendStub(0).start();
		System.setProperty("api.root", backend.getRoot());
	}

	@After
	public void tearDown() {
		backend.stop();
		System.clearProperty("api.root");
	}

	/**
	 * Each callback appends exactly one space-terminated token, which is what waitFor counts.
	 */
	private final LoginUtil.WXBindCallBack callBack = new LoginUtil.WXBindCallBack() {
		@Override
		public void onComplete(WXLoginModel wxModel) {
			calls.append("ok:" + UserUtil.getLoginUID() + " ");
		}

		@Override
		public void onFailure() {
			calls.append("fail ");
		}
	};

	/**
	 * Counts tokens as spaces in calls, and gives up after 250 rounds of 20 ms (about 5 s), idling
	 * the main looper each round so posted callbacks run.
	 */
	private void waitFor(int n) throws InterruptedException {
		for (int i = 0; i < 250 && calls.toString().length() - calls.toString().replace(" ", "").length() < n; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void wxLoginStoresTheUserBeforeItsCallbackAndCancelFails() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		backend.put("/wxLogin", "{\"code\":0,\"msg\":\"\",\"data\":{\"uAid\":\"42\",\"uWxId\":\"wx42\"}}");
		Map<String, String> wx = new HashMap<String, String>();
		wx.put("openid", "o42");
		wx.put("unionid", "wx42");
		// The map stands for what UMShareAPI hands back after authorization; its openid must reach
		// /wxLogin.
		UMShareAPI.setAuthResult(wx);
		LoginUtil.wxLogin(activity, callBack);
		waitFor(1);
		assertEquals("o42", backend.getLastRequest("/wxLogin").params.get("openid"));

		// No new auth result is set before this call, and the test expects it to fail.
		LoginUtil.wxLogin(activity, callBack);
		waitFor(2);
		assertEquals("ok:42 fail ", calls.toString());
	}
}
