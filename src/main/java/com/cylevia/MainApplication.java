/*
 * Runs once at process start. It registers an AppData with AppDataFactory that reports debug mode,
 * the application context and the image base URL, then fills AppRunData's static fields with
 * screen metrics, manufacturer, package name and version. It also holds static fields that pages
 * share across activities.
 */
package com.cylevia;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.cylevia.common.AppRunData;
import com.cylevia.model.LookMainModel;
import com.kr.common.appData.AppData;
import com.kr.common.appData.AppDataFactory;

import java.util.List;

public class MainApplication extends Application {
	/**
	 * 微信支付的appid，预支付返回后设置
	 */
	public static String APPID;
	/**
	 * 逛逛选中的分类，LookMainFm设置，KindSearchActivity读取
	 */
	public static LookMainModel.GoodsKindLst.SonKindsLst sk;
	public static List<LookMainModel.GoodsKindLst.SonKindsLst> gk;

	/**
	 * 七牛图片域名
	 */
	private static final String BASE_IMAGE_URL = "http://images.example";

	@Override
	public void onCreate() {
		super.onCreate();
		final Context context = getApplicationContext();
		// Debug mode comes from the manifest's debuggable flag, so a debuggable build reports true
		// with no separate setting.
		final boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		AppDataFactory.setAppData(new AppData() {
			@Override
			public boolean isDebugMode() {
				return debug;
			}

			@Override
			public Context getContext() {
				return context;
			}

			@Override
			public String getBaseImageURL() {
				return BASE_IMAGE_URL;
			}
		});
		// Runs after setAppData, so the library's AppData is already in place when the screen and
		// version data are filled in.
		initRunData(context);
	}

	private void initRunData(Context context) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		AppRunData.SCREEN_WIDTH = dm.widthPixels;
		AppRunData.SCREEN_HEIGHT = dm.heightPixels;
		AppRunData.SCREEN_DENSITY = dm.density;
		AppRunData.PHOTO_MODE = Build.MANUFACTURER;
		AppRunData.PACKAGE_NAME = getPackageName();
		AppRunData.mContext = context;
		try {
			// If this lookup fails, VERSION_CODE stays 0 and VERSION_NAME stays null.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			AppRunData.VERSION_CODE = info.versionCode;
			AppRunData.VERSION_NAME = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
