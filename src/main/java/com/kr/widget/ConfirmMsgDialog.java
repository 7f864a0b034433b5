/*
 * Two-button confirm dialog. Each button dismisses it, then reports to the CallBack through
 * onConfirm or onCancel.
 */
package com.kr.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cylevia.R;

/**
 * 确认对话框，确认和取消按钮
 */
public class ConfirmMsgDialog extends Dialog {

	public interface CallBack {
		void onConfirm();

		void onCancel();
	}

	/**
	 * callBack must not be null, or a click on either button throws. Closing by the back key
	 * reports to neither method.
	 */
	private ConfirmMsgDialog(Context context, String msg, final CallBack callBack) {
		super(context, R.style.alertMsgDialog);
		setContentView(R.layout.common_confirm_dialog);
		((TextView) findViewById(R.id.msg)).setText(msg);
		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callBack.onConfirm();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				callBack.onCancel();
			}
		});
	}

	public static void showDialog(Context context, String msg, CallBack callBack) {
		new ConfirmMsgDialog(context, msg, callBack).show();
	}
}
