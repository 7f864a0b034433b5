/*
 * Sends JPush alias and tag settings through one shared, lazily created Handler. Each setter first
 * removes pending messages of its own kind, then posts a message whose handling calls
 * JPushInterface. The shared callback logs results and, on code 6002, reposts the alias or first
 * tag after 60 seconds. The Handler is created with no Looper argument, so it binds to the thread
 * that first calls a setter. Allowed push hours are set separately.
 */
package com.kr.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class JpushUtil {

	private static final int SET_ALIAS = 1001;// 别名
	private static final int SET_TAGS = 1002;//标签
	private static final String TAG = "jpushutil";

	/**
	 * This handler is shared by the setters and the retry callback.
	 */
	private static Handler mHandler = null;

	/**
	 * 绑定消息推送的别名。
	 * mHandle等待消息
     * @param alias
     */
	public static void setJpushAlias(String alias) {

		mHandler = getHandler(SET_ALIAS);

		mHandler.sendMessage(mHandler.obtainMessage(SET_ALIAS, alias));
	}
	
	public static void setJpushTags(String tags) {

		mHandler = getHandler(SET_TAGS);
		
		mHandler.sendMessage(mHandler.obtainMessage(SET_TAGS, tags));
	}

	/**
	 * 获取handler，并移除原来未执行异步消息
     * @param type
     * @return
     */
	private static Handler getHandler(int type) {

		Handler handler = null;

		// Only an existing handler can hold pending messages, so repeated calls collapse to the
		// latest alias or tags.
		if (mHandler != null){
			if(type == SET_ALIAS){
				mHandler.removeMessages(SET_ALIAS);
			}else if(type == SET_TAGS){
				mHandler.removeMessages(SET_TAGS);
			}
			handler = mHandler;
		}
		else {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
						case SET_ALIAS:
							Log.d( TAG, "Set alias in handler.");
							JPushInterface.setAlias(AppUtil.getContext(), (String) msg.obj, mTagAliasCallback); //Jpush所提供方法。
							break;

						case SET_TAGS:
							Log.d( TAG, "Set tags in handler.");
							Set<String> tagSet = new HashSet<String>();

							// An empty string produces an empty tag set.
							if(StringUtil.isNotEmpty((String)msg.obj)){
								tagSet.add((String)msg.obj);
							}

							JPushInterface.setTags(AppUtil.getContext(), tagSet, mTagAliasCallback); //Jpush所提供方法。

							break;

						default:
							Log.i(TAG,"Unhandled msg - " + msg.what);
					}
				}
			};
		}
		return handler;
	}

	private final static TagAliasCallback mTagAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {

			String logs ;

			switch (code) {
				case 0:
					logs = "Set tag and alias success";
					Log.i(TAG, logs);
					break;

				case 6002: //返回6002表示超时，Handler sendMessageDelayed来再次设置。
					logs = "Failed to set alias and tags due to timeout. Try again after 60s."; 					Log.i(TAG, logs);

					// Type 0 matches neither removal branch, so pending messages are kept.
					mHandler = getHandler(0); //不移除已有消息，60秒后重新设置。

					// A null tags set means an alias result. A null alias with tags means a tag
					// result, and an empty set is retried as "".
					if(alias == null && tags != null) { //设置标签时，alias是null；当tags是null时，为设置别名。
						if(tags.isEmpty()){
							mHandler.sendMessageDelayed(mHandler.obtainMessage(SET_TAGS, ""), 1000 * 60);
						}else{
							Iterator it = tags.iterator();
							// The loop breaks after one message, so only the first tag the
							// iterator yields is retried.
							while(it.hasNext()){ // 只取第一个。
								mHandler.sendMessageDelayed(mHandler.obtainMessage(SET_TAGS, (String)it.next()), 1000 * 60);
								break;
							}
						}
					}else if(tags == null){
						mHandler.sendMessageDelayed(mHandler.obtainMessage(SET_ALIAS, alias), 1000 * 60);
					}

					break;


				default:
					logs = "Failed with errorCode = " + code;
					Log.e(TAG, logs);
			}

		}

	};

	/** 设置消息推送时间为每天早上8点到晚上10点。 */
	public static void setAllowPushDayTime() {
		// Days 0 to 6 cover the whole week, with pushes allowed from hour 8 to hour 22.
		Set<Integer> days = new HashSet<>();
		days.add(1);
		days.add(2);
		days.add(3);
		days.add(4);
		days.add(5);
		days.add(6);
		days.add(0);
		JPushInterface.setPushTime(AppUtil.getContext(), days, 8, 22);
	}

	/** 还原消息允许时间全天24小时。 */
	public static void setAllowPushAnyTime() {
		// Null days with hours 0 to 0 are what is passed to restore all-day pushes.
		JPushInterface.setPushTime(AppUtil.getContext(), null, 0, 0);
	}


}
