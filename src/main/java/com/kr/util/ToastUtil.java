/*
 * Shows long or short toasts with the app data's context, doing nothing when that context is null
 * or the text is empty.
 */
package com.kr.util;

import android.widget.Toast;

import com.kr.common.appData.AppDataFactory;

/**
 * toast显示
 */
public class ToastUtil {
	public static void longShow(String text) {
		if((AppDataFactory.getAppData().getContext() != null) && StringUtil.isNotEmpty(text)) {
			Toast.makeText(AppDataFactory.getAppData().getContext(), text, Toast.LENGTH_LONG).show();
		}
	}
	
	public static void shortShow(String text) {
		if((AppDataFactory.getAppData().getContext() != null) && StringUtil.isNotEmpty(text)) {
			Toast.makeText(AppDataFactory.getAppData().getContext(), text, Toast.LENGTH_SHORT).show();
		}
	}
}
