/*
 * Registers a new account from mobile, password and SMS code, then logs it in. getSmsCode requests
 * a code and on success starts a countdown that keeps the get-code label disabled. doSubmit
 * validates the three fields and sends them with the device's current time. On code 0 it saves the
 * returned user and sets the push alias, then goes to WeChat binding when the user has no uWxId,
 * otherwise to the main screen. The fwtk link opens FwtkActivity.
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
import com.kr.util.JpushUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.Messages;
import com.cylevia.model.UserModel;
import com.cylevia.sp.UserSPManager;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
	private EditText mobileET, passwordET;
	private EditText codeET;
	private TextView getCodeTV;
	/**
	 * Parser and UserModel type for the data field of the registration reply, built once per
	 * activity.
	 */
	Gson gson = new GsonBuilder().create();
	Type collectionType = new TypeToken<UserModel>() {
	}.getType();
	/**
	 * Milliseconds left in the countdown, shared with the runnable, which sets it back to 60000
	 * when the countdown ends.
	 */
	private int smsecondsS = 60000;
	private Handler mHandler = new Handler();
	/**
	 * mHandler was created on the main thread with the activity, so each tick runs there: it
	 * displays whole seconds (60000 -> "60s") and schedules the next one a second later. At or
	 * below 0 it restores the label and clickability instead of rescheduling.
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
		setContentView(R.layout.regist);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("注册");

		mobileET = (EditText) findViewById(R.id.mobile);
		passwordET = (EditText) findViewById(R.id.password);
		codeET = (EditText) findViewById(R.id.code);
		getCodeTV = (TextView) findViewById(R.id.getCode);
		getCodeTV.setOnClickListener(this);
		
		findViewById(R.id.toBack).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
		findViewById(R.id.fwtk).setOnClickListener(this);
	}

	/**
	 * Only the mobile is required here; if the request fails or returns a nonzero code, the label
	 * stays clickable and no countdown starts.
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
									// post runs the first tick right away, so "60s" appears at
									// once; the label stays disabled until the countdown finishes.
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
	 * First failure wins: empty mobile, then a password shorter than 6 characters, then an empty
	 * code, each with its own prompt.
	 */
	private void doSubmit() {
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
			// Adds the device clock, in milliseconds since the epoch, as phoneTime.
			params.put("phoneTime", System.currentTimeMillis());
			HttpRequestUtil.requestFromURL("https://api.app.example/regist",
					params.getRequestParams(), new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							// Hidden here and again in onFinish, which the handler calls after
							// both success and failure, so a failed request also closes the
							// dialog.
							lpd.hide();
							try {
								// This local shadows the entered SMS code; from here code is the
								// reply status, 0 meaning success.
								int code = response.getInt("code");
								if (code == 0) {
									UserModel user = (UserModel) gson
											.fromJson(response.getString("data"),
													collectionType);
									UserSPManager.saveLogin(user);
									ToastUtil.shortShow("注册成功");
									// The alias is set after saveLogin has stored the returned
									// user.
									JpushUtil.setJpushAlias(UserUtil
											.getLoginUID());
									// TextUtils.isEmpty covers null as well as "", so a user with
									// no uWxId value goes to WeChat binding first.
									if(TextUtils.isEmpty(user.getuWxId())){
										jumpToWXBind();
									}else{
										jumpToMain();
									}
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
	 * Finishing before the launch removes the register screen; the flags reuse a MainActivity
	 * already in the task.
	 */
	private void jumpToMain(){
		finish();
		MainActivity.TO_INDEX=0;
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentTo(intent);
	}
	
	/**
	 * No finish() here, so the register screen remains under the binding screen.
	 */
	private void jumpToWXBind(){
		Intent intent = new Intent(this, WXBindActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentTo(intent);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.submit:
			doSubmit();
			break;
		case R.id.getCode:
			getSmsCode();
			break;
		case R.id.fwtk:
			Intent intent = new Intent();
			intent.setClass(RegistActivity.this, FwtkActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
			break;

		default:
			break;
		}
	}

}
