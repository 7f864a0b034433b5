/*
 * Lets the user apply for charity funding. commit checks five fields in order. When all of them
 * pass, it posts them with the login uAid through EncryptRequestParams while a loading dialog
 * shows. A reply with code 0 shows the mengceng overlay, whose button hides it and closes the
 * page; any other code shows the server's msg.
 */
package com.cylevia.ui.gongyi;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请资助界面
 */
public class ZZApplyActivity extends BaseActivity implements View.OnClickListener {
	private EditText etName, etIdentityNo, etPhoneNo, etMoney, etContent;
	private RelativeLayout mengceng;
	private LoadingProgressDialog lp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zzapply);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("申请资助");
		findViewById(R.id.toBack).setOnClickListener(this);
		etName = (EditText) findViewById(R.id.et_zza_name);
		etIdentityNo = (EditText) findViewById(R.id.et_zza_identityNo);
		etPhoneNo = (EditText) findViewById(R.id.et_zza_phoneNo);
		etMoney = (EditText) findViewById(R.id.et_zza_expect_money);
		etContent = (EditText) findViewById(R.id.et_zza_content);
		findViewById(R.id.bt_zza_bt).setOnClickListener(this);
		mengceng = (RelativeLayout) findViewById(R.id.rl_zza_mengceng);
		// The overlay is clickable but has no case in onClick, so taps on it are consumed and do
		// not reach the form beneath.
		mengceng.setOnClickListener(this);
		findViewById(R.id.bt_zza_haode).setOnClickListener(this);
	}

	/**
	 * 依次校验姓名、身份证号、手机号、期望金额、申请说明，只提示第一个错误
	 */
	private void commit() {
		String name = etName.getText().toString().trim();
		String identityNo = etIdentityNo.getText().toString().trim();
		String phoneNo = etPhoneNo.getText().toString().trim();
		String money = etMoney.getText().toString().trim();
		String content = etContent.getText().toString().trim();
		// The name must have at least two characters after trimming.
		if (name.length() < 2) {
			ToastUtil.shortShow("请正确填写您的姓名");
		} else if (!identityNo.matches("\\d{17}[\\dxX]")) {
			ToastUtil.shortShow("请正确填写您的身份证号码");
		} else if (phoneNo.length() != 11) {
			ToastUtil.shortShow("请正确填写您的手机号码");
		} else if (money.length() == 0) {
			ToastUtil.shortShow("请填写期望资助金额");
		} else if (content.length() < 10) {
			ToastUtil.shortShow("申请说明不得少于10字");
		} else {
			EncryptRequestParams params = new EncryptRequestParams();
			params.put("uAid", UserUtil.getLoginUID());
			params.put("caName", name);
			params.put("caCardNo", identityNo);
			params.put("caMobile", phoneNo);
			params.put("caMoney", money);
			params.put("caInfo", content);
			// lp is kept in a field so that both callbacks can dismiss it.
			lp = LoadingProgressDialog.show(this, "正在提交...");
			HttpRequestUtil.requestFromURL("https://api.app.example/addCommonvealApply", params.getRequestParams(),
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
							super.onSuccess(statusCode, headers, response);
							lp.dismiss();
							try {
								// Code 0 means success. A reply without code or msg throws
								// JSONException, which is only logged and leaves the page as it
								// is.
								if (response.getInt("code") == 0) {
									mengceng.setVisibility(View.VISIBLE);
								} else {
									ToastUtil.shortShow(response.getString("msg"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, String responseString,
								Throwable throwable) {
							super.onFailure(statusCode, headers, responseString, throwable);
							lp.dismiss();
							ToastUtil.shortShow("提交失败");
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
		case R.id.bt_zza_bt:
			commit();
			break;
		case R.id.bt_zza_haode:
			mengceng.setVisibility(View.GONE);
			closeActivity();
			break;
		}
	}
}
