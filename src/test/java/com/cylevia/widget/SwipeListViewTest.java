/*
 * Builds a SwipeListView with a SwipeAdapter of two rows and drags rows with synthetic touch
 * events to check how far each drag opens a row. A drag of three quarters of the right width opens
 * it fully and records it in mPreItemView; a drag of a quarter plus 20 px snaps back; opening a
 * second row closes the first. hiddenRight closes the open row and clears mPreItemView.
 */
package com.cylevia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cylevia.model.SaJiaoModel;
import com.cylevia.ui.my.SwipeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeListViewTest {

	/**
	 * Rebuilt by setUpList in each test, so tests share no scroll state.
	 */
	private SwipeListView list;
	private final StringBuilder clicks = new StringBuilder();

	/** As SaJiaoListActivity joins them: a SwipeAdapter sized by the list's right width. */
	private void setUpList() {
		// The adapter is given list.getRightViewWidth(), so the right panel's width and the list's
		// limit are the same value.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new SwipeListView(activity, null);
		List<SaJiaoModel> rows = new ArrayList<SaJiaoModel>();
		for (int i = 0; i < 2; i++) {
			SaJiaoModel sm = new SaJiaoModel();
			// Each row is given a create time as a seconds string for the adapter to bind.
			sm.setcCreateTime("1420070400");
			rows.add(sm);
		}
		list.setAdapter(new SwipeAdapter(activity, list.getRightViewWidth(), rows,
				new SwipeAdapter.IOnItemRightClickListener() {
					@Override
					public void onRightClick(View v, int position) {
						clicks.append(position);
					}
				}));
		// Attaching the list and idling lets it lay out rows, so getChildAt returns real rows with
		// positions.
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Starts 10 px in from the right edge at the row's vertical middle and moves dx in five equal
	 * steps 10 ms apart, then lifts at the final point 60 ms in.
	 */
	private void drag(View row, float dx) {
		float x = list.getWidth() - 10;
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	@Test
	public void swipeLeftRevealsTheRightActionAndHiddenRightClosesIt() {
		setUpList();
		View row = list.getChildAt(0);
		int right = list.getRightViewWidth();

		// Three quarters of the width is enough to open the row fully: scrollX equals the right
		// width.
		drag(row, -right * 3 / 4f);
		assertEquals(right, row.getScrollX());
		assertSame(row, list.mPreItemView);

		// The right-side button reports its row position, 0 here.
		row.findViewById(com.cylevia.R.id.item_right).performClick();
		assertEquals("0", clicks.toString());

		list.hiddenRight(list.mPreItemView);
		assertEquals(0, row.getScrollX());
		assertNull(list.mPreItemView);
	}

	@Test
	public void shortSwipeSnapsBackAndAnotherRowClosesTheOpenOne() {
		setUpList();
		View row0 = list.getChildAt(0);
		View row1 = list.getChildAt(1);
		int right = list.getRightViewWidth();

		// A quarter of the width plus 20 px falls short, so the row snaps back and nothing is
		// recorded as open.
		drag(row0, -right / 4f - 20);
		assertEquals(0, row0.getScrollX());
		assertNull(list.mPreItemView);

		drag(row0, -right);
		// Opening row 1 closes row 0, so only one row is open at a time and mPreItemView follows
		// the latest one.
		drag(row1, -right);
		assertEquals(0, row0.getScrollX());
		assertEquals(right, row1.getScrollX());
		assertSame(row1, list.mPreItemView);
	}
}
