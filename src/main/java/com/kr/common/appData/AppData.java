package com.kr.common.appData;

import android.content.Context;

/**
 * 应用提供给com.kr库的数据
 */
public interface AppData {
	/**
	 * 是否调试模式
	 */
	boolean isDebugMode();

	/**
	 * application context
	 */
	Context getContext();

	/**
	 * 七牛图片域名，不带结尾的"/"
	 */
	String getBaseImageURL();
}
