/*
 * Screen for changing the account password. The user types the old password and the new one twice.
 * `submit` checks these locally, then sends the old and new password in one encrypted-parameter
 * request while a loading dialog is shown. On server code 0, a dialog confirms the change and its
 * button closes the screen; any other code shows the server's message as a toast. Clicks on back
 * and submit are routed through `onClick`.
 */
package com.cylevia.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
 * 修改密码
 */
public class ModifyPWDActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 通知数据加载
	 */
	public static final int NOTIFY_DATA_RETRIEVE = 103;
	public static Handler mhandler = null;
	
	private EditText oldPwdTv = null;
	private EditText newPwdTv1 = null;
	private EditText newPwdTv2 = null;
	private TextView cnTitleTv = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_modifypwd);
		
		// Must follow `setContentView`, because `initView` looks up views in the inflated layout.
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initHandler() {
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					default:
						break;
				}
			}
		};
	}

	private void initView() {
		cnTitleTv = (TextView) findViewById(R.id.title_text);
		cnTitleTv.setText("修改密码");
		
		findViewById(R.id.toBack).setOnClickListener(this);
		
		oldPwdTv = (EditText) findViewById(R.id.oldpwd);
		newPwdTv1 = (EditText) findViewById(R.id.newpwd1);
		newPwdTv2 = (EditText) findViewById(R.id.newpwd2);
		
		findViewById(R.id.submit).setOnClickListener(this);
	}

	private void initData() {

	}
	private void submit() {
		String oldpwd = oldPwdTv.getText().toString();
		String newpwd1 = newPwdTv1.getText().toString();
		String newpwd2 = newPwdTv2.getText().toString();
		// Checks run in order and the first failure shows its toast and stops. For example, new
		// entries "abc" and "abd" report the length rule rather than the mismatch, because
		// mismatch is checked last.
		if (TextUtils.isEmpty(oldpwd)) {
			ToastUtil.shortShow(Messages.MODIFY_PWD_OLDPWD_EMPTY);
		}else if (TextUtils.isEmpty(newpwd1) || TextUtils.isEmpty(newpwd2)) {
			ToastUtil.shortShow(Messages.MODIFY_PWD_NEWPWD_EMPTY);
		}else if (oldpwd.length()<6 || newpwd1.length()<6 || newpwd2.length()<6) {
			ToastUtil.shortShow(Messages.PWD_SHORT_SEX);
		} else if (!newpwd1.equals(newpwd2)) {
			ToastUtil.shortShow(Messages.MODIFY_PWD_NEWPWD_DIFFERENT);
		} else{
			// The dialog is shown before the request starts and hidden in `onFinish`, so it stays
			// up for the whole round trip.
			final LoadingProgressDialog lpd = LoadingProgressDialog.show(ModifyPWDActivity.this);
			EncryptRequestParams params = new EncryptRequestParams();
			params.put("oldpwd", oldpwd);
			// Only the first new entry is sent; the checks above guarantee it equals the second.
			params.put("pwd", newpwd1);
			HttpRequestUtil.requestFromURL("https://api.shop.example/changePassWord", params.getRequestParams(), new JsonHttpResponseHandler(){
				@Override
				public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
					try { 
						// If the reply lacks "code" or "msg", the `JSONException` is only printed,
						// so the user sees no message.
						int code = response.getInt("code");
						if (code == 0) {
							AlertMsgDialog.showDialog(ModifyPWDActivity.this,"密码修改成功！",new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									closeActivity();
								}
							});
						}else{
							ToastUtil.shortShow(response.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFinish() {
					super.onFinish();
					// `onFinish` follows both success and failure, so the dialog is hidden
					// whatever the outcome.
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
		case R.id.submit:
			submit();
			break;
		default:
			break;
		}
	}
}
