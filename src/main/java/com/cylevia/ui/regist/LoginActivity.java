/*
 * Handles phone-and-password sign-in. Taps are routed through onClick, and the login button runs
 * doLogin, which checks both fields, sends them as encrypted request parameters and reads the JSON
 * reply. On code 0 the user in the reply's data field is saved as the login and set as the push
 * alias. The user then goes to WeChat binding when there is no uWxId, otherwise to the main
 * screen. Any other code shows the server's msg, and the forgot-password and register links only
 * open their screens.
 */
package com.cylevia.ui.regist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mobileET, passwordET;
	private TextView forgotPwdTV, toRegistTV;
	private Button doLoginIV;
	/**
	 * Shared parser and target type for the login reply; the TypeToken supplies the UserModel type
	 * so fromJson can build a user from the data text.
	 */
	Gson gson = new GsonBuilder().create();
	Type collectionType = new TypeToken<UserModel>() {
	}.getType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_login);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("登录");

		mobileET = (EditText) findViewById(R.id.mobile);
		passwordET = (EditText) findViewById(R.id.password);
		forgotPwdTV = (TextView) findViewById(R.id.forgotPwd);
		forgotPwdTV.setOnClickListener(this);
		toRegistTV = (TextView) findViewById(R.id.toRegist);
		toRegistTV.setOnClickListener(this);
		doLoginIV = (Button) findViewById(R.id.doLogin);
		doLoginIV.setOnClickListener(this);
		
		findViewById(R.id.toBack).setOnClickListener(this);
	}

	/**
	 * Fields are checked in order and the first empty one stops the call, so with both empty only
	 * the mobile prompt shows; whitespace-only input is not empty and is sent.
	 */
	private void doLogin() {
		String mobile = mobileET.getText().toString();
		String password = passwordET.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_MOBILE);
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_PWD);
		} else {
			// The dialog is hidden in onSuccess and again in onFinish, which the handler runs
			// after success or failure, so a failed request also closes it.
			final LoadingProgressDialog lpd = LoadingProgressDialog.show(this, "正在登录...");
			EncryptRequestParams params = new EncryptRequestParams();
			params.put("mobile", mobile);
			params.put("pwd", password);
			HttpRequestUtil.requestFromURL("https://api.app.example/login", params.getRequestParams(),
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							lpd.hide();
							try {
								int code = response.getInt("code");
								if (code == 0) {
									// data is read with getString, so an object there arrives as
									// its JSON text before Gson maps it; a missing key throws
									// JSONException, which is only logged and leaves the user on
									// this screen.
									UserModel user = (UserModel) gson.fromJson(response.getString("data"),
											collectionType);
									UserSPManager.saveLogin(user);
									// Clears the password, since this screen stays on the back
									// stack when the user is sent to WeChat binding.
									passwordET.setText("");
									ToastUtil.shortShow("登录成功");
									// The alias is taken after saveLogin has stored the returned
									// user.
									JpushUtil.setJpushAlias(UserUtil.getLoginUID());
									if(TextUtils.isEmpty(user.getuWxId())){
										jumpToWXBind();
									}else{
										jumpToMain();
									}
								} else {
									ToastUtil.shortShow(response.getString("msg"));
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
	 * Finishes this screen before launching, so login is not left under MainActivity;
	 * REORDER_TO_FRONT brings an existing MainActivity in the task forward instead of creating
	 * another.
	 */
	private void jumpToMain(){
		finish();
		MainActivity.TO_INDEX=0;
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentTo(intent);
	}

	private void jumpToWXBind(){
		// TAG is static, so it is written before the launch; this screen is not finished and stays
		// under the binding screen.
		WXBindActivity.TAG=2;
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
		case R.id.forgotPwd:
			Intent in = new Intent(LoginActivity.this, ResetPwdActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(in);
			break;
		case R.id.doLogin:
			doLogin();
			break;
		case R.id.toRegist:
			Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
			break;

		default:
			break;
		}
	}

}
