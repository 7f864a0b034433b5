/*
 * Activity that shows the feedback layout with English and Chinese titles, where the back button
 * closes it. Each time it resumes it calls getData, which posts a request and, on code 0, parses
 * the "data" field into an IndexModel with Gson, or otherwise shows the server's "msg" in a toast.
 * onCreate puts a MyHandler into the public static mhandler, which holds the activity only weakly.
 */
package com.cylevia.ui.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.Messages;
import com.cylevia.model.IndexModel;

import cz.msebera.android.httpclient.Header;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class SampleActivity extends BaseActivity implements View.OnClickListener {
	public static final int NOTIFY_DATA_RETRIEVE = 0x67;
	/**
	 * Public and static, so it can be reached by class name. Each onCreate replaces it with a
	 * handler for the newest instance.
	 */
	public static Handler mhandler = null;
									//跳转到商品详细时的extra保存时的key
	public static String EXTRA_GOODS_ID = "gId";   
	
	/**
	 * Static nested class with a WeakReference, so a queued message does not keep a finished
	 * activity in memory. mAct.get() may return null once the activity is collected.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<SampleActivity> mAct = null;

		public MyHandler(SampleActivity act) {
			this.mAct = new WeakReference<SampleActivity>(act);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTIFY_DATA_RETRIEVE: {
				SampleActivity act = mAct.get();
			}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_feedback);
		initView();
		initHandler();
	}
	@Override
	protected void onResume() {
		// Called before super.onResume() and on every resume, so returning to this screen repeats
		// the request.
		getData();
		super.onResume();
	}
	final Gson gson =new GsonBuilder().create();
	/**
	 * The anonymous TypeToken subclass captures IndexModel as the target type for gson.fromJson.
	 */
	final Type modelType=new TypeToken<IndexModel>(){}.getType();
	
	private void initHandler() {
		mhandler = new MyHandler(this);
	}
	
	private void initView() {
		((TextView) findViewById(R.id.enTitle)).setText("Help & Feedback");
		((TextView) findViewById(R.id.cnTitle)).setText("意见反馈");
		findViewById(R.id.toBack).setOnClickListener(this);
	}
	
	private void dataInflate() {
	}
	
	private void getData() {
		String mobile="";

		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_MOBILE);
		} else {
			LoadingProgressDialog lpd = LoadingProgressDialog.show(this,"正在获取验证码...");
			EncryptRequestParams params = new EncryptRequestParams();
			params.put("mobile", mobile);
			
			HttpRequestUtil.requestFromURL("https://api.app-server.example/getSmsCode", //请求接口路径
					params.getRequestParams(),	//请求参数
					new JsonHttpResponseHandler() {
						
						@Override
						public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
							// onFinish below hides the dialog again, and it runs after both
							// success and failure, so the dialog also closes when the request
							// fails.
							lpd.hide();
							try {
								int code = response.getInt("code");
								if (code == 0) {
									IndexModel result = gson.fromJson(
											response.getString("data"), modelType);
									dataInflate();
								} else {
									ToastUtil.shortShow(response.getString("msg"));
								}

							} catch (JSONException e) {
								// A missing "code", "data" or "msg" field ends up here, and the
								// error is only printed.
								e.printStackTrace();
							}
							
						}

						@Override
						public void onFinish() {
							super.onFinish();
							lpd.hide();
						}
					});

		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		
		}

	}
}
