package com.kr.http;

import android.text.TextUtils;

import com.cylevia.sp.UserSPManager;
import com.cylevia.util.UserUtil;
import com.loopj.android.http.RequestParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数
 * 
 * Collects the form values of one request. A later put under a key replaces the earlier one; keys
 * are kept exactly as written. getRequestParams adds the logged-in user's uAid when the caller put
 * none; a logged-out request goes without it.
 */
public class EncryptRequestParams {
	/**
	 * A LinkedHashMap, so the form lists keys in the order they were first put.
	 */
	private Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	public void put(String key, int value) {
		params.put(key, String.valueOf(value));
	}

	public void put(String key, long value) {
		params.put(key, String.valueOf(value));
	}

	/**
	 * @return the form to send; a null value is left out of it
	 */
	public RequestParams getRequestParams() {
		RequestParams requestParams = new RequestParams();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Caller keys go in first. uAid is added afterwards only if the caller did not put
			// one.
			requestParams.put(entry.getKey(), entry.getValue());
		}
		// A key put with a null value still counts here, so no login uid is added for it.
		if (!params.containsKey(UserSPManager.UAID)) {
			String uid = UserUtil.getLoginUID();
			// A logged-out user has an empty uid, and the form then carries no uAid at all.
			if (!TextUtils.isEmpty(uid)) {
				requestParams.put(UserSPManager.UAID, uid);
			}
		}
		return requestParams;
	}
}
