package com.cylevia.jobs.home;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylevia.JobTest;
import com.cylevia.R;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.sj.SjMainFm;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The home tab's data as the stand-in serves it, and the main screen started as the splash starts it. */
abstract class HomeBase extends JobTest {
	static final String INDEX = "{\"code\":0,\"data\":{\"hotSearchLst\":[\"口红\",\"香水\"],"
			+ "\"showKindLst\":[{\"skId\":\"0\",\"skName\":\"精选\"},{\"skId\":\"11\",\"skName\":\"节日礼物\"}],"
			+ "\"indexRollLst\":[{\"girImgUrl\":\"r1.jpg\",\"girRedirectId\":\"101\",\"girRedirectType\":\"1\"},"
			+ "{\"girImgUrl\":\"r2.jpg\",\"girRedirectId\":\"202\",\"girRedirectType\":\"3\"}],"
			+ "\"IndexSlidLst\":[{\"isImgUrl\":\"s1.jpg\",\"isRedirectType\":\"4\"},{\"isImgUrl\":\"s2.jpg\",\"isRedirectType\":\"5\"},"
			+ "{\"isImgUrl\":\"s3.jpg\",\"isRedirectId\":\"41\",\"isRedirectType\":\"41\"},{\"isImgUrl\":\"s4.jpg\",\"isRedirectType\":\"1\",\"isRedirectId\":\"104\"}],"
			+ "\"showKindInfoLst\":[{\"sukImgUrl\":\"k1.jpg\",\"sukType\":\"3\",\"sukRedirectId\":\"201\"}]}}";

	/** MainActivity as the splash opens it, on tab 0, with the index served. */
	MainActivity main() {
		MainActivity.TO_INDEX = 0;
		SjMainFm.BIND_WX_INDEX = 0;
		MainActivity mc = start(MainActivity.class, null);
		waitRequest("/index30");
		ViewPager pager = (ViewPager) mc.findViewById(R.id.viewPager);
		waitFor(() -> pager.getAdapter() != null);
		pass(50);
		return mc;
	}

	/** Waits (5 s at most) for a request to path without running the main looper, so its answer waits. */
	void arrived(String path) throws InterruptedException {
		for (int i = 0; i < 250 && stub.getLastRequest(path) == null; i++) {
			Thread.sleep(20);
		}
		assertNotNull(stub.getLastRequest(path));
	}

	/** Taps the home channel tab with this title; returns the home ViewPager. */
	static ViewPager openChannel(MainActivity mc, String title) {
		ViewGroup tabs = (ViewGroup) ((ViewGroup) mc.findViewById(R.id.pagerTab)).getChildAt(0);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (texts(tabs.getChildAt(i)).contains(title)) {
				tabs.getChildAt(i).performClick();
			}
		}
		return (ViewPager) mc.findViewById(R.id.viewPager);
	}

	/** Lets handler delays (timers, countdowns) run out. */
	static void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> T open(Intent intent) throws Exception {
		return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}

	/** The texts of the shown TextViews under v, in layout order. */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		collect(v, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
