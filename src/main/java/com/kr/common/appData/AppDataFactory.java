/*
 * Holds the AppData that the app registers at startup; getAppData returns null until setAppData
 * has run.
 */
package com.kr.common.appData;

/**
 * 应用数据，由应用在启动时注册
 */
public class AppDataFactory {
	private static AppData appData;

	public static void setAppData(AppData data) {
		appData = data;
	}

	public static AppData getAppData() {
		return appData;
	}
}
