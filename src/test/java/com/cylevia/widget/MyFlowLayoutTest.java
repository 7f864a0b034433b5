/*
 * Measures and lays out a MyFlowLayout with three 40×10 children in at most 100 px of width, then
 * checks that the third child wraps to a second row.
 */
package com.cylevia.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFlowLayoutTest {

	@Test
	public void childrenWrapToANewLineAtTheWidth() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyFlowLayout ml = new MyFlowLayout(activity);
		for (int i = 0; i < 3; i++) {
			ml.addView(new View(activity), 40, 10);
		}
		// Two children take 80 px; a third would reach 120 px, so it starts a new row at left 0
		// and top 10, and the total height is 2 × 10 = 20.
		ml.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		ml.layout(0, 0, ml.getMeasuredWidth(), ml.getMeasuredHeight());

		assertEquals(20, ml.getMeasuredHeight());
		assertEquals(40, ml.getChildAt(1).getLeft());
		assertEquals(0, ml.getChildAt(2).getLeft());
		assertEquals(10, ml.getChildAt(2).getTop());
	}
}
