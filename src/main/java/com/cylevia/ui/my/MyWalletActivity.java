/*
 * Shows the user's wallet and controls cash withdrawal. Each onResume fetches the wallet and
 * parses it into walletModel; dataInflate then writes the total into the list header and copies
 * the packet entries into walletPacketsList, which the inner adapter renders. The header's WeChat
 * and Alipay buttons get their listeners only in dataInflate, so they respond only after a
 * successful load. Each button checks for a bound mobile, unless the user turned that check off,
 * and for a total of at least 50 before opening GetCashActivity. The binding panel requests an SMS
 * code, runs a countdown on mHandler, submits mobile, password and code, and stores the returned
 * user.
 */
package com.cylevia.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.DateUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.AlertMsgDialog;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.Messages;
import com.cylevia.model.MyWalletListModel;
import com.cylevia.model.MyWalletModel;
import com.cylevia.model.UserModel;
import com.cylevia.sp.UserSPManager;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的钱包页面
 * 
 */
public class MyWalletActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * A single adapter instance that reads walletPacketsList directly; dataInflate refills that
	 * list in place and attaches this adapter again so the rows show the new entries.
	 */
	private MyWalletAdapter mAdapter = new MyWalletAdapter();
	private List<MyWalletListModel> walletPacketsList = new ArrayList<MyWalletListModel>();
	/**
	 * Replaced as a whole by each successful wallet response; the header total and both withdrawal
	 * checks read from it.
	 */
	private MyWalletModel walletModel = new MyWalletModel();
	/**
	 * When true, a withdrawal tap without a bound mobile opens the binding panel instead; cancel
	 * sets it false for the rest of this activity's life, and nothing here sets it back.
	 */
	private boolean isCheckMobile = true;// 绑定手机号提示
	final Gson gson = new GsonBuilder().create();
	final Type modelType = new TypeToken<MyWalletModel>() {
	}.getType();// 接口模型
	private ListView mListView;
	private View listHeader;
	/**
	 * Sent to GetCashActivity under the "Alipay" extra to mark the chosen channel; the WeChat path
	 * sends WXPAY under that same key.
	 */
	public static int ALIPAY = 1001;// 支付宝 提现
	public static int WXPAY = 1002;// 微信 提现
	private View bindRL;
	private View bindSucc;
	private EditText mobileET;
	private EditText passwordET;
	private EditText codeET;
	private TextView getCodeTV;
	/**
	 * Remaining countdown in milliseconds; run divides by 1000 for display, so 60000 shows "60s".
	 */
	private int smsecondsS = 60000;// 验证码倒数时间
	private Handler mHandler = new Handler();
	/**
	 * Runs once per second while the code button is disabled: each pass shows the seconds left and
	 * reposts itself, and when the counter is no longer positive it restores the label and
	 * re-enables the button without reposting. From 60000 it shows "60s" and drops to 59000; after
	 * the pass that shows "1s" the counter is 0, so the next pass ends the countdown.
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
		setContentView(R.layout.my_wallet);

		initView();
	}

	@Override
	protected void onResume() {
		// Fetching here rather than in onCreate reloads the wallet each time the screen returns to
		// the foreground, such as after GetCashActivity closes, so the shown total stays current.
		getData();
		super.onResume();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("我的钱包");
		findViewById(R.id.toBack).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		bindSucc = findViewById(R.id.bindSucc);
		bindSucc.setOnClickListener(this);
		bindRL = findViewById(R.id.bindRL);
		bindRL.setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		findViewById(R.id.bind).setOnClickListener(this);// 立即绑定
		mobileET = (EditText) findViewById(R.id.mobile);
		passwordET = (EditText) findViewById(R.id.password);
		codeET = (EditText) findViewById(R.id.smsCode);
		getCodeTV = (TextView) findViewById(R.id.getCode);
		getCodeTV.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.mList);
		// 添加列表头
		listHeader = View.inflate(this, R.layout.my_wallet_header, null);
		// The header is added once, before any adapter is set, as older ListView versions require;
		// dataInflate fills it later and attaches the adapter.
		mListView.addHeaderView(listHeader);
	}

	/**
	 * 列表头填充数据
	 */
	private void dataInflate() {

		// Listeners are attached here rather than in initView, so the withdrawal buttons do
		// nothing until a wallet response has been parsed; a reload just replaces them with the
		// same listener.
		listHeader.findViewById(R.id.wxTiXian).setOnClickListener(this);
		listHeader.findViewById(R.id.aliTiXian).setOnClickListener(this);
		// 设置总收益金额
		TextView money = (TextView) listHeader.findViewById(R.id.money);
		money.setText("￥" + walletModel.getTotleMoney());
		// 红包列表
		walletPacketsList.clear();
		// Clearing first stops a reload from appending duplicate entries; the list is changed in
		// place because the adapter reads this same field.
		walletPacketsList.addAll(walletModel.getPacketLst());
		// Setting the adapter again makes the ListView rebuild its rows from the refreshed list.
		mListView.setAdapter(mAdapter);

	}

	private void getData() {
		// 参数
		final EncryptRequestParams params = new EncryptRequestParams();
		// The wallet is requested for the logged-in user's id.
		params.put("uAid", UserUtil.getLoginUID());

		HttpRequestUtil.requestFromURL("https://api.app.example/viewWallet",
				params.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// Only code 0 counts as success; any other code shows the server's
							// msg. A response missing these keys throws JSONException, which is
							// only printed, so the screen stays as it was.
							int code = response.getInt("code");
							if (code == 0) {

								walletModel = gson.fromJson(
										response.getString("data"), modelType);// 先解析 再填充
								dataInflate();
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
					}
				});
	}

	/**
	 * 获取短信验证码
	 */
	private void getSmsCode() {
		String mobile = mobileET.getText().toString();
		// An empty mobile stops here with a toast and sends no request; the number's format is not
		// checked.
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_MOBILE);// 输入手机号
		} else {
			final LoadingProgressDialog lpd = LoadingProgressDialog.show(this,
					"正在获取验证码...");
			// 参数
			final EncryptRequestParams params = new EncryptRequestParams();
			params.put("mobile", mobile);

			HttpRequestUtil.requestFromURL("https://api.app.example/getRegistSmsCode",
					params.getRequestParams(), new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
                            // The dialog is hidden in both onSuccess and onFinish so it closes
                            // whichever callback the request reaches.
                            lpd.hide();
							try {
								int code = response.getInt("code");
								if (code == 0) {

									// The countdown starts only after the server accepts the
									// request; disabling the button blocks further code requests
									// until run re-enables it.
									mHandler.post(run);
									getCodeTV.setClickable(false);

								} else {
									ToastUtil.shortShow(response
											.getString("msg"));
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

	private void bindMobile() {
		String mobile = mobileET.getText().toString();
		String pwd = passwordET.getText().toString();
		String code = codeET.getText().toString();
		// Checks run in the order mobile, password, code, and only the first failure is reported;
		// a password shorter than 6 characters is rejected the same way as an empty one.
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_MOBILE);//输入手机号
		} else if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_PWD);//输入密码
		} else if (TextUtils.isEmpty(code)) {
			ToastUtil.shortShow(Messages.REGIST_INPUT_CODE);// 输入短信验证码
		} else {
			final LoadingProgressDialog lpd = LoadingProgressDialog.show(this,
					"正在提交...");
			// 参数
			final EncryptRequestParams params = new EncryptRequestParams();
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
								int code = response.getInt("code");
								if (code == 0) {

									Gson gson = new GsonBuilder().create();
									Type collectionType = new TypeToken<UserModel>() {
									}.getType();// 接口模型
									// The response data is the updated user, which replaces the
									// stored login; later getuMobile checks, such as in the
									// withdrawal methods, then see the bound number.
									UserModel user = gson
											.fromJson(
													response.getString("data"),
													collectionType);// 解析用户信息
									UserSPManager.saveLogin(user);// 保存用户信息
									// Swaps the binding panel for the success view, which the user
									// dismisses by tapping it.
									bindSucc.setVisibility(View.VISIBLE);
									bindRL.setVisibility(View.GONE);

								} else {
									ToastUtil.shortShow(response
											.getString("msg"));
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
	 * 我的钱包列表adapter
	 * 
	 * 
	 */
	class MyWalletAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count comes straight from walletPacketsList, which dataInflate refreshes before
			// attaching the adapter again.
			return walletPacketsList.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			// A recycled row is reused without a holder, so its child views are looked up again on
			// every call.
			if (view == null) {
				view = View.inflate(MyWalletActivity.this,
						R.layout.my_notice_item, null);
			}
			ImageView headerIv = (ImageView) view.findViewById(R.id.userImage);
			TextView nameTv = (TextView) view.findViewById(R.id.name);
			TextView messageTv = (TextView) view.findViewById(R.id.message);
			TextView timeTv = (TextView) view.findViewById(R.id.time);
			TextView moneyTv = (TextView) view.findViewById(R.id.money);
			TextView tipTv = (TextView) view.findViewById(R.id.tip);
			// The row layout is shared with the notice list, and its new-message badge is always
			// hidden for wallet entries.
			view.findViewById(R.id.isNew).setVisibility(View.GONE);

			MyWalletListModel sm = walletPacketsList.get(position);
			int wh = getResources().getDimensionPixelSize(
					R.dimen.list_my_avatar_width);// 头像大小
			String qiniuUrl = QiniuUtil.getImageUrl(sm.getAvatar(), wh, wh);
			ImageLoadUtil.loadCirImage(qiniuUrl, headerIv, wh);// 图片
			nameTv.setText(sm.getName());// 名字
			// 内容
			if ("1".equals(sm.getType())) {// 心意红包
				messageTv.setText("心意红包");
				moneyTv.setText("+￥" + sm.getMoney());
				moneyTv.setTextColor(getResources().getColor(R.color.money_pink));
			} else if ("2".equals(sm.getType())) {// 现金提现
				messageTv.setText("现金提现");
				moneyTv.setText("-￥" + sm.getMoney());
				moneyTv.setTextColor(getResources().getColor(R.color.money_green));
			} else if ("3".equals(sm.getType())) {// 夺宝付款
				messageTv.setText("夺宝付款");
				moneyTv.setText("-￥" + sm.getMoney());
				moneyTv.setTextColor(getResources().getColor(R.color.money_green));
			}

			// The stored time is in seconds and is scaled to milliseconds before formatting, so
			// "1500" becomes 1500000 ms; a non-numeric value makes Long.valueOf throw.
			timeTv.setText(DateUtil.formatDateTimeNosecend(Long.valueOf(
					sm.getTime()).longValue() * 1000));// 时间
			// For every other entry the tip is cleared, so a recycled row does not keep a previous
			// entry's tip.
			if ("1".equals(sm.getDeepest())) {
				tipTv.setText("用情最深");
			} else {
				tipTv.setText("");
			}

			return view;
		}
	}

	/**
	 * 支付宝提现
	 */
	private void doAliTixian() {
		// The mobile check comes first, so a user with no bound number sees the binding panel even
		// when the balance is below 50.
		if (isCheckMobile
				&& TextUtils.isEmpty(UserUtil.getLoginUserInfo().getuMobile())) {
			bindRL.setVisibility(View.VISIBLE);
		} else if (Float.valueOf(walletModel.getTotleMoney()) < 50) {
			AlertMsgDialog.showDialog(this, "金额不足50元，不能提现", null);

		} else {
			Intent intent = new Intent();
			intent.putExtra("Alipay", ALIPAY);
			intent.putExtra("Monery", walletModel.getTotleMoney());
			intent.setClass(MyWalletActivity.this, GetCashActivity.class);
			// With REORDER_TO_FRONT and SINGLE_TOP, an existing GetCashActivity in the task is
			// brought forward rather than a second copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentTo(intent);
		}

	}

	/**
	 * 微信提现
	 */
	private void doWXTixian() {
		// Same checks and order as the Alipay path; only the channel value WXPAY differs.
		if (isCheckMobile
				&& TextUtils.isEmpty(UserUtil.getLoginUserInfo().getuMobile())) {
			bindRL.setVisibility(View.VISIBLE);
		} else if (Float.valueOf(walletModel.getTotleMoney()) < 50) {
			AlertMsgDialog.showDialog(this, "金额不足50元，不能提现", null);
		} else {
			Intent intent = new Intent();
			intent.putExtra("Alipay", WXPAY);
			intent.putExtra("Monery", walletModel.getTotleMoney());
			intent.setClass(MyWalletActivity.this, GetCashActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentTo(intent);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.cancel: // 不再提示绑定手机
			// Turning the check off lets later withdrawal taps go straight to the balance check,
			// even with no bound mobile.
			isCheckMobile = false;
			bindRL.setVisibility(View.GONE);
			break;
		case R.id.close: // 关闭
			bindRL.setVisibility(View.GONE);
			break;
		// Tapping the panel's backdrop hides it just as close does, and unlike cancel it keeps the
		// mobile check on.
		case R.id.bindRL:
			bindRL.setVisibility(View.GONE);
			break;
		case R.id.getCode:// 获取短信验证码
			getSmsCode();
			break;
		case R.id.bind:// 立即绑定
			bindMobile();
			break;
		case R.id.bindSucc:// 绑定成功
			bindSucc.setVisibility(View.GONE);
			break;
		case R.id.wxTiXian:// 微信提现
			doWXTixian();
			break;
		case R.id.aliTiXian:// 支付宝提现
			doAliTixian();
			break;
		}

	}

}
