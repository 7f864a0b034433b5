package com.cylevia.jobs.goodstopics;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cylevia.JobTest;

/** JobTest with a wait for a text the stand-in's answer puts on the screen. */
public abstract class GoodsTopicsTest extends JobTest {

	protected void waitText(Activity a, int id, String expected) {
		waitText(a.getWindow().getDecorView(), id, expected);
	}

	protected void waitText(View v, int id, String expected) {
		// The text is set once the answer is handled, so it is polled rather than read once.
		waitFor(() -> expected.equals(((TextView) v.findViewById(id)).getText().toString()));
	}
}
