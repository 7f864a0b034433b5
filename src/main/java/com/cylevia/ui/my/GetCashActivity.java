/*
 * Lets the user withdraw wallet cash in multiples of 50, through Alipay or WeChat. The launching
 * intent supplies the payout route in the "Alipay" extra and the balance string in "Monery".
 * onResume reads both and then builds the views, so the count field starts at the largest count
 * the balance allows. Submit checks the form and calls doZFBTixian or doWXTixian. A code of 0 from
 * either leads to qureyMonery, which shows the new balance on a success overlay; the overlay's
 * buttons close this screen or open the main or YiYuanDuoBao screen.
 */
package com.cylevia.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.duobao.YiYuanDuoBaoActivity;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 现金提现
 */
public class GetCashActivity extends BaseActivity implements View.OnClickListener{

	public static Handler mhandler = null;
	
	public static final int NOTIFY_DATA_RETRIEVE  = 103 ;
	private TextView cnTitleTv;
	private EditText zfCountTv;
	private EditText zfNameTv;
	private TextView zfCashTv;
	private EditText zfSize;
	private LinearLayout rlAlipay;
	private RelativeLayout rlSuccessMengCeng;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_getcash);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both values are read on every resume because onPause sets code to 0, and initView needs
		// both, so it runs after them.
		code = getIntent().getIntExtra("Alipay", 0);
		TotleMoney = getIntent().getStringExtra("Monery");
		initView();

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing the route here means each resume reads it again from the intent. If the extra
		// is absent it becomes 0, which takes the WeChat path.
		code = 0;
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
		cnTitleTv.setText("现金提现");
		findViewById(R.id.toBack).setOnClickListener(this);
		zfCountTv = (EditText) findViewById(R.id.zfcount);
		zfNameTv = (EditText) findViewById(R.id.zfname);
		zfCashTv = (TextView) findViewById(R.id.zfcash);
		zfSize = (EditText) findViewById(R.id.zfsize);
		rlAlipay = (LinearLayout) findViewById(R.id.layout1);
		tvSurplusMonery = (TextView) findViewById(R.id.tv_surplusmonery);
		zhifuline = findViewById(R.id.v_zhifu_line1);
		rlSuccessMengCeng = (RelativeLayout) findViewById(R.id.rl_tixian_mengcengsuc);
		findViewById(R.id.rl_mengceng_lookgoods).setOnClickListener(this);
		findViewById(R.id.rl_tixian_mengcengsuc).setOnClickListener(this);
		findViewById(R.id.rl_mengceng_snatch).setOnClickListener(this);
		// Float.parseFloat throws on a null or non-numeric "Monery" extra, so the launching intent
		// must carry a numeric string.
		allMonery = Float.parseFloat(TotleMoney);
		// Only the value 1001 selects the Alipay route: it shows the account block and its
		// divider, and it later makes submit require an account.
		if (code == 1001) {
			rlAlipay.setVisibility(View.VISIBLE);
			zhifuline.setVisibility(View.VISIBLE);
		}
		// The cast happens before the division, so the balance is cut to an int and then
		// integer-divided. For example, 175.5 becomes 175, which gives 3 units, shown as 150 in
		// the cash field.
		size = (int) allMonery / 50;
		zfSize.setText(size+"");
		zfSize.setSelection((size+"").length());
		zfCashTv.setText((size * 50)+"");
		zfSize.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The watcher keeps the count between 1 and size and shows count × 50 in the cash
				// field; each setText here runs this method again with the corrected text.
				if (s.toString().equals("0")) {
					zfSize.setText("1");
					zfCashTv.setText("50");
					ToastUtil.shortShow("提现金额不得小于50元");

				}else if (!s.toString().equals("")) {
					int t = Integer.parseInt(s.toString());
					// With size 3, typing 5 is cut back to 3, a toast warns that this is more than
					// the balance, and the cash field shows 150.
					if (t > size) {
						t = size;
						ToastUtil.shortShow("提现金额不得大于钱包余额");
						zfSize.setText("" + t);
						zfCashTv.setText(t * 50 + "");
					} else {
						zfCashTv.setText(t * 50 + "");
					}
				} else {
					// Clearing the count also clears the cash field, which submit then rejects
					// with GET_CASH_ZFCASH.
					zfCashTv.setText("");
				}
			}
		});

		findViewById(R.id.submit).setOnClickListener(this);
	}

	/**
	 * Route code from the intent: 1001 selects Alipay, and any other value selects WeChat.
	 */
	int code;
	// 可用余额
	float allMonery;
	/**
	 * The largest number of 50-unit withdrawals the balance allows, and so the upper limit for the
	 * count field.
	 */
	int size;
	private TextView tvSurplusMonery;
	private String TotleMoney;
	private View zhifuline;

	/**
	 * 提交
	 */
	private void submit() {
		// The checks run in this order: account (Alipay only), name present, name at least two
		// characters long, cash present. The first failed check shows its toast and stops, and a
		// request is sent only when all of them pass.
		String zfCount = null;
		if (code == 1001) {
			if(TextUtils.isEmpty(zfCountTv.getText().toString())){
				ToastUtil.shortShow(Messages.GET_CASH_ZFCOUNT);
				return;
			}else{
				zfCount=zfCountTv.getText().toString();
			}
		}
		if (TextUtils.isEmpty(zfNameTv.getText().toString())) {
			ToastUtil.shortShow(Messages.GET_CASH_ZFNAME);
		}else if(zfNameTv.getText().length()<2){
			ToastUtil.shortShow(Messages.NAME_LENGTH);
		}else{
			String zfName=zfNameTv.getText().toString();
			if(TextUtils.isEmpty(zfCashTv.getText().toString())){
				ToastUtil.shortShow(Messages.GET_CASH_ZFCASH);
			}else{
				String zfCash=zfCashTv.getText().toString();
				// The Alipay request also sends the account; the WeChat request sends the
				// logged-in user id in its place.
				if (code == 1001) {
					doZFBTixian(zfCount,zfName,zfCash);
				} else {
					doWXTixian(zfCash,zfName);
				}
			}
		}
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

		case R.id.rl_tixian_mengcengsuc:
			closeActivity();
			break;

		case R.id.rl_mengceng_lookgoods:
			rlSuccessMengCeng.setVisibility(View.GONE);

			// Sets MainActivity's static TO_INDEX to 2 before starting it. REORDER_TO_FRONT with
			// SINGLE_TOP brings an existing instance to the front instead of adding a new one, and
			// finish removes this screen.
			MainActivity.TO_INDEX = 2;
			Intent intent = new Intent();
			intent.setClass(GetCashActivity.this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentTo(intent);
			finish();
			break;
		case R.id.rl_mengceng_snatch:
			rlSuccessMengCeng.setVisibility(View.GONE);
			intent = new Intent();
			intent.setClass(GetCashActivity.this, YiYuanDuoBaoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentTo(intent);
			finish();
			break;
		default:
			break;
		}
	}

	
	private void doZFBTixian(String erAccountId,String erAccountName,String erMoney) {
		final LoadingProgressDialog lpd = LoadingProgressDialog.show(this);
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("erAccountId", erAccountId);
		params.put("erAccountName", erAccountName);
		params.put("erMoney", erMoney);
		HttpRequestUtil.requestFromURL("https://api.app.example/addEncashMent", params.getRequestParams(), new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					// On code 0 the balance query runs and the dialog is dismissed. Other codes
					// show the server msg in a toast, and onFinish hides the dialog in every case.
					int code = response.getInt("code");
					if(code == 0){
						qureyMonery();
						lpd.dismiss();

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
				lpd.hide();
			}
		});
	}

	private void doWXTixian(String zfCash,String zfName) {
		final LoadingProgressDialog lpd = LoadingProgressDialog.show(this, "正在提交...");
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("uAid", UserUtil.getLoginUID());
		params.put("erMoney", zfCash);
		params.put("realName", zfName);

		HttpRequestUtil.requestFromURL("https://api.app.example/addEncashMentByWeixin20", params.getRequestParams(), new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				lpd.hide();
				try {
					int code = response.getInt("code");
					if(code == 0){
						qureyMonery();

					}else if(code == 6){

						AlertMsgDialog.showDialog(GetCashActivity.this, "查看操作流程", "微信提现需要先关注“撒个娇”服务号", new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								intent.setClass(GetCashActivity.this, MyWalletWXAttentionActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT| Intent.FLAG_ACTIVITY_SINGLE_TOP);
								intentTo(intent);
							}
						});
					}
					else{
						// Any other non-zero code shows the server's msg in a dialog with no click
						// handler.
						AlertMsgDialog.showDialog(GetCashActivity.this, response.getString("msg"), null);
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

	private String IntenerMonery;

	
	/**
	 * Fetches the wallet balance with an empty parameter set. On code 0 it saves the data string,
	 * writes it into the balance label and shows the success overlay; failures and other codes
	 * leave the overlay hidden.
	 */
	private void qureyMonery() {

		HttpRequestUtil.requestFromURL("https://api.app.example/viewWalletMoney", new EncryptRequestParams().getRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if(code == 0){
						IntenerMonery = response.getString("data");
						tvSurplusMonery.setText("您账户余额为： "+IntenerMonery+"元");
						rlSuccessMengCeng.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
}
