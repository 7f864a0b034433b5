package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Plain stand-in for the Umeng share SDK's share result callback (outside service). ShareAction.share
 * calls onStart, then onCancel, or onResult when a test has set success; onError is never called
 * by the stand-in.
 */
public interface UMShareListener {

	default void onStart(SHARE_MEDIA platform) {
	}

	void onResult(SHARE_MEDIA platform);

	default void onError(SHARE_MEDIA platform, Throwable t) {
	}

	void onCancel(SHARE_MEDIA platform);
}
