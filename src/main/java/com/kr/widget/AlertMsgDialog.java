/*
 * One-button message dialog. Each showDialog call builds and shows a new dialog, and the private
 * constructor wires the button to close the dialog before running the caller's listener.
 */
package com.kr.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylevia.R;

/**
 * 提示对话框，一个确定按钮
 */
public class AlertMsgDialog extends Dialog {

	private AlertMsgDialog(Context context, String button, String msg, final View.OnClickListener listener) {
		super(context, R.style.alertMsgDialog);
		setContentView(R.layout.common_alert_dialog);
		((TextView) findViewById(R.id.msg)).setText(msg);
		Button confirm = (Button) findViewById(R.id.confirm);
		// A null button keeps the text the layout gives the confirm button.
		if (button != null) {
			confirm.setText(button);
		}
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 先关闭对话框，再执行监听
				dismiss();
				// The listener receives the clicked button as its view.
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	/**
	 * @param listener 点击确定后执行，null时只关闭对话框
	 */
	public static void showDialog(Context context, String msg, View.OnClickListener listener) {
		showDialog(context, null, msg, listener);
	}

	/**
	 * @param button 按钮文字
	 */
	public static void showDialog(Context context, String button, String msg, View.OnClickListener listener) {
		new AlertMsgDialog(context, button, msg, listener).show();
	}
}
