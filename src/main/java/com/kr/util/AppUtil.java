/*
 * Reads the application context from the registered AppData, so setAppData must have run first.
 */
package com.kr.util;

import android.content.Context;

import com.kr.common.appData.AppDataFactory;

public class AppUtil {

	/**
	 * application context
	 */
	public static Context getContext() {
		return AppDataFactory.getAppData().getContext();
	}
}
