/*
 * Static holder of screen size, density, manufacturer, version and context; each field stays 0 or
 * null until MainApplication.initRunData runs.
 */
package com.cylevia.common;

import android.content.Context;

/**
 * 程序运行数据，由MainApplication在启动时设置
 */
public class AppRunData {
	public static int SCREEN_WIDTH;			//屏幕宽度px
	public static int SCREEN_HEIGHT;		//屏幕高度px
	public static float SCREEN_DENSITY;		//屏幕密度
	public static String PHOTO_MODE;		//手机厂商
	public static int VERSION_CODE;
	public static String VERSION_NAME;
	public static String PACKAGE_NAME;
	public static Context mContext;			//application context
}
