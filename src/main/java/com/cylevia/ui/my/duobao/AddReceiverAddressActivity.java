/*
 * Collects a delivery name, phone number, optional postcode and address, checks them, and posts
 * them with the item id from the launching intent and the logged-in user id. addressCommit stops
 * at the first failed check with a toast. Otherwise it arms a 7.5-second timeout on the static
 * handler, shows a loading dialog and sends the request. The response callbacks cancel the timeout
 * and dismiss the dialog. A reply code of 0 reveals an overlay layer; tapping it, or the jixu
 * view, moves on to YiYuanDuoBaoActivity.
 */
package com.cylevia.ui.my.duobao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

import org.json.JSONObject;

public class AddReceiverAddressActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv;// 软键盘回收
	private TextView title;// 标题
	private Button btok;// 提交
	private EditText usenum;// 用户手机号
	private EditText useaddress;// 收货地址
	private EditText usename;// 姓名
	private EditText usecode;// 邮编
	private ImageView iv;
	private RelativeLayout toback;
	private InputMethodManager imm;
	private RelativeLayout relativeLayout;

	private String postNo; // 邮编
	private String mobile; // 手机号
	private String name; // 姓名
	private String address; // 地址

	/**
	 * Loading state of this screen; a second submit replaces lpd and the timeout task cancels or
	 * dismisses only the newest dialog.
	 */
	private static Handler handler = new Handler();
	private LoadingProgressDialog lpd;
	/**
	 * Runs 7.5 s after a submit unless a response callback or onDestroy removes it first, closing
	 * whichever dialog lpd holds when it fires.
	 */
	private Runnable run = new Runnable() {

		@Override
		public void run() {
			lpd.dismiss();
			ToastUtil.shortShow(" 网络访问超时");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_receiver_address);
		initView();


	}

	@Override
	protected void onDestroy() {
		// The handler is static and outlives this activity, so the pending timeout is removed here
		// to keep it from touching a destroyed screen's dialog.
		handler.removeCallbacks(run);
		if (lpd != null) {
			lpd.dismiss();
		}
		super.onDestroy();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_text);
		tv = (TextView) findViewById(R.id.tv_ara);
		title.setText("添加收货地址");
		iv = (ImageView) findViewById(R.id.iv_ara);
		iv.setOnClickListener(this);
		findViewById(R.id.rl_ara).setOnClickListener(this);
		findViewById(R.id.jixu).setOnClickListener(this);
		relativeLayout=(RelativeLayout)findViewById(R.id.rl_ara_mengceng);
		relativeLayout.setOnClickListener(this);

		useaddress = (EditText) findViewById(R.id.et_ara_useraddress);
		usecode = (EditText) findViewById(R.id.et_ara_userpostcode);
		usename = (EditText) findViewById(R.id.et_ara_username);

		usenum = (EditText) findViewById(R.id.et_ara_usernum);

		btok = (Button) findViewById(R.id.bt_ara_commit);
		toback = (RelativeLayout) findViewById(R.id.toBack);
		toback.setOnClickListener(this);
		btok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			this.closeActivity();
			break;
		case R.id.iv_ara:
		case R.id.rl_ara:
			// Tapping the icon or the background layout hides the keyboard; tv's window token
			// identifies this activity's window for the hide call.
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(tv.getWindowToken(), 0);
			}
			break;

		case R.id.bt_ara_commit:
			addressCommit();

			break;

		// The overlay layer and the continue view share one action: leave this screen through
		// closeTo and open YiYuanDuoBaoActivity.
		case R.id.rl_ara_mengceng:
		case R.id.jixu:
			Intent intent = new Intent(this,YiYuanDuoBaoActivity.class);
			closeTo(intent);
			break;

		default:
			break;

		}

	}

	private void addressCommit() {
		// The tId extra is forwarded unchanged as the request's tId; getStringExtra gives null if
		// the launcher did not supply it.
		String tid = getIntent().getStringExtra("tId");// 商品id

		String AId = UserUtil.getLoginUID();
		address = useaddress.getText().toString().trim(); // 地址
		postNo = usecode.getText().toString().trim(); // 邮编
		name = usename.getText().toString().trim(); // 姓名
		mobile = usenum.getText().toString().trim(); // 手机号
		// Checks run in this order and only the first failure is reported, e.g. an empty name with
		// a 10-digit phone shows only the name prompt. The phone check looks at length only, so 11
		// characters of any kind pass.
		if (name.length() == 0) {
			ToastUtil.shortShow("请输入姓名！");
		} else if (mobile.length() != 11) {
			ToastUtil.shortShow("请输入正确手机号码！");
		}else if (postNo.length() != 6 && postNo.length() !=0) {
			ToastUtil.shortShow("邮编必需为6位");
		}else if (address.length() == 0) {
			ToastUtil.shortShow("请输入地址！");
		} else {
			// 1000 * 7 + 500 = 7500 ms. The timeout is posted before the dialog exists, but on the
			// main thread lpd is assigned long before it can fire.
			handler.postDelayed(run, 1000 * 7 + 500);

			EncryptRequestParams params = new EncryptRequestParams();
			params.put("uAid", AId);
			params.put("tId", tid);
			params.put("name", name);
			params.put("address", address);
			params.put("mobile", mobile);
			// An empty postcode is left out of the request instead of being sent as an empty
			// value.
			if (postNo.length() != 0) {
				params.put("postNo", postNo);
			}

			lpd = LoadingProgressDialog.show(this, "正在加载...");
			HttpRequestUtil.requestFromURL("https://api.mall.example/addTreasureAddress", params.getRequestParams(), new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					handler.removeCallbacks(run);
					lpd.dismiss();
					try {
						int code = response.getInt("code");
						// A missing or non-integer code makes getInt throw, which lands in the
						// catch and shows the same retry toast as a non-zero code.
						if (code == 0) {
							relativeLayout.setVisibility(relativeLayout.VISIBLE);
						} else {
							ToastUtil.shortShow("提交失败，请重试！");
						}
					} catch (Exception e) {
						ToastUtil.shortShow("提交失败，请重试！");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString,
							throwable);
					lpd.dismiss();
					handler.removeCallbacks(run);
					ToastUtil.shortShow("提交失败，请重试！");
				}

				@Override
				public void onFinish() {
					// onFinish follows the success or failure callback, so the dialog also closes
					// for replies that reach neither override above.
					lpd.dismiss();
				}
			});
		}
	}
}
