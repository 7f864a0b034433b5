/*
 * Shows one fundraising item named by the CAID extra: getData fetches its detail, Gson parses it
 * into gyModel, and inflateView fills a list header and a pay-list adapter from that model. Both
 * getData and addCommons show the shared static loadingDialog and start a MyHandler that ticks
 * every second and gives up after eleven ticks; each response path stops that timer. Clicks route
 * through one onClick switch, where most actions open other screens, or send a logged-out user to
 * MainActivity. A posted comment is inserted into gyModel locally, so the list redraws without a
 * reload.
 */
package com.cylevia.ui.gongyi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.CommonvealDetail;
import com.cylevia.model.GongYiDetailModel;
import com.cylevia.model.ShareModel;
import com.cylevia.model.WitnessList;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.util.ShareUtil;
import com.cylevia.util.UserUtil;
import com.cylevia.widget.MyFlowLayout;
import com.cylevia.widget.MyGridView;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class GongYiDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Sent as "cAid" in the detail request; assigned only in onCreate from the extra keyed by
	 * C_AID.
	 */
	private String cAid;// 众筹ID
	/**
	 * Extra key a caller fills with the item id before starting this screen; without that extra,
	 * getStringExtra puts null into cAid.
	 */
	public static String C_AID = "CAID";// 众筹ID
	private TextView title;
	private RelativeLayout reportTips;
	private RelativeLayout[] zuoZhengRl = new RelativeLayout[8];// 8个作证人头像

	private ImageView eventImage, morePerson;

	private TextView supportNumber;

	private RelativeLayout cut_item6;
	private LinearLayout raisesFound, commemts;

	private TextView schedule, hadMoney, targetMoneys, surplusTime, eventInfo,
			acceptPerson, acceptMoneyPerson, zuoZhengCount, nameAndCommit,
			thePersonSay, goodnessSpread, meToTestify, noZuoZheng;

	private EditText pinglunText;

	private RelativeLayout pinglunView, accepterPersonInfo,
			accepterMoneyProve, seekHelp;

	private ProgressBar eventProgress;

	private MyGridView eventImageGrid;

	/**
	 * Index i of zuoZhengPhoto and of zuoZhengArrows belongs to the same slot, so changeJianTou
	 * uses one index for both; supportImage holds six separate slots.
	 */
	private ImageView[] zuoZhengPhoto = new ImageView[8], zuoZhengArrows = new ImageView[8],
			supportImage = new ImageView[6];

	/**
	 * Starts as an empty model; each successful getData replaces it whole, and all later reads go
	 * through getCommonvealDetail() on the current instance.
	 */
	GongYiDetailModel gyModel = new GongYiDetailModel();
	final Gson gson = new GsonBuilder().create();
	/**
	 * Type given to gson.fromJson in getData to build a GongYiDetailModel from the "data" string.
	 */
	final Type modelType = new TypeToken<GongYiDetailModel>() {
	}.getType();

	private ListView gyDetailList;
	private ListAdapter adapter;

	/**
	 * Pay-list row whose comment button was tapped last; set in the pinglun case of onClick and
	 * read by addCommons for cpId and for where to insert the new comment. Parameters named
	 * position in onItemClick, startImgsActivity and changeJianTou hide this field.
	 */
	private int position; // 点击的位置
	/**
	 * Static, so every instance of this activity shares one reference; getData always replaces it,
	 * addCommons creates one only when it is null, and the success branches null it.
	 */
	private static LoadingProgressDialog loadingDialog;
	private MyHandler handler;
	/**
	 * Used both as the Message.what code that MyHandler switches on and as the 1000 ms delay
	 * between ticks; it must stay a compile-time constant for the case label.
	 */
	private final int INTNET_TIME_OUT = 1000;
	/**
	 * Tick counter for MyHandler; every response path resets it to 0, and so does the handler when
	 * it gives up.
	 */
	private int time = 0;
	/**
	 * Read in onResume, where 1 triggers a reload; onPause resets it to 0, so only a 1 written
	 * while this screen is paused survives to the next onResume.
	 */
	public static int helped = 0;

	/**
	 * 0 until the first successful parse, then 1; nothing resets it, so a later failed reload
	 * leaves actions working against the earlier gyModel.
	 */
	private int ONINTENTER = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gongyi_detail);
		cAid = getIntent().getStringExtra(C_AID);
		// Must run before getData, because inflateView, reached from getData's callback, writes
		// into the views looked up here.
		initView();
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first load already happens in onCreate, so this reloads only when helped was set to
		// 1.
		if (helped == 1) {
			getData();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		helped = 0;
	}

	/**
	 * Most widgets live in a separately inflated layout that becomes the ListView header, so they
	 * are found through listHeader rather than through the activity's findViewById.
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title_text);
		reportTips = (RelativeLayout) findViewById(R.id.reportTips);
		pinglunText = (EditText) findViewById(R.id.pinglunText);
		pinglunView = (RelativeLayout) findViewById(R.id.pinglunView);
		seekHelp = (RelativeLayout) findViewById(R.id.seekHelp);

		findViewById(R.id.iSee).setOnClickListener(this);
		findViewById(R.id.bgReportTip).setOnClickListener(this);
		findViewById(R.id.sendPingLun).setOnClickListener(this);
		findViewById(R.id.toBack).setOnClickListener(this);
		findViewById(R.id.loveHeart).setOnClickListener(this);
		findViewById(R.id.helpTa).setOnClickListener(this);
		findViewById(R.id.shareBg).setOnClickListener(this);
		findViewById(R.id.closeSeekHelp).setOnClickListener(this);
		findViewById(R.id.shareToFriends).setOnClickListener(this);
		findViewById(R.id.seekHelpCircle).setOnClickListener(this);

		// Inflated without a parent; it is attached only through addFooterView below.
		View footer = View.inflate(this, R.layout.gongyi_footer, null);
		gyDetailList = (ListView) findViewById(R.id.gyDetailList);

		View listHeader = View.inflate(this, R.layout.gy_detail_list_header,
				null);
		eventImage = (ImageView) listHeader.findViewById(R.id.eventImage);

		supportImage[0] = (ImageView) listHeader.findViewById(R.id.image1);
		supportImage[1] = (ImageView) listHeader.findViewById(R.id.image2);
		supportImage[2] = (ImageView) listHeader.findViewById(R.id.image3);
		supportImage[3] = (ImageView) listHeader.findViewById(R.id.image4);
		supportImage[4] = (ImageView) listHeader.findViewById(R.id.image5);
		supportImage[5] = (ImageView) listHeader.findViewById(R.id.image6);

		supportNumber = (TextView) listHeader.findViewById(R.id.supportNumber);
		cut_item6 = (RelativeLayout) listHeader.findViewById(R.id.cut_item6);
		schedule = (TextView) listHeader.findViewById(R.id.schedule);
		hadMoney = (TextView) listHeader.findViewById(R.id.hadMoney);

		noZuoZheng = (TextView) listHeader.findViewById(R.id.noZuozheng);
		goodnessSpread = (TextView) listHeader
				.findViewById(R.id.goodnessSpread);
		surplusTime = (TextView) listHeader.findViewById(R.id.surplusTime);
		targetMoneys = (TextView) listHeader.findViewById(R.id.targetMoneys);
		eventInfo = (TextView) listHeader.findViewById(R.id.eventInfo);

		acceptPerson = (TextView) listHeader.findViewById(R.id.acceptPerson);
		acceptMoneyPerson = (TextView) listHeader
				.findViewById(R.id.acceptMoneyPerson);

		zuoZhengCount = (TextView) listHeader.findViewById(R.id.zuoZhengCount);
		morePerson = (ImageView) listHeader.findViewById(R.id.morePerson);

		nameAndCommit = (TextView) listHeader.findViewById(R.id.nameAndCommit);
		thePersonSay = (TextView) listHeader.findViewById(R.id.thePersonSay);
		meToTestify = (TextView) listHeader.findViewById(R.id.meToTestify);
		// Wired once here; the avatar and morePerson listeners depend on data, so setProvePhoto
		// sets them instead.
		meToTestify.setOnClickListener(this);
		eventImageGrid = (MyGridView) listHeader
				.findViewById(R.id.eventImageGrid);
		accepterPersonInfo = (RelativeLayout) listHeader
				.findViewById(R.id.accepterPersonInfo);
		eventProgress = (ProgressBar) listHeader
				.findViewById(R.id.eventProgress);

		raisesFound = (LinearLayout) listHeader.findViewById(R.id.raisesFound);
		accepterMoneyProve = (RelativeLayout) listHeader
				.findViewById(R.id.accepterMoneyProve);
		listHeader.findViewById(R.id.reportTA).setOnClickListener(this);

		zuoZhengRl[0] = (RelativeLayout) listHeader.findViewById(R.id.img1);
		zuoZhengRl[1] = (RelativeLayout) listHeader.findViewById(R.id.img2);
		zuoZhengRl[2] = (RelativeLayout) listHeader.findViewById(R.id.img3);
		zuoZhengRl[3] = (RelativeLayout) listHeader.findViewById(R.id.img4);
		zuoZhengRl[4] = (RelativeLayout) listHeader.findViewById(R.id.img5);
		zuoZhengRl[5] = (RelativeLayout) listHeader.findViewById(R.id.img6);
		zuoZhengRl[6] = (RelativeLayout) listHeader.findViewById(R.id.img7);
		zuoZhengRl[7] = (RelativeLayout) listHeader.findViewById(R.id.img8);

		zuoZhengPhoto[0] = (ImageView) listHeader.findViewById(R.id.image11);
		zuoZhengPhoto[1] = (ImageView) listHeader.findViewById(R.id.image22);
		zuoZhengPhoto[2] = (ImageView) listHeader.findViewById(R.id.image33);
		zuoZhengPhoto[3] = (ImageView) listHeader.findViewById(R.id.image44);
		zuoZhengPhoto[4] = (ImageView) listHeader.findViewById(R.id.image55);
		zuoZhengPhoto[5] = (ImageView) listHeader.findViewById(R.id.image66);
		zuoZhengPhoto[6] = (ImageView) listHeader.findViewById(R.id.image77);
		zuoZhengPhoto[7] = (ImageView) listHeader.findViewById(R.id.image88);

		zuoZhengArrows[0] = (ImageView) listHeader.findViewById(R.id.arrows1);
		zuoZhengArrows[1] = (ImageView) listHeader.findViewById(R.id.arrows2);
		zuoZhengArrows[2] = (ImageView) listHeader.findViewById(R.id.arrows3);
		zuoZhengArrows[3] = (ImageView) listHeader.findViewById(R.id.arrows4);
		zuoZhengArrows[4] = (ImageView) listHeader.findViewById(R.id.arrows5);
		zuoZhengArrows[5] = (ImageView) listHeader.findViewById(R.id.arrows6);
		zuoZhengArrows[6] = (ImageView) listHeader.findViewById(R.id.arrows7);
		zuoZhengArrows[7] = (ImageView) listHeader.findViewById(R.id.arrows8);

		// Header and footer are added here, before inflateView sets the adapter, an order that
		// older ListView versions require.
		gyDetailList.addHeaderView(listHeader);
		gyDetailList.addFooterView(footer);

		// Any touch on the list, including the start of a scroll, hides the comment bar; returning
		// false lets the list still handle the touch.
		gyDetailList.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (pinglunView.getVisibility() == View.VISIBLE) {
					pinglunView.setVisibility(View.GONE);
				}
				return false;
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// GridAdapter and CKGridAdapter tag each cell with their whole image array, so a tap
		// yields every URL of that grid, and position is the index inside it.
		String[] imgs = (String[]) view.getTag();
		startImgsActivity(imgs, position);
	}

	/**
	 * 获取所有数据
	 */
	private void getData() {
		// Each call replaces loadingDialog and handler with new instances and starts the tick
		// timer.
		loadingDialog = LoadingProgressDialog.show(GongYiDetailActivity.this,
				"正在加载...");
		handler = new MyHandler();
		// The message code 1000 is posted after 1000 ms, the first tick.
		handler.sendEmptyMessageDelayed(INTNET_TIME_OUT, INTNET_TIME_OUT);
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("cAid", cAid);
		params.put("uAid", UserUtil.getLoginUID());

		HttpRequestUtil.requestFromURL(
				"https://api.charity-app.example/viewCommonveal",
				params.getRequestParams(), new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							// Any code other than 0 counts as failure and shows no message; a
							// missing "code" or "data" key throws JSONException and goes to the
							// catch.
							int code = response.getInt("code");
							if (code == 0) {
								// Set only after a successful load; loveHeart, helpTa, iSee and
								// meToTestify check it so they do nothing until gyModel holds server data.
								ONINTENTER = 1;
								gyModel = gson.fromJson(
										response.getString("data"), modelType);
								// Runs before the timer is stopped, so an exception in
								// inflateView, such as Integer.parseInt on a non-integer amount,
								// skips the lines below; the catch then stops the timer and
								// dismisses the dialog.
								inflateView(gyModel.getCommonvealDetail());

								time = 0;
								handler.removeCallbacksAndMessages(null);
								loadingDialog.dismiss();
								// Only this branch clears both fields, which lets addCommons
								// create a new dialog and timer later; the else and catch paths
								// leave them set.
								loadingDialog = null;
								handler = null;
							} else {
								time = 0;
								handler.removeCallbacksAndMessages(null);
								loadingDialog.dismiss();
							}

						} catch (Exception e) {
							time = 0;
							handler.removeCallbacksAndMessages(null);
							loadingDialog.dismiss();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						time = 0;
						handler.removeCallbacksAndMessages(null);
						loadingDialog.dismiss();
					}

					@Override
					public void onFinish() {
						// Runs after onSuccess or onFailure; after a successful load loadingDialog
						// is already null, so this acts only on the paths that left it set.
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				});
	}

	/**
	 * Hides the soft keyboard through the focused view's window token; with nothing focused it
	 * does nothing.
	 */
	private void hideKeywordMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = this.getCurrentFocus();
		if (focusView != null) {
			imm.hideSoftInputFromWindow(focusView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Handles every click wired to this activity, including the per-row comment buttons from
	 * ListAdapter. A logged-out user is instead sent to MainActivity with TO_INDEX 3, using
	 * SINGLE_TOP and REORDER_TO_FRONT so that an existing MainActivity is reused and brought
	 * forward.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.shareBg:
		// Both views only hide the share panel.
		case R.id.closeSeekHelp:
			seekHelp.setVisibility(View.GONE);
			break;
		case R.id.shareToFriends:
			if (UserUtil.isUserLogin()) {
				shareToFriend();
			} else {
				MainActivity.TO_INDEX = 3;
				Intent intent = new Intent();
				intent.setClass(GongYiDetailActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent);
			}
			break;
		case R.id.seekHelpCircle:
			if (UserUtil.isUserLogin()) {
				seekHelpCircle();
			} else {
				MainActivity.TO_INDEX = 3;
				Intent intent = new Intent();
				intent.setClass(GongYiDetailActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent);
			}
			break;
		// Needs a loaded model, then a login; when both hold, it only opens the seekHelp panel,
		// whose buttons are handled by the shareToFriends and seekHelpCircle cases.
		case R.id.loveHeart:
			if (ONINTENTER != 0) {
				if (UserUtil.isUserLogin()) {
					seekHelp.setVisibility(View.VISIBLE);
				} else {
					MainActivity.TO_INDEX = 3;
					Intent intent = new Intent();
					intent.setClass(GongYiDetailActivity.this,
							MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intentTo(intent);
				}
			}
			break;
		case R.id.helpTa:
			if (ONINTENTER != 0) {
				if (UserUtil.isUserLogin()) {
					// The share info and the id come from the current gyModel and reach
					// NewGongYiPayActivity as extras.
					ShareModel shareInfo = gyModel.getCommonvealDetail()
							.getShareInfo();
					Intent intent = new Intent();
					intent.setClass(this, NewGongYiPayActivity.class);
					intent.putExtra(NewGongYiPayActivity.CAID, gyModel
							.getCommonvealDetail().getcAId());
					intent.putExtra(NewGongYiPayActivity.SHAREINFOR, shareInfo);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intentTo(intent);
				} else {
					MainActivity.TO_INDEX = 3;
					Intent intent = new Intent();
					intent.setClass(GongYiDetailActivity.this,
							MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intentTo(intent);
				}
			}
			break;
		case R.id.bgReportTip:
			reportTips.setVisibility(View.GONE);
			break;
		case R.id.iSee:
			// The tip panel closes on every tap, even before data has loaded; only the
			// ReportActivity launch waits for ONINTENTER.
			reportTips.setVisibility(View.GONE);
			if (ONINTENTER == 0) break;
			// Declared directly in the switch block, so its scope covers every later case;
			// reportTA, meToTestify and morePerson assign to this same variable, and moving it
			// into braces would stop them compiling.
			Intent intent = new Intent();
			intent.setClass(this, ReportActivity.class);
			intent.putExtra("cAid", gyModel.getCommonvealDetail().getcAId());
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
			break;
		case R.id.sendPingLun:
			String pingLun = pinglunText.getText().toString();
			// Only an empty string is refused; text of only spaces passes and is sent.
			if (pingLun.length() == 0) {
				ToastUtil.shortShow("内容不能为空！");
				return; // 内容为空 不去网络请求

			}
			addCommons(pingLun);
			break;
		case R.id.reportTA:
			if (UserUtil.isUserLogin()) {
				reportTips.setVisibility(View.VISIBLE);
			} else {
				MainActivity.TO_INDEX = 3;
				intent = new Intent();
				intent.setClass(GongYiDetailActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent);
			}
			break;
		case R.id.meToTestify:
			if (UserUtil.isUserLogin()) {
				// Checked after the login test, so a logged-in tap before the first load does
				// nothing, while a logged-out tap still redirects.
				if (ONINTENTER == 0) break;
				intent = new Intent();
				intent.setClass(this, RaisetestifyActivity.class);
				intent.putExtra("cAid", gyModel.getCommonvealDetail().getcAId());
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent);
			} else {
				MainActivity.TO_INDEX = 3;
				intent = new Intent();
				intent.setClass(GongYiDetailActivity.this, MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent);
			}
			break;
		case R.id.image11:
			// Each slot passes its own index; setProvePhoto puts a listener only on slots backed
			// by a WitnessList entry, which keeps changeJianTou's get(i) inside the list.
			changeJianTou(0, 8); // 默认可以显示8个
			break;
		case R.id.image22:
			changeJianTou(1, 8);
			break;
		case R.id.image33:
			changeJianTou(2, 8);
			break;
		case R.id.image44:
			changeJianTou(3, 8);
			break;
		case R.id.image55:
			changeJianTou(4, 8);
			break;
		case R.id.image66:
			changeJianTou(5, 8);
			break;
		case R.id.image77:
			changeJianTou(6, 8);
			break;
		case R.id.image88:
			changeJianTou(7, 8);
			break;
		case R.id.morePerson:
			// 爱心人士
			List<WitnessList> cd = gyModel.getCommonvealDetail()
					.getWitnessList();
			intent = new Intent();
			intent.setClass(this, LovePeopleActivity.class);
			intent.putExtra(LovePeopleActivity.GONG_YI_DETAIL, (Serializable) cd);
			intent.putExtra(LovePeopleActivity.CAID, gyModel
					.getCommonvealDetail().getcAId());

			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);

			break;
		case R.id.pinglun:
			
			 // Tag chain set in ListAdapter.getView: the button's tag is the row's comment layout,
			 // and that layout's tag is the row index, which becomes the position field.
			 // Commenting also requires payFlg "1".
			 if(UserUtil.isUserLogin()){
			 if("1".equals(gyModel.getCommonvealDetail().getPayFlg())){
				 commemts = (LinearLayout) v.getTag();
					position = (Integer) commemts.getTag();
					pinglunView.setVisibility(View.VISIBLE);
					pinglunText.requestFocus();
					InputMethodManager imm = (InputMethodManager) pinglunText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard's state; with the keyboard hidden, this
					// opens it for pinglunText, which was just given focus.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			 }else{
				 ToastUtil.shortShow("资助善款后发布评论");
			 }
			 }else{
			 MainActivity.TO_INDEX = 3;
			 Intent intent2 = new Intent();
			 intent2.setClass(GongYiDetailActivity.this, MainActivity.class);
			 intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
			 | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			 intentTo(intent2);
			 }

			break;
		default:
			break;
		}
	}

	/**
	 * 分享给微信好友
	 */
	private void shareToFriend() {
		// With no share info this does nothing and shows no message; unlike seekHelpCircle,
		// neither outcome hides the seekHelp panel.
		if (gyModel.getCommonvealDetail().getShareInfo() != null) {
			ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {

				@Override
				public void onFailure() {
					ToastUtil.shortShow("分享失败，请重试");
				}

				@Override
				public void onComplete() {
					ToastUtil.shortShow("分享成功");
				}
			};
			ShareUtil.shareToWXFreind(GongYiDetailActivity.this, gyModel
					.getCommonvealDetail().getShareInfo(), callBack);
		}

	}

	/**
	 * 分享到朋友圈
	 */
	private void seekHelpCircle() {
		// Both share outcomes show a toast, then close the seekHelp panel.
		if (gyModel.getCommonvealDetail().getShareInfo() != null) {
			ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {

				@Override
				public void onFailure() {
					ToastUtil.shortShow("分享失败，请重试");
					seekHelp.setVisibility(View.GONE);
				}

				@Override
				public void onComplete() {
					ToastUtil.shortShow("分享成功");
					seekHelp.setVisibility(View.GONE);
				}
			};
			ShareUtil.shareToWXCircle(GongYiDetailActivity.this, gyModel
					.getCommonvealDetail().getShareInfo(), callBack);
		}

	}

	/**
	 * Hands the grid's image array, as a Serializable extra, and the tapped index to
	 * ImagesActivity.
	 */
	private void startImgsActivity(String[] imgs, int position) {
		Intent intent = new Intent();
		intent.setClass(this, ImagesActivity.class);
		intent.putExtra(ImagesActivity.GY_MODEL, (Serializable) imgs);
		intent.putExtra(ImagesActivity.POSITION, position);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentTo(intent);
	}

	/**
	 * 改变剪头位置
	 */
	private void changeJianTou(int position, int count) {
		// Makes only the arrow at position VISIBLE among the first count slots and copies that
		// entry's text into the header; position 2 with count 8 leaves arrows 0, 1 and 3–7
		// INVISIBLE. Only the entry at position is read, and count must not exceed the eight arrow
		// slots.
		for (int i = 0; i < count; i++) {
			if (i == position) {
				zuoZhengArrows[i].setVisibility(View.VISIBLE);
				WitnessList gcw = gyModel.getCommonvealDetail()
						.getWitnessList().get(i);
				thePersonSay.setText(gcw.getCwInfo());
				nameAndCommit.setText(gcw.getCwName() + "-"
						+ gcw.getCwRelations());
			} else {
				zuoZhengArrows[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Builds "name:comment" with the name and colon in R.color.bule and the rest in R.color.black;
	 * for "Li" and " hi" the text is "Li: hi", with spans 0..3 ("Li:") and 3..6 (" hi"). Returns
	 * the TextView it was given, so callers can add it inline.
	 */
	private TextView setTextView(String name, String comment, TextView tv) {
		String str = name + ":" + comment;
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.bule)), 0, name.length() + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.black)), name.length() + 1, name.length()
				+ comment.length() + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(style);
		return tv;
	}

	/**
	 * Fills the list header from a freshly loaded detail.
	 */
	private void inflateView(CommonvealDetail gc) {

		// 事件图片 60%
		int w = AppRunData.SCREEN_WIDTH;
		// Height is 60% of the width, multiplied before dividing so the integer math keeps
		// precision: 1080 gives 1080*6/10 = 648.
		int h = AppRunData.SCREEN_WIDTH * 6 / 10;

		ViewGroup.LayoutParams lps = eventImage.getLayoutParams();
		lps.width = w;
		lps.height = h;
		eventImage.setLayoutParams(lps);

		// Only the first getIndexImg entry is used; an empty array throws here, and the rest of
		// the header stays unfilled.
		String url = QiniuUtil.getImageUrl(gc.getIndexImg()[0], w, h);
		ImageLoadUtil.loadImage(url, eventImage, R.drawable.loading);

		supportNumber.setText("已有" + gc.getPersonCount() + "人支持");

		schedule.setText("当前进度" + gc.getProgress());
		hadMoney.setText(gc.getHaveMoney());
		targetMoneys.setText("目标：" + gc.getcMoney() + "元");
		// Both amounts must be whole-number strings, since "12.5" makes parseInt throw; cMoney
		// "5000" with haveMoney "1250" fills a quarter of the bar.
		eventProgress.setMax(Integer.parseInt(gc.getcMoney()));
		eventProgress.setProgress(Integer.parseInt(gc.getHaveMoney()));
		surplusTime.setText("剩余时间" + gc.getSurplusDay() + "天");
		eventInfo.setText(gc.getcExplain());
		title.setText(gc.getcTitle());

		zuoZhengCount.setText("已有" + gc.getWitnessCount() + "名爱心人士为公益作证");
		goodnessSpread.setText("善传千里，已经有"
				+ gyModel.getCommonvealDetail().getPersonCount() + "名爱心人士帮助TA");

		// Each of these four resets or clears its own views first, so a reload triggered by
		// onResume does not stack duplicates.
		setSupportPhotos(gc.getAvatarList());
		setProvePhoto(gc.getWitnessList());
		setProveMaterial(gc);
		setMoneyTrends(gc.getLiveList());

		// Hidden when there are no pay entries; the list rows come from the same payList.
		if (gyModel.getCommonvealDetail().getPayList() == null
				|| gyModel.getCommonvealDetail().getPayList().isEmpty()) {
			cut_item6.setVisibility(View.GONE);
		} else {
			cut_item6.setVisibility(View.VISIBLE);
		}

		// onItemClick receives taps from this grid and from every CKGridAdapter grid.
		eventImageGrid.setAdapter(new GridAdapter(gc.getShowImgList()));
		eventImageGrid.setOnItemClickListener(this);

		// A fresh adapter rebuilds all rows from the newly parsed gyModel.
		adapter = new ListAdapter();
		gyDetailList.setAdapter(adapter);

		// Set again on each load; setOnKeyListener replaces the previous listener, so listeners do
		// not pile up.
		pinglunText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Both ACTION_DOWN and ACTION_UP of Enter reach this point, so only ACTION_DOWN
				// calls addCommons.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN) { // 修改回车键功能
					String pingLun = pinglunText.getText().toString();
					if (pingLun.length() == 0) {
						ToastUtil.shortShow("内容不能为空！");
						return false; // 内容为空 不去网络请求

					}
					addCommons(pingLun);
				}
				// Returning false even after posting lets the EditText still apply its own Enter
				// handling.
				return false;
			}
		});

	}

	/**
	 * 设置资金动向
	 */
	private void setMoneyTrends(List<CommonvealDetail.LiveList> gcl) {
		// Type "1" adds a row with the time at a dip_10 margin and the info at dip_100; type "3"
		// adds a four-column image grid; any other type adds the info in R.color.bule at the
		// dip_100 indent.
		int size = getResources().getDimensionPixelSize(R.dimen.dip_100);
		int size2 = getResources().getDimensionPixelSize(R.dimen.dip_10);
		// Emptied first so a reload replaces the entries instead of appending to them.
		raisesFound.removeAllViews();
		for (int i = 0; i < gcl.size(); i++) {
			if ("1".equals(gcl.get(i).getClType())) {
				// Neither TextView has relative rules, so both sit at the top-left and only their
				// left margins keep them apart.
				RelativeLayout ll = new RelativeLayout(getApplicationContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.topMargin = size2;
				ll.setLayoutParams(lp);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = size2;
				TextView tvTime = new TextView(getApplicationContext());
				tvTime.setText(gcl.get(i).getClTime());
				tvTime.setTextSize(13);
				tvTime.setTextColor(getResources()
						.getColor(R.color.gray_script));
				tvTime.setLayoutParams(layoutParams);
				ll.addView(tvTime);

				RelativeLayout.LayoutParams layoutParamsInfo = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParamsInfo.leftMargin = size;
				TextView tvInfo = new TextView(getApplicationContext());
				tvInfo.setText(gcl.get(i).getClInfo());
				tvInfo.setTextSize(13);
				tvInfo.setTextColor(getResources().getColor(R.color.black));
				tvInfo.setLayoutParams(layoutParamsInfo);
				ll.addView(tvInfo);

				raisesFound.addView(ll);
			} else if ("3".equals(gcl.get(i).getClType())) { // 图片列表
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = size;
				layoutParams.rightMargin = size2;
				layoutParams.topMargin = size2;

				MyGridView mgd = new MyGridView(getApplicationContext());
				mgd.setLayoutParams(layoutParams);
				mgd.setNumColumns(4);
				mgd.setHorizontalSpacing(getResources().getDimensionPixelSize(
						R.dimen.dip_6));
				mgd.setVerticalSpacing(getResources().getDimensionPixelSize(
						R.dimen.dip_6));
				// clInfo holds image keys joined by "&", so "a&b&c" gives a three-cell grid.
				mgd.setAdapter(new CKGridAdapter(gcl.get(i).getClInfo()
						.split("&")));
				mgd.setOnItemClickListener(this);

				raisesFound.addView(mgd);
			} else {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.leftMargin = size;
				layoutParams.topMargin = size2;
				TextView tvTime = new TextView(getApplicationContext());
				tvTime.setText(gcl.get(i).getClInfo());
				tvTime.setTextSize(13);
				tvTime.setTextColor(getResources().getColor(R.color.bule));
				tvTime.setLayoutParams(layoutParams);
				raisesFound.addView(tvTime);
			}
		}
	}

	private void setProveMaterial(CommonvealDetail gc) {
		// Each info string is split on "&" into checked rows, so "a&b" gives the rows " a" and "
		// b". An empty string still yields one empty piece, which makes a single row with only the
		// icon; a null string throws on split.
		String cAided = gc.getcAidedPersonInfo();

		String[] cAided2 = cAided.split("&");
		acceptPerson.setText("受助人：" + gc.getcAidedPersonName());

		// A new flow layout each time, since the container is emptied before the layout is added.
		MyFlowLayout ml = new MyFlowLayout(this);
		for (int i = 0; i < cAided2.length; i++) {
			TextView tv = new TextView(getApplicationContext());
			tv.setText(" " + cAided2[i]);
			tv.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.gongyi_checked, 0, 0, 0);
			tv.setTextColor(getResources().getColor(R.color.bule));
			tv.setGravity(Gravity.CENTER);

			ml.addView(tv);
		}
		// 移除所有子view
		accepterPersonInfo.removeAllViews();
		accepterPersonInfo.addView(ml);

		String cPayee = gc.getcPayeePsrsonInfo();

		String[] cPayee2 = cPayee.split("&");

		acceptMoneyPerson.setText("收款人：" + gc.getcPayeePsrsonName());

		MyFlowLayout ml2 = new MyFlowLayout(this);
		for (int i = 0; i < cPayee2.length; i++) {
			TextView tv = new TextView(getApplicationContext());
			tv.setText(" " + cPayee2[i]);
			tv.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.gongyi_checked, 0, 0, 0);
			tv.setTextColor(getResources().getColor(R.color.bule));
			tv.setGravity(Gravity.CENTER);
			ml2.addView(tv);
		}
		accepterMoneyProve.removeAllViews();
		accepterMoneyProve.addView(ml2);

	}

	private void setProvePhoto(List<WitnessList> list) {
		// Null or empty: every slot hidden and noZuoZheng shown. Fewer than eight: the first
		// size() slots load avatars and get listeners, so three entries fill slots 0–2. Eight or
		// more: all eight are filled and morePerson is enabled. In both non-empty cases the first
		// entry's text is shown.
		int width = getResources().getDimensionPixelSize(R.dimen.dip_30);

		if (list == null || list.isEmpty() || list.size() <= 0) { // 没有作证人
			noZuoZheng.setVisibility(View.VISIBLE);
			morePerson.setVisibility(View.GONE);
			morePerson.setOnClickListener(null);
			for (int i = 0; i < 8; i++) {
				zuoZhengPhoto[i].setVisibility(View.INVISIBLE);
				zuoZhengPhoto[i].setOnClickListener(null);
			}
		} else {
			nameAndCommit.setText(list.get(0).getCwName() + "-"
					+ list.get(0).getCwRelations());
			thePersonSay.setText(list.get(0).getCwInfo());
			if (list.size() < 8) {
				// zuoZhengPhoto个数不够 8个
				morePerson.setVisibility(View.GONE);
				morePerson.setOnClickListener(null);
				String url;
				for (int i = 0; i < 8; i++) {
					if (i < list.size()) {
						zuoZhengPhoto[i].setVisibility(View.VISIBLE);
						url = QiniuUtil.getImageUrl(list.get(i).getCwAvatar(),
								width, width);
						ImageLoadUtil.loadCirImage(url, zuoZhengPhoto[i],
								width);
						zuoZhengPhoto[i].setOnClickListener(this);
					} else {
						// Clearing the listener keeps the rule that only slots backed by an entry
						// can call changeJianTou.
						zuoZhengPhoto[i].setVisibility(View.INVISIBLE);
						zuoZhengPhoto[i].setOnClickListener(null);
					}
				}
			} else {
				// 显示8个头像及更多按钮
				morePerson.setVisibility(View.VISIBLE);
				morePerson.setOnClickListener(this);

				String url;
				for (int i = 0; i < 8; i++) {
					zuoZhengPhoto[i].setVisibility(View.VISIBLE);
					zuoZhengPhoto[i].setOnClickListener(this);
					url = QiniuUtil.getImageUrl(list.get(i).getCwAvatar(),
							width, width);
					ImageLoadUtil.loadCirImage(url, zuoZhengPhoto[i], width);
				}
			}
		}

	}

	private void addCommons(final String pingLun) {

		// Reuses the dialog and timer when an earlier request left them set. cpId is read from the
		// pay entry at position, so a pinglun click must have set position to a valid row first.
		if (loadingDialog == null) {
			loadingDialog = LoadingProgressDialog.show(
					GongYiDetailActivity.this, "正在发表...");
		}

		if (handler == null) {
			handler = new MyHandler();
			handler.sendEmptyMessageDelayed(INTNET_TIME_OUT, INTNET_TIME_OUT);
		}

		EncryptRequestParams params = new EncryptRequestParams();
		params.put("uAid", UserUtil.getLoginUID());
		params.put("ccInfo", pingLun);
		params.put("cpId", gyModel.getCommonvealDetail().getPayList()
				.get(position).getCpId());

		HttpRequestUtil.requestFromURL(
				"https://api.charity-app.example/addCommonvealComment",
				params.getRequestParams(), new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							int code = response.getInt("code");
							if (code == 0) {
								// CommentList is an inner class of PayList, which is itself inner
								// to CommonvealDetail, so this creates enclosing instances used
								// only to construct it.
								CommonvealDetail.PayList.CommentList cl = new CommonvealDetail().new PayList().new CommentList();
								cl.setCcInfo(pingLun);
								cl.setCcName(UserUtil.getLoginUserInfo().getuName());
								// The time is the current epoch milliseconds as a string;
								// ListAdapter draws only ccName and ccInfo.
								cl.setCcTime(System.currentTimeMillis()+"");
								pinglunView.setVisibility(View.GONE);
								hideKeywordMethod();
								// Inserted at index 0, so the new comment is listed first in its
								// row; the change lives only in gyModel until the next getData
								// replaces it.
								gyModel.getCommonvealDetail().getPayList()
										.get(position).getCommentList().add(0, cl);
								// Makes ListAdapter redraw its rows, and each row rebuilds its
								// comment views from the updated list.
								adapter.notifyDataSetChanged();

								time = 0;
								handler.removeCallbacksAndMessages(null);
								loadingDialog.dismiss();
								handler = null;
								loadingDialog = null;

							} else {
								time = 0;
								handler.removeCallbacksAndMessages(null);
								loadingDialog.dismiss();
							}
						} catch (Exception e) {
							time = 0;
							if (handler != null) {
								handler.removeCallbacksAndMessages(null);
							}
							if (loadingDialog != null) {
								loadingDialog.dismiss();
							}
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						time = 0;
						handler.removeCallbacksAndMessages(null);
						loadingDialog.dismiss();
					}
				});
	}

	// 设置支持人信息
	private void setSupportPhotos(String[] pohotos) {
		// Fewer than six entries, such as four, fill slots 0–3 and hide 4–5; six or more fill all
		// six and ignore the rest; null or empty hides every slot.
		int width = getResources().getDimensionPixelSize(R.dimen.dip_30);
		if (pohotos != null && pohotos.length > 0) {
			// 支持人不够
			if (pohotos.length < 6) {
				for (int i = 0; i < 6; i++) {
					if (i < pohotos.length) {
						supportImage[i].setVisibility(View.VISIBLE);
						ImageLoadUtil.loadCirImage(QiniuUtil.getImageUrl(
								pohotos[i], width, width), supportImage[i],
								width);
					} else {
						supportImage[i].setVisibility(View.INVISIBLE);
					}
				}

			} else {
				for (int i = 0; i < 6; i++) {
					supportImage[i].setVisibility(View.VISIBLE);
					ImageLoadUtil.loadCirImage(
							QiniuUtil.getImageUrl(pohotos[i], width, width),
							supportImage[i], width);
				}
			}
		} else {
			for (int i = 0; i < supportImage.length; i++) {
				supportImage[i].setVisibility(View.INVISIBLE);
			}
		}

	}

	/**
	 * Every cell is tagged with the full array, so onItemClick can open the whole set from any
	 * cell.
	 */
	class GridAdapter extends BaseAdapter {
		String[] imgs;

		public GridAdapter(String[] imgs) {
			this.imgs = imgs;
		}

		@Override
		public int getCount() {
			return imgs.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.gz_grid_item, null);
			}
			ImageView gridImage = (ImageView) convertView
					.findViewById(R.id.gridImage);
			convertView.setTag(imgs);

			// The two-argument getImageUrl overload receives only the screen width.
			ImageLoadUtil.loadImage(
					QiniuUtil.getImageUrl(imgs[position],
							AppRunData.SCREEN_WIDTH), gridImage);
			return convertView;
		}

	}

	/**
	 * Reads everything from the current gyModel on each bind, so replacing gyModel and then
	 * calling setAdapter or notifyDataSetChanged refreshes the rows.
	 */
	class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows the pay list directly; a missing pay list gives no rows.
			return gyModel.getCommonvealDetail().getPayList() == null ? 0
					: gyModel.getCommonvealDetail().getPayList().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every tag, listener and comment child below is set again on
			// each bind.
			if (convertView == null) {
				convertView = View.inflate(GongYiDetailActivity.this,
						R.layout.gy_list_item, null);
			}

			ImageView headerImage = (ImageView) convertView
					.findViewById(R.id.headerImage);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			TextView moneyCount = (TextView) convertView
					.findViewById(R.id.moneyCount);
			TextView time = (TextView) convertView.findViewById(R.id.time);
			TextView zhuFuYu = (TextView) convertView
					.findViewById(R.id.zhuFuYu);
			LinearLayout comment = (LinearLayout) convertView
					.findViewById(R.id.comment);
			// ListView passes positions that exclude the header, so this tag indexes payList
			// directly.
			comment.setTag(position);
			ImageView pinglun = (ImageView) convertView
					.findViewById(R.id.pinglun);
			pinglun.setTag(comment);
			pinglun.setOnClickListener(GongYiDetailActivity.this);
			int width = getResources().getDimensionPixelSize(R.dimen.dip_70);
			String url = QiniuUtil.getImageUrl(gyModel.getCommonvealDetail()
					.getPayList().get(position).getPayPersonAvatar(), width,
					width);
			ImageLoadUtil.loadCirImage(url, headerImage, width);

			// A recycled row still holds the previous row's comment views, so they are removed
			// before this row's views are added.
			comment.removeAllViews();
			// Names longer than four characters after trim are cut, so "Alexander" becomes
			// "Alex..."; shorter names are shown untrimmed.
			if (gyModel.getCommonvealDetail().getPayList().get(position)
					.getPayPersonName().trim().length() > 4) {
				name.setText(gyModel.getCommonvealDetail().getPayList()
						.get(position).getPayPersonName().trim()
						.substring(0, 4)
						+ "...");
			} else {
				name.setText(gyModel.getCommonvealDetail().getPayList()
						.get(position).getPayPersonName());
			}

			moneyCount.setText(gyModel.getCommonvealDetail().getPayList()
					.get(position).getCpPayMoney());
			// cpPayTime must be a whole-number string, or parseLong throws.
			time.setText(DateUtil.formatDateTimeNosecend2(Long
					.parseLong(gyModel.getCommonvealDetail().getPayList()
							.get(position).getCpPayTime())));
			zhuFuYu.setText(gyModel.getCommonvealDetail().getPayList()
					.get(position).getCpPayInfo());

			if (gyModel.getCommonvealDetail().getPayList().get(position)
					.getCommentList().size() == 0) {
				comment.setVisibility(View.GONE);
			} else {
				comment.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < gyModel.getCommonvealDetail().getPayList()
					.get(position).getCommentList().size(); i++) {
				// The leading space passed with ccInfo separates the comment from the colon that
				// setTextView adds.
				TextView tv = new TextView(getApplicationContext());

				comment.addView(setTextView(gyModel.getCommonvealDetail()
						.getPayList().get(position).getCommentList().get(i)
						.getCcName(), " "
						+ gyModel.getCommonvealDetail().getPayList()
								.get(position).getCommentList().get(i)
								.getCcInfo(), tv));
			}

			return convertView;
		}
	}

	/**
	 * Unlike GridAdapter, this sizes each image as a square whose side is derived from the screen
	 * width.
	 */
	class CKGridAdapter extends BaseAdapter {
		String[] imgs;

		public CKGridAdapter(String[] imgs) {
			this.imgs = imgs;
		}

		@Override
		public int getCount() {
			return imgs.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.gz_grid_item, null);
			}
			ImageView img = (ImageView) convertView
					.findViewById(R.id.gridImage);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// (SCREEN_WIDTH − dip_100 − (3·dip_6 − dip_10)) / 4; with 400, 100, 6 and 10 px this
			// is (400 − 100 − 8) / 4 = 73 px, and integer division drops any remainder.
			int width = (AppRunData.SCREEN_WIDTH
					- getResources().getDimensionPixelSize(R.dimen.dip_100) - (getResources()
					.getDimensionPixelSize(R.dimen.dip_6)*3-getResources()
					.getDimensionPixelSize(R.dimen.dip_10)))/4;
			lp.width = width;
			lp.height = width;
			img.setLayoutParams(lp);
			ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(imgs[position], width, width), img);
			convertView.setTag(imgs);
			return convertView;
		}

	}

	/**
	 * Each tick increments time and schedules the next one until time reaches 11, about 11 seconds
	 * after the start; then the timer stops. Any response path stops it earlier by removing
	 * pending messages.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case INTNET_TIME_OUT: // 请求网络超时
				time++;

				// Ticks 1 to 10 schedule the next tick; the 11th ends the wait. It posts through
				// the outer handler field, so it acts on whichever handler is current.
				if (time < 11) {
					handler.sendEmptyMessageDelayed(INTNET_TIME_OUT,
							INTNET_TIME_OUT);
				} else {
					time = 0;
					handler.removeCallbacksAndMessages(null);
					// The dialog is dismissed and the toast shown only when a dialog is still set;
					// after a successful load the field is null and nothing appears.
					if (loadingDialog != null) {
						loadingDialog.dismiss();
						ToastUtil.shortShow("网络不可用");
					}
				}
				break;

			default:
				break;
			}
		}
	}
}
