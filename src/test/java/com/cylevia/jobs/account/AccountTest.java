package com.cylevia.jobs.account;

import android.app.Activity;
import android.widget.EditText;

import com.cylevia.JobTest;
import com.cylevia.ui.main.MainActivity;

import org.robolectric.shadows.ShadowToast;

/** Helpers of the account and web page job tests: typing into fields, and 我的's entries. */
public abstract class AccountTest extends JobTest {

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Clicks and gives the toast that click showed (null if none). */
	protected static String clickToast(Activity a, int id) {
		// Reset so a toast from an earlier step is not returned.
		ShadowToast.reset();
		click(a, id);
		return toast();
	}

	/** MainActivity opened on 我的 (tab 3), as a logged-out user sees it. */
	protected MainActivity openMy() {
		// Set before start so MainActivity opens on this tab.
		MainActivity.TO_INDEX = 3;
		MainActivity main = start(MainActivity.class, null);
		// Lets the start-up work posted by the tab run.
		idle(100);
		return main;
	}
}
