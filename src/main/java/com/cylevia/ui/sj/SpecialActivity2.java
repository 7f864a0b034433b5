/*
 * Loads one topic by the "sId" intent extra from viewSpecial and parses the response's "data" with
 * Gson into SpecialModel2. It then fills a list header (banner image, title, info) and a ListView
 * of the topic's recommended goods. The collect button asks the server to flip the topic's
 * collected state, and the local flag is flipped only after the server answers code 0. Each goods
 * row's two buttons carry their GoodsDetailModel2 as a view tag, and onClick reads that tag to
 * open the goods detail or the sajiao screen. onNewIntent reloads with the new sId, so an instance
 * brought back to the front shows the topic it was asked for.
 */
package com.cylevia.ui.sj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.kr.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.GoodsDetailModel2;
import com.cylevia.model.SpecialModel2;
import com.cylevia.ui.look.GoodsDetailActivity2;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.util.ShareUtil;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题详情
 */
public class SpecialActivity2 extends BaseActivity implements View.OnClickListener {
	private String sId;
	/**
	 * Starts as an empty model rather than null, so collect() and shareToCircle() can call its
	 * getters before the first response arrives.
	 */
	private SpecialModel2 special = new SpecialModel2();
	private ListView listView;
	private View listHeader;
	private TextView collectTV;

	/**
	 * The parser and the target type are built once per screen and reused by every load.
	 */
	final Gson gson = new GsonBuilder().create();
	final Type modelType = new TypeToken<SpecialModel2>() {
	}.getType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sId = getIntent().getStringExtra("sId");
		setContentView(R.layout.sj_special2);
		initView();
		getData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent() on the next line would still return the first intent and
		// the old sId.
		setIntent(intent);
		sId = getIntent().getStringExtra("sId");
		getData();
	}

	private void initView() {
		((TextView) findViewById(R.id.title_text)).setText("专题详情");
		findViewById(R.id.toBack).setOnClickListener(this);
		findViewById(R.id.shareToCircle).setOnClickListener(this);
		collectTV = (TextView) findViewById(R.id.collect);
		collectTV.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		listHeader = View.inflate(this, R.layout.sj_special_header, null);
		// The header is added here, before dataInflateView sets any adapter, which older ListView
		// versions require.
		listView.addHeaderView(listHeader);
	}

	private void getData() {
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("sId", sId);
		params.put("uAid", UserUtil.getLoginUID());
		HttpRequestUtil.requestFromURL("https://api.shop.example/viewSpecial", params.getRequestParams(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							int code = response.getInt("code");
							if (code == 0) {
								special = gson.fromJson(response.getString("data"), modelType);
								dataInflateView();
							} else {
								ToastUtil.shortShow(response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void dataInflateView() {
		ImageView specialImg = (ImageView) listHeader.findViewById(R.id.specialImg);
		ViewGroup.LayoutParams lp = specialImg.getLayoutParams();
		lp.width = AppRunData.SCREEN_WIDTH;
		// The banner is 6:10 of the screen width; for example, a width of 1080 gives a height of
		// 648.
		lp.height = AppRunData.SCREEN_WIDTH * 6 / 10;
		specialImg.setLayoutParams(lp);
		ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(special.getsHeadImg(), AppRunData.SCREEN_WIDTH), specialImg,
				R.drawable.loading);
		((TextView) listHeader.findViewById(R.id.specialTitle)).setText(special.getsTitle());
		((TextView) listHeader.findViewById(R.id.specialContent)).setText(special.getsInfo());
		// A fresh adapter is set on each load; its rows read the field special at bind time, so
		// they follow the model just parsed.
		listView.setAdapter(new ListviewAdapter());
		// Brings the collect button in line with the server's flag for this load.
		changCollect(special.getCollectFlg());
	}

	/**
	 * 1收藏，其他未收藏
	 */
	private void changCollect(String status) {
		// Only the exact string "1" counts as collected; null or any other value shows the
		// uncollected state, and the constant-first equals cannot throw on null.
		if ("1".equals(status)) {
			collectTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likethegoods, 0, 0, 0);
			collectTV.setTextColor(getResources().getColor(R.color.common_red));
			collectTV.setText("已收藏");
		} else {
			collectTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nolikethegoods, 0, 0, 0);
			collectTV.setTextColor(getResources().getColor(R.color.black));
			collectTV.setText("未收藏");
		}
	}

	private void toLogin() {
		// This screen finishes first and a static tab value is set on MainActivity.
		// REORDER_TO_FRONT then brings an existing MainActivity forward instead of stacking a new
		// one.
		finish();
		MainActivity.TO_INDEX = 3;
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intentTo(intent);
	}

	/**
	 * 收藏专题（crType 2），成功后切换收藏状态
	 */
	private void collect() {
		// A logged-out user is sent to MainActivity and no request is made.
		if (!UserUtil.isUserLogin()) {
			toLogin();
			return;
		}
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("crRId", sId);
		params.put("crType", "2");
		// The request asks for the opposite of the current state: crStatus "2" when the flag is
		// "1", otherwise "1".
		if ("1".equals(special.getCollectFlg())) {
			params.put("crStatus", "2");
		} else {
			params.put("crStatus", "1");
		}
		HttpRequestUtil.requestFromURL("https://api.shop.example/changeCollection", params.getRequestParams(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							int code = response.getInt("code");
							if (code == 0) {
								// The flag is flipped from its value at response time: "1" becomes
								// "2", and anything else, including null, becomes "1".
								if ("1".equals(special.getCollectFlg())) {
									special.setCollectFlg("2");
								} else {
									special.setCollectFlg("1");
								}
								changCollect(special.getCollectFlg());
							} else {
								ToastUtil.shortShow(response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void shareToCircle() {
		// With no share info (before data arrives, or if the server sent none) the tap does
		// nothing.
		if (special.getShareInfo() != null) {
			ShareUtil.shareToWXCircle(this, special.getShareInfo(), new ShareUtil.ShareCallBack() {
				@Override
				public void onComplete() {
					ToastUtil.shortShow("分享成功");
				}

				@Override
				public void onFailure() {
					ToastUtil.shortShow("分享失败，请重试");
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
		case R.id.shareToCircle:
			shareToCircle();
			break;
		case R.id.collect:
			collect();
			break;
		case R.id.gBuyIt: {// 查看商品详情
			// The tag is the row's goods, set in getView each time the row is bound.
			GoodsDetailModel2 goods = (GoodsDetailModel2) v.getTag();
			Intent intent = new Intent(this, GoodsDetailActivity2.class);
			intent.putExtra(GoodsDetailActivity2.EXTRA_GOODS_ID, goods.getgId());
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentTo(intent);
		}
			break;
		case R.id.gGetit: {// 撒娇
			// The break inside the block leaves the switch, so a logged-out tap opens nothing but
			// MainActivity.
			if (!UserUtil.isUserLogin()) {
				toLogin();
				break;
			}
			GoodsDetailModel2 goods = (GoodsDetailModel2) v.getTag();
			Intent intent = new Intent(this, MakeSajiaoStyleActivity.class);
			// putExtra with a model object matches an overload only if GoodsDetailModel2 is
			// Serializable or Parcelable.
			intent.putExtra(MakeSajiaoStyleActivity.EXTRA_GOODS_DETAIL, goods);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentTo(intent);
		}
			break;
		}
	}

	class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A missing recommendation list gives zero rows instead of a null dereference.
			return special.getRecommendLst() == null ? 0 : special.getRecommendLst().size();
		}

		@Override
		public Object getItem(int position) {
			// Rows are never looked up by item or id; clicks reach the activity through the tagged
			// buttons.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is, and every field below is rebound so it shows no data
			// from its last position.
			if (convertView == null) {
				convertView = View.inflate(SpecialActivity2.this, R.layout.sj_special_list_item, null);
			}
			// The ListView wraps this adapter for its header, so position here counts goods only
			// and starts at 0.
			GoodsDetailModel2 goods = special.getRecommendLst().get(position);
			ImageView gImage = (ImageView) convertView.findViewById(R.id.gImage);
			ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(goods.getrImg(), AppRunData.SCREEN_WIDTH), gImage,
					R.drawable.loading);
			((TextView) convertView.findViewById(R.id.gOrder)).setText(goods.getrOrder());
			((TextView) convertView.findViewById(R.id.gTitle)).setText(goods.getgTitle());
			((TextView) convertView.findViewById(R.id.gContent)).setText(goods.getgRecommendInfo());
			((TextView) convertView.findViewById(R.id.personCount)).setText(goods.getPersonCount() + "人撒娇成功");
			View buy = convertView.findViewById(R.id.gBuyIt);
			// The tags are reset on each bind, so a recycled button always points at the goods now
			// shown.
			buy.setTag(goods);
			buy.setOnClickListener(SpecialActivity2.this);
			View getIt = convertView.findViewById(R.id.gGetit);
			getIt.setTag(goods);
			getIt.setOnClickListener(SpecialActivity2.this);
			return convertView;
		}
	}
}
