/*
 * Robolectric tests of the app's three dialog helpers on one set-up Activity. Each dialog is found
 * through ShadowDialog.getLatestDialog and driven by clicking its buttons by id, while calls
 * records what the callbacks saw and in what order.
 */
package com.kr.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.cylevia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final StringBuilder calls = new StringBuilder();

	@Test
	public void alertButtonClosesThenCallsTheListener() {
		AlertMsgDialog.showDialog(activity, "密码修改成功！", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the dialog's state when the listener runs, so "closed" shows that the
				// dialog is dismissed before the listener is called.
				calls.append(ShadowDialog.getLatestDialog().isShowing() ? "open" : "closed");
			}
		});
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		assertEquals("closed", calls.toString());

		// With a null listener, the confirm button must still close the dialog.
		AlertMsgDialog.showDialog(activity, "金额不足50元，不能提现", null);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.confirm).performClick();
		assertFalse(d.isShowing());
	}

	@Test
	public void confirmButtonsCloseAndCallTheirCallback() {
		ConfirmMsgDialog.CallBack cb = new ConfirmMsgDialog.CallBack() {
			@Override
			public void onConfirm() {
				calls.append("confirm ");
			}

			@Override
			public void onCancel() {
				calls.append("cancel ");
			}
		};
		// One fresh dialog per button with the same callback: first confirm, then cancel, which
		// gives the expected "confirm cancel ".
		for (int id : new int[] {R.id.confirm, R.id.cancel}) {
			ConfirmMsgDialog.showDialog(activity, "确认退出登录？", cb);
			Dialog d = ShadowDialog.getLatestDialog();
			d.findViewById(id).performClick();
			assertFalse(d.isShowing());
		}
		assertEquals("confirm cancel ", calls.toString());
	}

	@Test
	public void loadingDialogClosesRepeatedlyAndAfterItsScreen() {
		LoadingProgressDialog first = LoadingProgressDialog.show(activity, "正在加载");
		// A second show with an empty message must give a separate dialog that is showing.
		LoadingProgressDialog second = LoadingProgressDialog.show(activity, "");
		assertTrue(first != second && second.isShowing());
		second.hide();
		assertFalse(second.isShowing());
		// hide followed by dismiss on the same dialog must not throw.
		second.dismiss();
		activity.finish();
		// Dismissing twice after the Activity has finished must not throw and must leave the
		// dialog closed.
		first.dismiss();
		first.dismiss();
		assertFalse(first.isShowing());
	}
}
