/*
 * Binds a mobile number and password to the account in two steps. getSmsCode asks the server to
 * send a code and, on success, starts a one-second countdown on the get-code label. bindMobile
 * then validates mobile, password and code and submits all three. A successful reply carries the
 * user, which is saved as the login before this screen finishes and opens the main screen. The
 * static TAG_BIND_PHONE, read once in initView, decides whether a back button is offered.
 */
package com.cylevia.ui.regist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.cylevia.model.UserModel;
import com.cylevia.sp.UserSPManager;
import com.cylevia.ui.main.MainActivity;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信手机号绑定界面
 * 
 */
public class MobileBindActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Read only in initView when the screen is built: 200 shows the back button, any other value
	 * (default 100) hides it. Being static, it keeps the last assigned value across instances.
	 */
	public static int TAG_BIND_PHONE = 100;
	private EditText mobileET, passwordET;
	private EditText codeET;
	private TextView getCodeTV;
	/**
	 * Countdown remaining in milliseconds; the label shows it divided by 1000, so 60000 displays
	 * as "60s".
	 */
	private int smsecondsS = 60000;
	private Handler mHandler = new Handler();
	/**
	 * Each run either shows the seconds left and reposts itself one second later, or, once the
	 * count is at or below 0, restores the label text and makes it clickable again. Starting from
	 * 60000 it shows 60s, 59s … 1s, and the run after 1s does the restore.
	 */
	Runnable run = new Runnable() {
		public void run() {
			if (smsecondsS <= 0) {
				getCodeTV.setText(R.string.regist_getCode);
				getCodeTV.setClickable(true);
				smsecondsS = 60000;
			} else {
				getCodeTV.setText(smsecondsS / 1000 + "s");
				mHandler.postDelayed(run, 1000);
			}
			smsecondsS -= 1000;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_mobile_bind);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("欢迎加入撒个娇！");

		mobileET = (EditText) findViewById(R.id.mobile);
		passwordET = (EditText) findViewById(R.id.password);
		codeET = (EditText) findViewById(R.id.smsCode);
		getCodeTV = (TextView) findViewById(R.id.getCode);
		getCodeTV.setOnClickListener(this);
		
		if(TAG_BIND_PHONE==200){
			findViewById(R.id.toBack).setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.toBack).setVisibility(View.GONE);
		}
		
		findViewById(R.id.bind).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.toBack).setOnClickListener(this);
	}

	/**
	 * Only emptiness of the mobile is checked before the request; its format is left to the
	 * server, whose msg is shown on a nonzero code.
	 */
	private void getSmsCode() {
		String mobile = mobileET.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_MOBILE);
		} else {
			final LoadingProgressDialog lpd = LoadingProgressDialog.show(this,
					"正在获取验证码...");
			EncryptRequestParams params = new EncryptRequestParams();
			params.put("mobile", mobile);
			HttpRequestUtil.requestFromURL("https://api.app.example/getRegistSmsCode",
					params.getRequestParams(), new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							lpd.hide();
							try {
								int code = response.getInt("code");
								if (code == 0) {
									// post runs the first tick at once; disabling the label blocks
									// another request until the runnable re-enables it, while a
									// nonzero code leaves it clickable.
									mHandler.post(run);
									getCodeTV.setClickable(false);
								} else {
									ToastUtil
											.shortShow(response.getString("msg"));
								}
							} catch (JSONException e) {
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

	/**
	 * Validation stops at the first failure: empty mobile, then a password under 6 characters
	 * ("12345" fails, "123456" passes), then an empty code.
	 */
	private void bindMobile() {
		String mobile = mobileET.getText().toString();
		String pwd = passwordET.getText().toString();
		String code = codeET.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_MOBILE);
		} else if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_PWD);
		} else if (TextUtils.isEmpty(code)) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_CODE);
		} else {
			final LoadingProgressDialog lpd = LoadingProgressDialog.show(this,
					"正在提交...");
			EncryptRequestParams params = new EncryptRequestParams();
			params.put("mobile", mobile);
			params.put("pwd", pwd);
			params.put("smsCode", code);
			HttpRequestUtil.requestFromURL("https://api.app.example/bandMobile2Partner",
					params.getRequestParams(), new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							lpd.hide();
							try {
								// This local shadows the entered SMS code; from here code is the
								// reply status, 0 meaning success.
								int code = response.getInt("code");
								if (code == 0) {
									// If data is missing, the JSONException skips saveLogin and
									// the navigation, and it is only logged.
									Gson gson = new GsonBuilder().create();
									Type collectionType = new TypeToken<UserModel>() {
									}.getType();
									UserModel user = (UserModel) gson
											.fromJson(response.getString("data"),
													collectionType);
									UserSPManager.saveLogin(user);
									ToastUtil.shortShow("绑定成功");
									passwordET.setText("");
									jumpToMain();
								} else {
									ToastUtil
											.shortShow(response.getString("msg"));
								}
							} catch (JSONException e) {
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
	
	/**
	 * Finishes this screen before starting MainActivity; the flags bring an existing MainActivity
	 * in the task to the front rather than adding a new one.
	 */
	private void jumpToMain(){
		finish();
		MainActivity.TO_INDEX=0;
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentTo(intent);
	}

	@Override
	public void onClick(View v) {
		// Back and close both end this screen through closeActivity.
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.close:
			closeActivity();
			break;
		case R.id.getCode:
			getSmsCode();
			break;
		case R.id.bind:
			bindMobile();
			break;

		default:
			break;
		}
	}

}
