/*
 * Fetches the show-kind rows for sKid from the server, parses them with Gson into SpeicalModel and
 * lists one row per entry, each with a full-width banner and up to three thumbnails. The path is
 * initData → getData → onSuccess → inflateView, which builds the adapter and starts MyHandler.
 * Rows of type 4, 41, 6 or 61 show a countdown under each thumbnail. inflateView turns each item's
 * information into an integer, keeps it in a listArray slot and formats it into
 * timeStringLisrArray. MyHandler then lowers every value by one each second, reformats the text
 * and refreshes the list until cancleHandler removes its messages. Clicks go to
 * startActivityForDetail or startActivityForWhat, which pick an activity by sukType or send
 * MainActivity to tab 3 when a login is needed.
 */
package com.cylevia.ui.sj.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.SpeicalModel;
import com.cylevia.model.SpeicalModel.ShowKindInfoLst;
import com.cylevia.model.SpeicalModel.ShowKindInfoLst.ShowInfoList;
import com.cylevia.model.SpeicalModel.SpecialIndexLst.RecommendLst;
import com.cylevia.ui.common.WebviewActivity;
import com.cylevia.ui.gongyi.GongYiDetailActivity;
import com.cylevia.ui.gongyi.PublicBenefitActivity;
import com.cylevia.ui.look.GoodsDetailActivity2;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.duobao.DuoBaoGoodsActivity;
import com.cylevia.ui.my.duobao.YiYuanDuoBaoActivity;
import com.cylevia.ui.my.qinggan.EmotionActivity;
import com.cylevia.ui.my.qinggan.EmotionTypeActivity;
import com.cylevia.ui.sj.SpecialActivity2;
import com.cylevia.util.UIUtils;
import com.cylevia.util.UserUtil;
import com.cylevia.widget.HorizontalListView;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeicalPager extends BasePager implements View.OnClickListener,
		android.widget.AdapterView.OnItemClickListener {
	/**
	 * Stays null until inflateView runs, which is why MyHandler checks it before notifying.
	 */
	private MyBaseAdapter adapter;
	/**
	 * Null until the first response with code 0; inflateView and every adapter method dereference
	 * it, so neither may run earlier.
	 */
	private SpeicalModel speicalModel;
	/**
	 * One list per countdown slot, each holding up to three remaining-time integers; MyHandler
	 * replaces the whole array on every tick.
	 */
	private List<Integer>[] listArray;
	/**
	 * Scratch array rebuilt on each tick, then assigned to listArray.
	 */
	private List<Integer>[] integerListArray;
	private List<Integer> list;
	private List<Integer> timeList;
	private List<String> timeStringList;
	/**
	 * Formatted countdown text per slot, indexed like listArray; getView reaches it through
	 * slotOfRow.
	 */
	private List<String>[] timeStringLisrArray;
	/**
	 * Entries for non-countdown rows stay 0; getView reads this array only for countdown rows with
	 * a non-empty showInfoList, so those entries are never used.
	 */
	private int[] slotOfRow; // each countdown row's slot in listArray and timeStringLisrArray
	/**
	 * Created by inflateView; cancleHandler checks for null so it can be called before any data
	 * has arrived.
	 */
	private MyHandler myHandler = null;
	/**
	 * Serves only as the message code; the one-second delay is the separate literal 1000 passed to
	 * sendEmptyMessageDelayed.
	 */
	private final int DAO_JI_SHI = 1000;

	/**
	 * sKid, mContext, speicalList and holidays are used below but not declared here, so they come
	 * from BasePager.
	 */
	public SpeicalPager(Context context, int cateid, String sKid) {
		super(context, cateid, sKid);


	}

	@Override
	public void onClick(View v) {
		// getView tags the banner and every thumbnail with the whole ShowKindInfoLst row. The
		// banner routes on the row's own sukRedirectId, while thumbnail n uses
		// showInfoList.get(n).redirectId. That index is always in range, because getView only
		// attaches this listener to thumbnails below min(3, size).
		switch (v.getId()) {
		case R.id.specialItemImage:

			ShowKindInfoLst sId = (ShowKindInfoLst) v.getTag();
			startActivityForWhat(mContext, sId.sukType, sId.sukRedirectId);

			break;
		case R.id.showImage1:

			ShowKindInfoLst ss = (ShowKindInfoLst) v.getTag();

			startActivityForDetail(ss.sukType, ss.showInfoList.get(0).redirectId);

			break;
		case R.id.showImage2:

			ShowKindInfoLst ss1 = (ShowKindInfoLst) v.getTag();

			startActivityForDetail(ss1.sukType, ss1.showInfoList.get(1).redirectId);

			break;
		case R.id.showImage3:

			ShowKindInfoLst ss2 = (ShowKindInfoLst) v.getTag();

			startActivityForDetail(ss2.sukType, ss2.showInfoList.get(2).redirectId);

			break;
		default:
			break;
		}
	}

	/**
	 * Casts mContext to MainActivity, so the pager only works hosted there. Types 1 and 3 both
	 * open GoodsDetailActivity2. Type 2 opens the redirect id as a URL when a login UID exists.
	 * Types 4 and 41 open DuoBaoGoodsActivity, and types 5 and 51 open GongYiDetailActivity after
	 * isUserLogin. Types 6 and 61, and any unknown type, start nothing.
	 */
	private void startActivityForDetail(String sukType, String sukRedirectId) {
		MainActivity mc = (MainActivity) mContext;
		// 商品详情
		if ("1".equals(sukType)) {
			Intent intent = new Intent();
			intent.setClass(mc, GoodsDetailActivity2.class);
			intent.putExtra(GoodsDetailActivity2.EXTRA_GOODS_ID, sukRedirectId);
			// REORDER_TO_FRONT brings an existing instance of the target forward instead of
			// stacking a new one; SINGLE_TOP keeps a second copy from being created when the
			// target is already on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mc.intentTo(intent);

		}
		// URL
		else if ("2".equals(sukType)) {
			// 判断是否已登录，如果登录了就跳转页面，反之进入登录界面
			if (TextUtils.isEmpty(UserUtil.getLoginUID())) {
				// No activity is started here; MainActivity just switches to tab 3 with argument
				// 0.
				mc.setTab(3, 0);
			} else {

				Intent intent = new Intent();
				intent.setClass(mc, WebviewActivity.class);
				intent.putExtra(WebviewActivity.EXTRA_URL, sukRedirectId);

				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mc.intentTo(intent);
			}

		}
		// 专题
		else if ("3".equals(sukType)) {
			Intent intent = new Intent();
			intent.setClass(mc, GoodsDetailActivity2.class);
			intent.putExtra(GoodsDetailActivity2.EXTRA_GOODS_ID, sukRedirectId);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mc.intentTo(intent);

		}
		// 一元夺宝
		else if ("4".equals(sukType) || "41".equals(sukType)) {
			Intent intent = new Intent();
			intent.setClass(mc, DuoBaoGoodsActivity.class);
			intent.putExtra(DuoBaoGoodsActivity.DUO_BAO_ID, sukRedirectId);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mc.intentTo(intent);

		}

		// 爱心公益
		else if ("5".equals(sukType) || "51".equals(sukType)) {

			// Uses isUserLogin, whereas the type 2 branch tests for an empty login UID.
			if (UserUtil.isUserLogin()) {

				Intent intent = new Intent();
				intent.setClass(mc, GongYiDetailActivity.class);
				intent.putExtra(GongYiDetailActivity.C_AID, sukRedirectId);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mc.intentTo(intent);
			} else {
				mc.setTab(3, 0);
			}

		}
		// 情感话题
		else if ("6".equals(sukType) || "61".equals(sukType)) {

		}

	}

	/**
	 * Static so that callers outside an instance can use it, but the Context must still be a
	 * MainActivity. Unlike startActivityForDetail, type 3 opens SpecialActivity2, and 4 and 5 open
	 * list screens without passing an id. Type 6 opens EmotionTypeActivity, while 41, 51 and 61
	 * open single-item screens. Every login-gated branch falls back to setTab(3, 0).
	 */
	static void startActivityForWhat(Context mContext, String sukType, String sukRedirectId) {
		MainActivity mc = (MainActivity) mContext;
		// 商品详情
		if ("1".equals(sukType)) {
			Intent intent = new Intent();
			intent.setClass(mc, GoodsDetailActivity2.class);
			intent.putExtra(GoodsDetailActivity2.EXTRA_GOODS_ID, sukRedirectId);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mc.intentTo(intent);

		}
		// URL
		else if ("2".equals(sukType)) {
			// 判断是否已登录，如果登录了就跳转页面，反之进入登录界面
			if (TextUtils.isEmpty(UserUtil.getLoginUID())) {
				mc.setTab(3, 0);
			} else {

				Intent intent = new Intent();
				intent.setClass(mc, WebviewActivity.class);
				intent.putExtra(WebviewActivity.EXTRA_URL, sukRedirectId);

				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mc.intentTo(intent);
			}

		}
		// 专题
		else if ("3".equals(sukType)) {
			Intent intent = new Intent();
			intent.setClass(mc, SpecialActivity2.class);
			// The id is passed under the literal key "sId" rather than a constant of the target
			// class.
			intent.putExtra("sId", sukRedirectId);

			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mc.intentTo(intent);

		}
		// 一元夺宝
		else if ("4".equals(sukType)) {
			Intent intent = new Intent();
			intent.setClass(mc, YiYuanDuoBaoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mc.intentTo(intent);

		}
		// 爱心公益
		else if ("5".equals(sukType)) {
			Intent intent = new Intent();
			intent.setClass(mc, PublicBenefitActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mc.intentTo(intent);
		}
		// 情感话题
		else if ("6".equals(sukType)) {
			if (UserUtil.isUserLogin()) {
				Intent intent = new Intent();
				intent.setClass(mc, EmotionTypeActivity.class);
				intent.putExtra(EmotionTypeActivity.TKID, sukRedirectId);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mc.intentTo(intent);
			} else {
				mc.setTab(3, 0);
			}

		}
		// 一元夺宝商品
		else if ("41".equals(sukType)) {
			Intent intent = new Intent();
			intent.setClass(mc, DuoBaoGoodsActivity.class);
			intent.putExtra(DuoBaoGoodsActivity.DUO_BAO_ID, sukRedirectId);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mc.intentTo(intent);
		}

		// 爱心公益
		else if ("51".equals(sukType)) {
			if (UserUtil.isUserLogin()) {
				Intent intent = new Intent();
				intent.setClass(mc, GongYiDetailActivity.class);
				intent.putExtra(GongYiDetailActivity.C_AID, sukRedirectId);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mc.intentTo(intent);
			} else {
				mc.setTab(3, 0);
			}

		}
		// 情感话题
		else if ("61".equals(sukType)) {
			if (UserUtil.isUserLogin()) {

				Intent intent = new Intent();
				intent.setClass(mc, EmotionActivity.class);
				// The key "EMOTION_ID" is a literal, unlike the other branches, which use
				// constants of the target class.
				intent.putExtra("EMOTION_ID", sukRedirectId);
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				mc.intentTo(intent);
			} else {
				mc.setTab(3, 0);
			}

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MainActivity mc = (MainActivity) mContext;
		// The goods id comes from the tag that MyHorizantalAdapter sets to gId, not from position;
		// a non-String tag would throw ClassCastException here.
		String gId = (String) view.findViewById(R.id.specialListImage)
				.getTag();
		Intent intent = new Intent();
		intent.setClass(mc, GoodsDetailActivity2.class);
		intent.putExtra(GoodsDetailActivity2.EXTRA_GOODS_ID, gId);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		mc.intentTo(intent);
	}
	
	public void cancleHandler(){
		// The null argument removes every pending message, including the tick that MyHandler
		// reposts, so the countdown stops until inflateView builds a new handler.
		if (myHandler != null) {
			myHandler.removeCallbacksAndMessages(null);
		}
	}
	// 生成倒计时文本
	public void getTimeList(final List<Integer> list, final int position,
			final int length) {
		// The loop bound comes from listArray[position].size(), so list must hold at least that
		// many values; both callers pass a list of exactly that size.
		timeStringLisrArray[position] = new ArrayList<String>();
		for (int i = 0; i < listArray[position].size(); i++) {
			timeStringLisrArray[position].add(UIUtils.getTime(list.get(i)));
		}
		
  
	}

	private void setLabelText(String sukType, TextView speacilTitle) {
		// A switch on a null String throws NullPointerException, so sukType must be non-null.
		// Unknown types leave the title as the layout set it.
		switch (sukType) {
		case "1": // 热门商品
			speacilTitle.setText("热门商品");
			break;
		case "2":// 趣味活动
			speacilTitle.setText("趣味活动");
			break;
		case "3":// 精品推荐
			speacilTitle.setText("精品推荐");
			break;
		case "4":// 一元夺宝
			speacilTitle.setText("一元夺宝");
			break;
		case "5":// 爱心公益
			speacilTitle.setText("爱心公益");
			break;
		case "6":// 情感话题
			speacilTitle.setText("情感话题");
			break;
		case "41":// 一元夺宝
			speacilTitle.setText("精品推荐");
			break;
		case "51":// 爱心公益
			speacilTitle.setText("爱心公益");
			break;
		case "61":// 情感话题
			speacilTitle.setText("情感话题");
			break;

		default:
			break;
		}

	}

	@Override
	public void initData() {
		// Nothing is drawn until the request in getData succeeds.
		super.initData();
		getData();

	}

	public void getData() {
		EncryptRequestParams params = new EncryptRequestParams();
		// The server answers with JSON whose "code" 0 means success; "data" then holds the
		// SpeicalModel and "msg" holds an error text otherwise.
		params.put("skId", sKid);
		HttpRequestUtil.requestFromURL("https://api.shop.example/viewShowKindInfoBySkid",
				params.getRequestParams(),
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							int code = response.getInt("code");
							if (code == 0) {
								Gson gson = new GsonBuilder().create();
								Type type = new TypeToken<SpeicalModel>() {
								}.getType();
								// "data" is read as a string and parsed again by Gson, so it is
								// expected to be JSON text.
								speicalModel = gson.fromJson(
										response.getString("data"), type);

								// inflateView runs inside the success callback, so the adapter and
								// timer are only set up after the model exists.
								inflateView();
							} else {
								ToastUtil.shortShow(response.getString("msg"));
							}
						} catch (JSONException e) {
							// A malformed response is only logged; the list stays as it was.
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();

					}

				});
	}

	public String getHoliday() {
		String holiday = "";
		// Compares today's date from DateUtil.getYYYYMMDD against each hDate and keeps overwriting
		// on a match, so the last matching entry wins. For example, two entries for today return
		// the second one's hInfo, and no match returns "".
		for (int i = 0; i < holidays.getHolidayLst().size(); i++) {
			if (DateUtil.getYYYYMMDD().equals(
					holidays.getHolidayLst().get(i).gethDate())) {
				holiday = holidays.getHolidayLst().get(i).gethInfo();
			}
		}
		return holiday;
	}

	
	/**
	 * A new holder is built on every getView call and never stored on the view. Array index n of
	 * showImages, showTitles and showPrices maps to the layout's showImage, showTitle and
	 * showPrice ids ending in n + 1.
	 */
	class ViewHolder {
		ImageView[] showImages = new ImageView[3];
		ImageView specialItemImage;
		TextView[] showTitles = new TextView[3];
		TextView[] showPrices = new TextView[3];
		HorizontalListView horizontalListView;
		ImageView image;
		TextView speacilTitle;
		TextView speicalCutLine;
		LinearLayout threeShow;
	}

	public void inflateView() {

		// 动态获取一元得宝
		int length = 0;

		// Rows of type "4", "41", "6" or "61" are counted first because the number of countdown
		// rows decides how big the arrays below are.
		for (int i = 0; i < speicalModel.showKindInfoLst.size(); i++) {
			if ("4".equals(speicalModel.showKindInfoLst.get(i).sukType)
					|| "41".equals(speicalModel.showKindInfoLst.get(i).sukType)
					|| "6".equals(speicalModel.showKindInfoLst.get(i).sukType)
					|| "61".equals(speicalModel.showKindInfoLst.get(i).sukType)) {
				length++;
			}
		}
		// Both arrays have one slot per countdown row, in list order; flag below fills them in the
		// same order and slotOfRow keeps each row's slot.
		listArray = new List[length];
		timeStringLisrArray = new List[length];
		slotOfRow = new int[speicalModel.showKindInfoLst.size()];
		// Only listArray gets empty lists up front; timeStringLisrArray slots are filled later by
		// getTimeList.
		for (int i = 0; i < length; i++) {
			listArray[i] = new ArrayList<Integer>();
		}
		

		// Countdown rows with a null or empty showInfoList still count toward length but are
		// skipped here, so the last slots keep empty lists; e.g. types [4 (empty), 41 (2 items)]
		// fill slot 0 with the 41 row's two times and leave slot 1 empty.
		for (int i = 0, flag = 0; i < speicalModel.showKindInfoLst.size(); i++) {
			if (("4".equals(speicalModel.showKindInfoLst.get(i).sukType) || "41"
					.equals(speicalModel.showKindInfoLst.get(i).sukType)
					|| "6".equals(speicalModel.showKindInfoLst.get(i).sukType)
					|| "61".equals(speicalModel.showKindInfoLst.get(i).sukType))
					&& speicalModel.showKindInfoLst.get(i).showInfoList != null
					&& !speicalModel.showKindInfoLst.get(i).showInfoList
							.isEmpty()) {
				

				// At most three items are used because a row has three thumbnail slots; a row of
				// five items stores three values.
				for (int j = 0; j < (speicalModel.showKindInfoLst.get(i).showInfoList
						.size() >= 3 ? 3 : speicalModel.showKindInfoLst.get(i).showInfoList
						.size()); j++) {
					// UIUtils.getTimes turns the item's information into an integer that MyHandler
					// lowers by 1 per one-second tick.
					listArray[flag].add(UIUtils
							.getTimes(speicalModel.showKindInfoLst.get(i).showInfoList
									.get(j).information));
					
				}
				
				// Maps the row position to its slot so getView can find its countdown text; for
				// example, types [1, 4, 61] give slotOfRow [0, 0, 1].
				slotOfRow[i] = flag;
				flag++;

			}
		}

		// The text must exist before the adapter is set, because getView reads timeStringLisrArray
		// straight away.
		for (int i = 0; i < length; i++) {
			getTimeList(listArray[i], i, length);
		}

		adapter = new MyBaseAdapter();

		speicalList.setAdapter(adapter);
		// The handler keeps the slot count so each tick iterates the same number of slots as
		// listArray.
		myHandler = new MyHandler(length);
		// The first tick fires one second after the list is shown.
		myHandler.sendEmptyMessageDelayed(DAO_JI_SHI, 1000);
	}


	

	class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One list row per show-kind entry, including entries whose showInfoList is empty.
			return speicalModel.showKindInfoLst.size();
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
		public View getView(int position, View recycledView, ViewGroup parent) {
			// Ignores recycledView and inflates a fresh row every time, so no state from a
			// recycled row carries over.
			ViewHolder holder = new ViewHolder();
			View convertView = View.inflate(mContext,
					R.layout.special_pager_list_item, null);
			holder.showImages[0] = (ImageView) convertView
					.findViewById(R.id.showImage1);
			holder.showImages[1] = (ImageView) convertView
					.findViewById(R.id.showImage2);
			holder.showImages[2] = (ImageView) convertView
					.findViewById(R.id.showImage3);
			holder.specialItemImage = (ImageView) convertView
					.findViewById(R.id.specialItemImage);
			holder.showPrices[0] = (TextView) convertView
					.findViewById(R.id.showPrice1);
			holder.showPrices[1] = (TextView) convertView
					.findViewById(R.id.showPrice2);
			holder.showPrices[2] = (TextView) convertView
					.findViewById(R.id.showPrice3);
			holder.showTitles[0] = (TextView) convertView
					.findViewById(R.id.showTitle1);
			holder.showTitles[1] = (TextView) convertView
					.findViewById(R.id.showTitle2);
			holder.showTitles[2] = (TextView) convertView
					.findViewById(R.id.showTitle3);
			holder.speicalCutLine = (TextView) convertView
					.findViewById(R.id.speicalCutLine);
			holder.speacilTitle = (TextView) convertView
					.findViewById(R.id.speacilTitle);
			holder.threeShow = (LinearLayout) convertView
					.findViewById(R.id.threeShow);
			String sukType = speicalModel.showKindInfoLst.get(position).sukType;
			setLabelText(sukType, holder.speacilTitle);
			// The banner spans the screen at a 10:6 ratio; a 1080 px width gives a height of 648.
			ViewGroup.LayoutParams lp = holder.specialItemImage.getLayoutParams();
			lp.width = AppRunData.SCREEN_WIDTH;
			lp.height = AppRunData.SCREEN_WIDTH * 6 / 10;
			holder.specialItemImage.setLayoutParams(lp);
			String imagUrl = QiniuUtil
					.getImageUrl(
							speicalModel.showKindInfoLst.get(position).sukImgUrl,
							AppRunData.SCREEN_WIDTH);
			
			ImageLoadUtil.loadImage(imagUrl, holder.specialItemImage, R.drawable.loading);
			holder.specialItemImage.setTag(speicalModel.showKindInfoLst
					.get(position));
			holder.specialItemImage.setOnClickListener(SpeicalPager.this);

			// 三张缩略图的边长
			int wh = (AppRunData.SCREEN_WIDTH - mContext.getResources()
					.getDimensionPixelSize(R.dimen.dip_36)) / 3;

			// wh is the screen width minus the dip_36 dimension, split three ways; if dip_36 were
			// 108 px on a 1080 px screen, each thumbnail side would be 324.
			List<ShowInfoList> list = speicalModel.showKindInfoLst.get(position).showInfoList;
			// The 4/41 and 6/61 branches draw the same way, with the per-second countdown text;
			// every other type shows information as it arrived.
			if (("4".equals(speicalModel.showKindInfoLst
					.get(position).sukType) || "41"
					.equals(speicalModel.showKindInfoLst
							.get(position).sukType))) {
				if(list!=null&&!list.isEmpty()){
					holder.threeShow.setVisibility(View.VISIBLE);
					holder.speicalCutLine.setVisibility(View.VISIBLE);
					String[] imagUrl1 = new String[3];
					// Thumbnails beyond the list size keep their layout state and get no listener;
					// with two items, showImage3 is left untouched.
					for (int i = 0; i < (list.size() >= 3 ? 3 : list.size()); i++) {
						imagUrl1[i] = QiniuUtil.getImageUrl(list.get(i).imgUrl, wh, wh);
						
						ImageLoadUtil.loadImage(imagUrl1[i], holder.showImages[i]);

						holder.showTitles[i].setText(list.get(i).title);
						// The slot list was built with min(3, size) entries, so get(i) stays in
						// range for every i this loop reaches.
						holder.showPrices[i]
								.setText(timeStringLisrArray[slotOfRow[position]].get(i));
						holder.showImages[i].setOnClickListener(SpeicalPager.this);
						holder.showImages[i].setTag(speicalModel.showKindInfoLst
								.get(position));
					}	
				}else{
					holder.threeShow.setVisibility(View.GONE);
					holder.speicalCutLine.setVisibility(View.GONE);
				}
				

			}else if(("6".equals(speicalModel.showKindInfoLst
					.get(position).sukType) || "61"
					.equals(speicalModel.showKindInfoLst
							.get(position).sukType))
					){
				// Hides both the thumbnail strip and the cut line when there is nothing to show.
				if (list != null && list.size() > 0) {
					holder.threeShow.setVisibility(View.VISIBLE);
					holder.speicalCutLine.setVisibility(View.VISIBLE);
					String[] imagUrl1 = new String[3];
					for (int i = 0; i < (list.size() >= 3 ? 3 : list.size()); i++) {
						imagUrl1[i] = QiniuUtil.getImageUrl(list.get(i).imgUrl,
								wh, wh);

						ImageLoadUtil.loadImage(imagUrl1[i], holder.showImages[i]);

						holder.showTitles[i].setText(list.get(i).title);
						 holder.showPrices[i].setText(timeStringLisrArray[slotOfRow[position]].get(i));
						holder.showImages[i]
								.setOnClickListener(SpeicalPager.this);
						holder.showImages[i]
								.setTag(speicalModel.showKindInfoLst
										.get(position));
					}

				} else {
					holder.threeShow.setVisibility(View.GONE);
					holder.speicalCutLine.setVisibility(View.GONE);
				}
			}
			else {

				if (list != null && !list.isEmpty()) {
					holder.threeShow.setVisibility(View.VISIBLE);
					holder.speicalCutLine.setVisibility(View.VISIBLE);
					String[] imagUrl1 = new String[3];
					for (int i = 0; i < (list.size() >= 3 ? 3 : list.size()); i++) {
						imagUrl1[i] = QiniuUtil.getImageUrl(list.get(i).imgUrl,
								wh, wh);

						ImageLoadUtil.loadImage(imagUrl1[i], holder.showImages[i]);

						holder.showTitles[i].setText(list.get(i).title);
						 // Non-countdown rows print information directly, with no ticking.
						 holder.showPrices[i].setText(list.get(i).information);
						holder.showImages[i]
								.setOnClickListener(SpeicalPager.this);
						holder.showImages[i]
								.setTag(speicalModel.showKindInfoLst
										.get(position));
					}

				} else {
					holder.threeShow.setVisibility(View.GONE);
					holder.speicalCutLine.setVisibility(View.GONE);
				}

			}

			return convertView;
		}

	}

	/**
	 * Recycles rows through a Holder stored as the view's tag, so a reused view skips the
	 * findViewById calls.
	 */
	class MyHorizantalAdapter extends BaseAdapter {
		List<RecommendLst> rlList;

		public MyHorizantalAdapter(List<RecommendLst> rlList) {
			this.rlList = rlList;
		}

		@Override
		public int getCount() {
			return rlList.size();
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
			Holder holder = null;
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.first_pager_special_list_item, null);
				holder = new Holder();
				holder.speicalHeaderImg = (ImageView) convertView
						.findViewById(R.id.specialListImage);
				holder.goodsTitle = (TextView) convertView
						.findViewById(R.id.goodsName);
				holder.goodsPrice = (TextView) convertView
						.findViewById(R.id.goodsPrice);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The side is the screen width minus 10, divided by 3.5 and rounded by adding 0.5
			// before truncation; for 1080 px, 1070 / 3.5 = 305.7, giving 306.
			int wh = (int) ((AppRunData.SCREEN_WIDTH -10)/3.5+0.5);

			String qiniuUrl = QiniuUtil.getImageUrl(rlList.get(position).rImg,wh,wh);
			ImageLoadUtil.loadImage(qiniuUrl, holder.speicalHeaderImg);
			holder.speicalHeaderImg.setOnClickListener(SpeicalPager.this);
			// onItemClick reads this gId tag back as a String.
			holder.speicalHeaderImg.setTag(rlList.get(position).gId);
			holder.goodsTitle.setText(rlList.get(position).gTitle);
			// The price is shown with a "￥" prefix in front of gPrice as received.
			holder.goodsPrice.setText("￥" + rlList.get(position).gPrice);
			return convertView;
		}

		class Holder {
			ImageView speicalHeaderImg;
			TextView goodsTitle;
			TextView goodsPrice;
		}

	}

	class MyHandler extends Handler {
		/**
		 * Fixed when inflateView creates the handler, and must match listArray's length for the
		 * loops below to stay in bounds.
		 */
		int length;

		public MyHandler(int length) {
			this.length = length;
		}

		@SuppressWarnings("unused")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DAO_JI_SHI:
				
				// A new array is built rather than changing listArray in place, and it is swapped
				// in after every slot is done.
				integerListArray = new List[length];
				
				for(int i=0;i<length;i++){
					integerListArray[i] = new ArrayList<Integer>();
				}
				
				
				for (int n = 0; n < length; n++) {
					for (int i = 0; i < listArray[n].size(); i++) {
						// Values clamp at zero: 1 becomes 0 and 0 stays 0, and ticks keep running
						// after every value reaches zero.
						int time = listArray[n].get(i)-1;
						if(time<0)
							time = 0;
						integerListArray[n].add(time);
					}
					// This runs while listArray still holds the old lists, whose sizes equal the
					// new ones, so getTimeList's bound matches.
					getTimeList(integerListArray[n], n, length);
				}
				
				listArray = integerListArray;
				if(adapter!=null ){
					adapter.notifyDataSetChanged();
				}
				// Reposts through the field, so the loop lasts until cancleHandler removes the
				// message.
				myHandler.sendEmptyMessageDelayed(DAO_JI_SHI, 1000);
				
				break;
			}
		}
	}
	
	
}
