package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Plain stand-in for the Umeng SDK's sign-in entry (WeChat sign-in is an outside service that
 * can't run here). Every sign-in answers cancelled (onCancel) on the main thread.
 * Only a test's own call to setAuthResult makes the next sign-in answer onComplete with that data.
 */
public class UMShareAPI {

	/** The action code passed to UMAuthListener for getting the user's profile. */
	private static final int ACTION_GET_PROFILE = 2;

	private static Map<String, String> nextAuthResult;

	/**
	 * Test-only hook: the next sign-in answers onComplete with this data (e.g. openid, unionid,
	 * name, iconurl), then sign-in answers cancelled again.
	 */
	public static void setAuthResult(Map<String, String> data) {
		nextAuthResult = data;
	}

	public static UMShareAPI get(Context context) {
		return new UMShareAPI();
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, ACTION_GET_PROFILE, listener);
	}

	private static void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		final Map<String, String> data = nextAuthResult;
		nextAuthResult = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (data != null) {
					listener.onComplete(platform, action, data);
				} else {
					listener.onCancel(platform, action);
				}
			}
		});
	}
}
