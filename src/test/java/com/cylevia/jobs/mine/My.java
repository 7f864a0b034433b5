package com.cylevia.jobs.mine;

import android.app.Fragment;
import android.view.View;

import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.MyMainFm;

/** The 我的 tab's own view inside MainActivity (the home tab has views with the same ids). */
final class My {
	private My() {
	}

	/**
	 * Found by fragment type whether shown or hidden. The test fails if 我的 was never added.
	 */
	static View view(MainActivity a) {
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (f instanceof MyMainFm) {
				return f.getView();
			}
		}
		throw new AssertionError("我的 is not shown");
	}
}
