package com.tencent.mm.sdk.modelbase;

/**
 * Plain stand-in for the WeChat SDK's response type (outside service). IWXAPI.handleIntent hands
 * one to IWXAPIEventHandler.onResp: errCode 0 is paid, -1 an error, -2 cancelled by the user;
 * getType() is 5 for a pay response.
 */
public class BaseResp {

	public int errCode;
	public String errStr;
	private final int type;

	/**
	 * Unlike the WeChat SDK, where BaseResp is abstract, this one is concrete and takes its type
	 * in the constructor.
	 */
	public BaseResp(int type, int errCode, String errStr) {
		this.type = type;
		this.errCode = errCode;
		this.errStr = errStr;
	}

	public int getType() {
		return type;
	}
}
