package com.kr.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.kr.common.appData.AppDataFactory;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求
 * 
 * Every request is a form POST through one shared client; the handler's callbacks come later on
 * the thread that made the request (the main thread), and onFinish follows success and failure.
 * 
 * The system property "api.root" (for example http://127.0.0.1:8123), when set, takes the place of
 * the scheme and host of every URL, keeping its path; without it URLs go out as written.
 */
public class HttpRequestUtil {
	/**
	 * One client serves every request. JobTest reads this field by the name "client" through
	 * reflection, so renaming it breaks the tests.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	/** SharedPreferences file of the answers kept by requestFromCacheFirst */
	private static final String CACHE_NAME = "HttpCache";

	public static void requestFromURL(String url, RequestParams params, JsonHttpResponseHandler handler) {
		// No store and no key, so answers from this path are never kept.
		client.post(getRequestURL(url), params, new ResponseHandler(handler, null, null));
	}

	/**
	 * Sends the request and keeps its answer when its code is 0.
	 * 
	 * @param params  null is the same as empty params
	 * @param handler may be null: the answer is only kept
	 * @param b       false: a kept answer for the same url and params is handed to the handler
	 *                first, then the network answer; true: only the network answer is handed on
	 */
	public static void requestFromCacheFirst(String url, EncryptRequestParams params,
			JsonHttpResponseHandler handler, boolean b) {
		if (params == null) {
			params = new EncryptRequestParams();
		}
		if (handler == null) {
			handler = new JsonHttpResponseHandler();
		}
		RequestParams requestParams = params.getRequestParams();
		// The key uses the url as written, before the api.root swap, plus the form text. It
		// includes the added uAid, so answers for different logged-in users are kept apart.
		final String key = url + "?" + requestParams.toString();
		// Needs AppDataFactory set; if it is not, getAppData() returns null and this line throws.
		final SharedPreferences sp = AppDataFactory.getAppData().getContext()
				.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
		final JsonHttpResponseHandler target = handler;
		final String cached = sp.getString(key, null);
		if (!b && cached != null) {
			// The kept answer is posted, not called directly, so it reaches the handler after this
			// method returns and on the main thread. It gets no onStart or onFinish of its own.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					try {
						target.onSuccess(200, new Header[0], new JSONObject(cached));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		client.post(getRequestURL(url), requestParams, new ResponseHandler(target, sp, key));
	}

	/**
	 * @return url with its scheme and host replaced by the "api.root" property when that is set
	 */
	private static String getRequestURL(String url) {
		String root = System.getProperty("api.root");
		// When the property is unset or empty, or url is null, nothing changes.
		if (TextUtils.isEmpty(root) || url == null) {
			return url;
		}
		if (root.endsWith("/")) {
			root = root.substring(0, root.length() - 1);
		}
		int hostStart = url.indexOf("://");
		// With no "://", the host is taken to start at index 0. A url with no "/" after the host
		// becomes the root alone.
		hostStart = (hostStart < 0) ? 0 : hostStart + 3;
		int pathStart = url.indexOf('/', hostStart);
		return root + ((pathStart < 0) ? "" : url.substring(pathStart));
	}

	/**
	 * Hands loopj's callbacks on to the caller's handler, onFinish last: loopj parses the JSON on
	 * a thread of its own and may report the finish before the parsed answer. A failure with no
	 * answer body or with an object body reaches the String form, with a null string or the
	 * object's text. With a store, an answer whose code is 0 is kept under key.
	 */
	private static class ResponseHandler extends JsonHttpResponseHandler {
		private JsonHttpResponseHandler target;
		private SharedPreferences sp;
		private String key;
		/**
		 * The target's onFinish runs once both flags are set, whichever is set second. This keeps
		 * it after the answer.
		 */
		private boolean answered;
		private boolean finished;

		ResponseHandler(JsonHttpResponseHandler target, SharedPreferences sp, String key) {
			this.target = target;
			this.sp = sp;
			this.key = key;
		}

		private void answered() {
			answered = true;
			if (finished) {
				target.onFinish();
			}
		}

		@Override
		public void onStart() {
			target.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			// Only JSON objects whose code is 0 are kept; a missing code reads as -1. Array and
			// string answers are never kept.
			if (sp != null && response != null && response.optInt("code", -1) == 0) {
				// commit() writes synchronously, so the answer is stored before the handler sees
				// it.
				sp.edit().putString(key, response.toString()).commit();
			}
			target.onSuccess(statusCode, headers, response);
			answered();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
			target.onSuccess(statusCode, headers, response);
			answered();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			target.onSuccess(statusCode, headers, responseString);
			answered();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			target.onFailure(statusCode, headers, errorResponse == null ? null : errorResponse.toString(), throwable);
			answered();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
			target.onFailure(statusCode, headers, throwable, errorResponse);
			answered();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			target.onFailure(statusCode, headers, responseString, throwable);
			answered();
		}

		@Override
		public void onFinish() {
			finished = true;
			// If no answer has come yet, answered() forwards onFinish when it arrives.
			if (answered) {
				target.onFinish();
			}
		}
	}
}
