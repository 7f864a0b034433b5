package com.cylevia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cylevia.model.UserModel;
import com.cylevia.sp.UserSPManager;
import com.kr.http.HttpRequestUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import backend.BackendStub;

/**
 * Base of the job tests: the backend stand-in on 127.0.0.1 with the app pointed at it through
 * HttpRequestUtil's setting, no stored user, and waits that let loopj's answers reach the main
 * thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
	protected BackendStub stub;

	@Before
	public void startBackend() throws Exception {
		stub = new BackendStub(0).start();
		// Set before any request, so getRequestURL sends every URL to the stub.
		System.setProperty("api.root", stub.getRoot());
		// Starting logged out means no uAid is added unless the test calls login.
		UserSPManager.ClearLogin();
	}

	/**
	 * Lets answers still on their way arrive in this test, and closes the dialogs it left open: a
	 * late callback dismissing one after the looper's reset would fail the next test.
	 */
	@After
	public void stopBackend() {
		// Settles first so late callbacks run inside this test, before its dialogs are closed.
		settle();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			d.dismiss();
		}
		System.clearProperty("api.root");
		stub.stop();
	}

	/** Stores a logged-in user, as a login does. */
	protected UserModel login(String uAid) {
		UserModel user = new UserModel();
		user.setuAid(uAid);
		user.setuName("tester");
		user.setuMobile("13800000000");
		UserSPManager.saveLogin(user);
		return user;
	}

	/** Runs the main looper until cond holds (5 s at most), and fails if it never does. */
	protected void waitFor(BooleanSupplier cond) {
		// 250 rounds of 20 ms make the 5 s limit.
		for (int i = 0; i < 250 && !cond.getAsBoolean(); i++) {
			idle(20);
		}
		assertTrue("condition not met in time", cond.getAsBoolean());
	}

	/** Waits until the stand-in has had a request for path, then lets its answer arrive. */
	protected Map<String, String> waitRequest(String path) {
		// The stub seeing the request does not mean the answer has arrived; settle waits for that.
		waitFor(() -> stub.getLastRequest(path) != null);
		settle();
		return stub.getLastRequest(path).params;
	}

	/** Runs the main looper until loopj's threads, its parsers too, are idle twice in a row. */
	protected void settle() {
		int quiet = 0;
		for (int i = 0; i < 250 && quiet < 2; i++) {
			idle(20);
			// Two quiet checks in a row are needed: one alone can fall between a request ending
			// and its parser starting.
			quiet = pool().getActiveCount() == 0 && pool().getQueue().isEmpty() && !parsing() ? quiet + 1 : 0;
		}
		// Runs anything the last round posted to the main thread.
		idle(0);
	}

	/** True while a thread of loopj's own still parses an answer for the main thread. */
	private static boolean parsing() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement e : stack) {
				// A prefix match also catches JsonHttpResponseHandler's inner classes.
				if (e.getClassName().startsWith(JsonHttpResponseHandler.class.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	private static ThreadPoolExecutor pool() {
		try {
			// Must match the name of HttpRequestUtil's client field.
			Field f = HttpRequestUtil.class.getDeclaredField("client");
			f.setAccessible(true);
			return (ThreadPoolExecutor) ((AsyncHttpClient) f.get(null)).getThreadPool();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected void idle(long ms) {
		try {
			// The sleep gives loopj's threads time to post before the looper runs what is queued.
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent == null ? new Intent() : intent);
		// setup() takes the activity through create, start and resume.
		return c.setup().get();
	}

	protected static Intent nextStarted(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
