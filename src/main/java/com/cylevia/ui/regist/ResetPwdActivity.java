/*
 * Lets a user reset a forgotten password by phone number. Tapping the get-code view sends the
 * number to the SMS code endpoint, and on code 0 it starts a one-second countdown that keeps that
 * view unclickable. Tapping submit validates the inputs locally, then posts the mobile number, the
 * new password and the SMS code to the reset endpoint. Both requests go through
 * EncryptRequestParams and HttpRequestUtil and show a loading dialog while pending. A JSON code of
 * 0 counts as success; any other value toasts the server's msg. A successful reset opens a dialog
 * whose button closes the activity.
 */
package com.cylevia.ui.regist;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.AlertMsgDialog;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.Messages;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleTV;
	private ImageView toBackIV;
	private ProgressDialog pd;
	private EditText mobileET;
	private EditText passwordET;
	private EditText confirmPasswordET;
	private EditText codeET;
	private TextView getCodeTV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_pwd);
		initView();
	}
	
	private void initView() {
		titleTV = (TextView) findViewById(R.id.title_text);
		titleTV.setText("重置密码");
		pd = new ProgressDialog(this);
        pd.setContentView(R.layout.common_progress_dialog);
        pd.setCancelable(false);
        mobileET = (EditText) findViewById(R.id.mobile);
        passwordET = (EditText) findViewById(R.id.password);
        confirmPasswordET = (EditText) findViewById(R.id.confirmPassword);
        codeET = (EditText) findViewById(R.id.code);
        codeET.setOnClickListener(this);
        getCodeTV = (TextView) findViewById(R.id.getCode);
        getCodeTV.setOnClickListener(this);
        findViewById(R.id.toBack).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
	}

	/**
	 * Remaining countdown in milliseconds; run subtracts 1000 per tick and displays the value
	 * divided by 1000, so 60000 shows as "60s".
	 */
	private int smsecondsS = 60000;//默认60s
	private Handler mHandler = new Handler();
	/**
	 * Countdown tick, first posted by getSmsCode after a successful request and then reposting
	 * itself every 1000 ms on mHandler. While time remains it shows whole seconds; at 0 or below
	 * it restores the label, re-enables clicks and resets the counter. The decrement at the end
	 * runs on both branches.
	 */
	Runnable run = new Runnable(){
		@Override
		public void run() {
			if(smsecondsS <= 0){
			    getCodeTV.setText(R.string.regist_getCode);
			    getCodeTV.setClickable(true);
			    smsecondsS = 60000;//默认60s
			}else{
			    getCodeTV.setText(smsecondsS/1000+"s");
			    mHandler.postDelayed(run, 1000);
			}
			smsecondsS -=1000;
		}
	};
	
	/**
	 * 获取短信验证码
	 */
	private void getSmsCode() {
		// Only emptiness is checked here, and the number is sent without the trim that doSubmit
		// applies.
		String mobile = mobileET.getText().toString();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_MOBILE);
		} else {
			final LoadingProgressDialog lpd = LoadingProgressDialog.show(this, "正在获取验证码...");
			EncryptRequestParams params = new EncryptRequestParams();
			params.put("mobile", mobile);
			HttpRequestUtil.requestFromURL("https://api.app.example/getSmsCode", params.getRequestParams(), new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					lpd.hide();
					try {
					    int code = response.getInt("code");
						if (code == 0) {
						    // Starts the countdown and blocks further taps, so no second code can
						    // be requested until run re-enables the view.
						    mHandler.post(run);
					        getCodeTV.setClickable(false);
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
					// loopj calls onFinish after success and failure alike, so this also dismisses
					// the dialog when onSuccess never runs, such as on a network error or a
					// non-JSON body.
					lpd.hide();
				}
			});
		}
	}
	
	/**
	 * 提交重置密码
	 */
	private void doSubmit() {
		String mobile = mobileET.getText().toString().trim();
		String pwd = passwordET.getText().toString().trim();
		String code = codeET.getText().toString().trim();
		String confirmPassword = confirmPasswordET.getText().toString().trim();
		// Checks run in order and stop at the first failure, showing one toast. For example, pwd
		// "12345" (5 chars) gives REGIST_INPUT_PWD even if the code is also empty. "123456" with
		// confirmation "123457" passes both length checks and fails on equality.
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_MOBILE);
		} else if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_PWD);
		} else if (TextUtils.isEmpty(confirmPassword) || confirmPassword.length() < 6) {
            ToastUtil.shortShow(Messages.REGIST_INPUT__CONFIRM_PWD);
        } else if (!pwd.equals(confirmPassword)) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_RESET_PWD);
		} else if (TextUtils.isEmpty(code)) {
            ToastUtil.shortShow(Messages.REGIST_INPUT_CODE);
		} else { 
			final LoadingProgressDialog lpd = LoadingProgressDialog.show(this, "正在提交...");
			EncryptRequestParams params = new EncryptRequestParams();
            params.put("mobile", mobile);
            // pwd was trimmed above, so spaces the user typed around it are not part of the new
            // password.
            params.put("pwd", pwd);
            params.put("smsCode", code);
			HttpRequestUtil.requestFromURL("https://api.app.example/backPassWord", params.getRequestParams(), new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					lpd.hide();
					try {
						int code = response.getInt("code");
						if (code == 0) {
						    // closeActivity is reached only through the dialog's button, so the
						    // user sees the confirmation before the screen leaves.
						    AlertMsgDialog.showDialog(ResetPwdActivity.this, "密码重置成功，请登录！", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closeActivity();
                                }
                            });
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
	
	@Override
	public void onClick(View v) {
		// R.id.code is also registered with this listener in initView but has no case, so taps on
		// it do nothing here.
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
		}
	}

}
