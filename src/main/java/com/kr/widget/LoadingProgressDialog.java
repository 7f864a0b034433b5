/*
 * Loading dialog with a message. The show overloads default to 正在加载... and to no back-key cancel,
 * and each returns a new, shown dialog that the caller must dismiss. dismiss tolerates repeat
 * calls and a closed activity, and hide is turned into dismiss.
 */
package com.kr.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.cylevia.R;

/**
 * 加载中对话框
 */
public class LoadingProgressDialog extends Dialog {

	private LoadingProgressDialog(Context context, String msg, boolean cancelable) {
		super(context, R.style.LoadingDialog);
		setContentView(R.layout.common_progress_dialog);
		((TextView) findViewById(R.id.message)).setText(msg);
		setCancelable(cancelable);
		// A touch outside never closes it, even when cancelable is true.
		setCanceledOnTouchOutside(false);
	}

	public static LoadingProgressDialog show(Context context) {
		return show(context, "正在加载...");
	}

	public static LoadingProgressDialog show(Context context, String msg) {
		return show(context, msg, false);
	}

	/**
	 * 每次调用都新建并显示一个对话框
	 * @param cancelable 返回键能否关闭
	 */
	public static LoadingProgressDialog show(Context context, String msg, boolean cancelable) {
		LoadingProgressDialog dialog = new LoadingProgressDialog(context, msg, cancelable);
		dialog.show();
		return dialog;
	}

	/**
	 * 可多次调用，也可在页面关闭后调用
	 */
	@Override
	public void dismiss() {
		// A dialog that is already closed returns at once, so repeated dismiss calls do nothing.
		if (!isShowing()) {
			return;
		}
		try {
			// The window manager throws IllegalArgumentException when the dialog's window is no
			// longer attached.
			super.dismiss();
		} catch (IllegalArgumentException e) {
			// 页面已关闭，窗口已不在
		}
	}

	/**
	 * 隐藏即关闭，隐藏的对话框不会再显示
	 */
	@Override
	public void hide() {
		dismiss();
	}
}
