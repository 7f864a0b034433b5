package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Plain stand-in for the Umeng SDK's sign-in callback (outside service). UMShareAPI calls onStart,
 * then onCancel, or onComplete with the data a test has set; onError is never called by the
 * stand-in.
 */
public interface UMAuthListener {

	default void onStart(SHARE_MEDIA platform) {
	}

	void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

	default void onError(SHARE_MEDIA platform, int action, Throwable t) {
	}

	void onCancel(SHARE_MEDIA platform, int action);
}
