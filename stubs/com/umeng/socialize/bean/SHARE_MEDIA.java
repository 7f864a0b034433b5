package com.umeng.socialize.bean;

/**
 * Plain stand-in for the Umeng share SDK's platform list (outside service): only the two WeChat
 * targets the app uses. toString() gives the constant's name, which JsInterface compares.
 */
public enum SHARE_MEDIA {
	WEIXIN,
	WEIXIN_CIRCLE
}
