/*
 * Checks the feedback and about screens opened from the 我的 tab: fromMy logs in, opens MainActivity
 * on tab 3, taps the given entry and returns the intent it started, so each test starts the target
 * screen itself.
 */
package com.cylevia.jobs.mine;

import com.cylevia.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.cylevia.R;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.AboutSajiaoActivity;
import com.cylevia.ui.my.FeedBackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** 我的 → 意见反馈 and 关于撒个娇. */
public class FeedbackAboutTest extends JobTest {

	private Intent fromMy(int id) {
		login("u1");
		stub.put("/myIndex", "{\"code\":0,\"data\":{\"user\":{\"uAid\":\"u1\"}}}");
		MainActivity.TO_INDEX = 3;
		MainActivity a = start(MainActivity.class, null);
		waitRequest("/myIndex");
		My.view(a).findViewById(id).performClick();
		return nextStarted(a);
	}

	@Test
	public void feedbackIsSentAndThanked() {
		FeedBackActivity f = start(FeedBackActivity.class, fromMy(R.id.myyijianfankui));
		f.findViewById(R.id.submit).performClick();
		// An empty body only raises a toast; after settling, no /addFeedBack request may have been
		// recorded.
		assertEquals("反馈内容不能为空", toast());
		settle();
		assertNull(stub.getLastRequest("/addFeedBack"));

		// The reply is stubbed before the second submit so the thank-you dialog can appear;
		// confirming that dialog must finish the screen.
		stub.put("/addFeedBack", "{\"code\":0}");
		((EditText) f.findViewById(R.id.content)).setText("很好用");
		f.findViewById(R.id.submit).performClick();
		assertEquals("很好用", waitRequest("/addFeedBack").get("fDescription"));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("感谢您的反馈！", text(d.getWindow().getDecorView(), R.id.msg));
		d.findViewById(R.id.confirm).performClick();
		assertTrue(f.isFinishing());
	}

	@Test
	public void aboutShowsVersionAndRates() {
		AboutSajiaoActivity a = start(AboutSajiaoActivity.class, fromMy(R.id.about_sajiao));
		assertEquals("V 1.0", text(a, R.id.version));
		a.findViewById(R.id.goto_good_reputation).performClick();
		// The rating tap opens a market URI built from the app's package name.
		assertEquals("market://details?id=com.cylevia", nextStarted(a).getDataString());
	}
}
