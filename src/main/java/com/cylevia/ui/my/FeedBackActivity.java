/*
 * Collects free-text feedback and posts it to the addFeedBack endpoint. The back row closes the
 * screen. The submit button runs submit, which checks the text, shows a loading dialog, sends the
 * request and then acts on the code in the JSON reply. A code of 0 shows a thank-you dialog whose
 * button closes the screen, and any other code shows the server's msg in a toast.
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
 * @description 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener{

	public static Handler mhandler = null;
	
	public static final int NOTIFY_DATA_RETRIEVE  = 103 ;
	private TextView cnTitleTv;
	private EditText contentEt;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_feedback);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initHandler(){
		mhandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {

				switch (msg.what) {

				default:
					break;
				}
			};
		};
	}
	
	private void initView() {
		cnTitleTv = (TextView) findViewById(R.id.title_text);	
		cnTitleTv.setText("意见反馈");
		findViewById(R.id.toBack).setOnClickListener(this);
		contentEt = (EditText) findViewById(R.id.content);
		findViewById(R.id.submit).setOnClickListener(this);
	}
	private void submit(){
		String fDescription=contentEt.getText().toString();
		// TextUtils.isEmpty rejects only zero-length text, so text made only of spaces is still
		// sent; the toast puts the field name into the Messages.INPUT_EMPTY format.
		if(TextUtils.isEmpty(fDescription)){
			ToastUtil.shortShow(String.format(Messages.INPUT_EMPTY, "反馈内容"));
			return;
		}
		final LoadingProgressDialog lpd = LoadingProgressDialog.show(this, "正在反馈...");
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("fDescription", fDescription);
		HttpRequestUtil.requestFromURL("https://api.app.example/addFeedBack", params.getRequestParams(), new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The loading dialog is hidden before any dialog or toast appears. It is hidden
				// again in onFinish, which also runs when the request fails.
				lpd.hide();
				try {
					int code = response.getInt("code");
					if(code == 0){
						AlertMsgDialog.showDialog(FeedBackActivity.this, "感谢您的反馈！", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								closeActivity();
							}
						});
						
					}else{
						ToastUtil.shortShow(response.getString("msg"));
					}
				} catch (JSONException e) {
					// A reply with no int code, or a failed reply with no msg string, ends up here
					// and is only logged, so the screen stays open.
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

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//返回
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
