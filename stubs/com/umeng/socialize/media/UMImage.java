package com.umeng.socialize.media;

import android.content.Context;

/**
 * Plain stand-in for the Umeng share SDK's image (outside service): a share's image by URL.
 * Nothing is loaded or sent, so nothing is kept.
 */
public class UMImage {

	public UMImage(Context context, String url) {
	}
}
