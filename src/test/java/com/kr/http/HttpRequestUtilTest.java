/*
 * Robolectric tests that run HttpRequestUtil against a local BackendStub HTTP server, whose root
 * each test puts in the api.root system property. Every answer goes to one shared
 * JsonHttpResponseHandler. It records each answer's "data" string in got and counts onFinish calls
 * in finished. waitFinished polls that counter while running the main looper, where the handler's
 * callbacks are queued. The tests then check the recorded answers or the params the server saw.
 */
package com.kr.http;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylevia.model.UserModel;
import com.cylevia.sp.UserSPManager;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;
import cz.msebera.android.httpclient.Header;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestUtilTest {
	private BackendStub stub;
	private final List<String> got = new ArrayList<String>();
	private int finished;

	private final JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			got.add(response.optString("data"));
		}

		@Override
		public void onFinish() {
			finished++;
		}
	};

	@Before
	public void setUp() throws Exception {
		stub = new BackendStub(0).start();
		// The property is cleared in tearDown, so later tests do not reach a server that has been
		// stopped.
		System.setProperty("api.root", stub.getRoot());
	}

	@After
	public void tearDown() {
		System.clearProperty("api.root");
		stub.stop();
	}

	private void waitFinished(int n) throws InterruptedException {
		// Allows up to 250 rounds of 20 ms, about five seconds, before the assertion fails.
		for (int i = 0; i < 250 && finished < n; i++) {
			Thread.sleep(20);
			// Runs the callbacks queued on the main looper; without this, finished never grows.
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(n, finished);
	}

	@Test
	public void cacheFirstHandsTheStoredAnswerBeforeTheNetworkOne() throws Exception {
		stub.put("/index30", "{\"code\":0,\"data\":\"stored\"}");
		// the splash warm-up: null params, network answer only
		HttpRequestUtil.requestFromCacheFirst("https://api.shop.example/index30", null, handler, true);
		// Waits for the warm-up answer, so that "stored" is in place before the server's answer
		// changes.
		waitFinished(1);
		stub.put("/index30", "{\"code\":0,\"data\":\"fresh\"}");
		// Drops the warm-up's "stored"; finished is not reset, so the next wait counts to 2 in
		// total.
		got.clear();

		HttpRequestUtil.requestFromCacheFirst("https://api.shop.example/index30", new EncryptRequestParams(), handler, false);
		waitFinished(2);
		// The second call must give the earlier stored answer first and then the new network
		// answer.
		assertEquals(List.of("stored", "fresh"), got);
	}

	@Test
	public void paramsCarryTheLoggedInUserAndTheCallersValues() throws Exception {
		UserModel user = new UserModel();
		user.setuAid("42");
		// Saves a logged-in user whose uAid the request params are expected to add.
		UserSPManager.saveLogin(user);
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("pageIndex", 1);
		// "uAid " with a trailing space is a different key from "uAid", so the user's 42 and the
		// caller's 7 must both reach the server.
		params.put("uAid ", "7");

		HttpRequestUtil.requestFromURL("https://api.app.example/myIndex", params.getRequestParams(), handler);
		waitFinished(1);
		BackendStub.Request sent = stub.getLastRequest("/myIndex");
		assertEquals("42", sent.params.get("uAid"));
		assertEquals("1", sent.params.get("pageIndex"));
		assertEquals("7", sent.params.get("uAid "));
	}
}
