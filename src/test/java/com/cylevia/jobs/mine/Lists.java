package com.cylevia.jobs.mine;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/** Rows of a list as shown, and a finger swipe to the left across one. */
final class Lists {
	private Lists() {
	}

	/** Lays the list out on a phone-sized area and returns the row shown at position. */
	static View row(ListView list, int position) {
		// Exact specs of 1080 by 4000 let the list lay out rows without a window, so getChildAt
		// works.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		// Child indexes count from the first visible row, not from the adapter's start.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Drags a finger 400px to the left over the row at position, as a user opens its delete button. */
	static void swipeLeft(ListView list, int position) {
		View row = row(list, position);
		// Touches the row's vertical middle so every event stays inside it.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 800, y, 0));
		// Down at x=800, moves every 50px from 750 to 400, then up at 400, for 400px in all.
		for (int x = 750; x >= 400; x -= 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400, y, 0));
	}

	static void click(ListView list, int position) {
		// Laid out first so the row exists when it is clicked.
		row(list, position);
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
	}
}
