package com.umeng.socialize.media;

/**
 * Plain stand-in for the Umeng share SDK's web page card (outside service): a share's link, title,
 * description and thumbnail. Nothing is sent, so nothing is kept.
 */
public class UMWeb {

	public UMWeb(String url) {
	}

	public void setTitle(String title) {
	}

	public void setDescription(String description) {
	}

	public void setThumb(UMImage thumb) {
	}
}
