package com.cylevia.jobs.j15;

import com.cylevia.JobTest;
import com.kr.http.HttpRequestUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * JobTest whose waitRequest also waits until every request in flight has been answered and its
 * callbacks have run on the main thread, however slow the machine (200 ms is not always enough).
 */
abstract class J15Test extends JobTest {

	@Override
	protected Map<String, String> waitRequest(String path) {
		waitFor(() -> stub.getLastRequest(path) != null);
		settle();
		return stub.getLastRequest(path).params;
	}

	/** Runs the main looper until loopj's threads are idle twice in a row. */
	protected void settle() {
		int quiet = 0;
		for (int i = 0; i < 250 && quiet < 2; i++) {
			idle(20);
			quiet = pool().getActiveCount() == 0 && pool().getQueue().isEmpty() ? quiet + 1 : 0;
		}
		idle(0);
	}

	private static ThreadPoolExecutor pool() {
		try {
			Field f = HttpRequestUtil.class.getDeclaredField("client");
			f.setAccessible(true);
			return (ThreadPoolExecutor) ((AsyncHttpClient) f.get(null)).getThreadPool();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
