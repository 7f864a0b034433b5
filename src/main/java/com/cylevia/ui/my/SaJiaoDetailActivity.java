/*
 * Shows the details of one request, identified by the id passed in the launching intent. onCreate
 * starts the request and builds the list's header and footer at once. The network callback stores
 * the parsed model and its reward list, then calls dataInflate to fill the header, footer and both
 * adapters. SajiaoDetailAdapter draws one row per reward entry, and MyGridAdapter draws the grid
 * of viewers in the footer. Clicks on header buttons, share buttons and reward rows are handled in
 * onClick and onItemClick, which read the same stored model.
 */
package com.cylevia.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.SaJiaoDetailListModel;
import com.cylevia.model.SaJiaoDetailModel;
import com.cylevia.util.ShareUtil;
import com.cylevia.widget.MyGridView;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SaJiaoDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Intent extra key under which callers such as SaJiaoListActivity pass the id to show.
	 */
	public static String SAJIAO_ID = "cAId";

	private MyGridView gridPhoto;
	private RelativeLayout noBiaoshi;
	private RelativeLayout faqiSajiao;
	private ListView mListView;
	View listHeader;
	private View listFooter;
	/**
	 * Both adapters read the activity's fields directly, so replacing saJiaoList or saJiaoModel
	 * changes what they draw on the next refresh.
	 */
	private SajiaoDetailAdapter mAdapter = new SajiaoDetailAdapter();
	final Gson gson = new GsonBuilder().create();
	private List<SaJiaoDetailListModel> saJiaoList = new ArrayList<SaJiaoDetailListModel>();
	private SaJiaoDetailModel saJiaoModel = new SaJiaoDetailModel();
	private String cAId;
	/**
	 * Gson needs this captured Type to parse the "data" string into a SaJiaoDetailModel.
	 */
	final Type saJiaoDetailModel = new TypeToken<SaJiaoDetailModel>() {
	}.getType();
	private RelativeLayout noPayMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_sajiao_detail);
		cAId = getIntent().getStringExtra(SAJIAO_ID);
		// The request is sent before initView runs, but its result is only applied in the
		// callback, and dataInflate needs listHeader, listFooter, noPayMoney and noBiaoshi from
		// initView.
		getData();
		initView();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.mSaJiaoDetailList);
		listHeader = View.inflate(this, R.layout.my_sajiao_detail_header, null);
		listHeader.findViewById(R.id.toBack).setOnClickListener(this);
		listHeader.findViewById(R.id.againSajiao).setOnClickListener(this);
		listFooter = View.inflate(this, R.layout.sajiao_detail_list_footer, null);
		noBiaoshi = (RelativeLayout) listFooter.findViewById(R.id.noBiaoshi);
		gridPhoto = (MyGridView) listFooter.findViewById(R.id.gridPhoto);
		findViewById(R.id.bg_again).setOnClickListener(this);
		noPayMoney = (RelativeLayout) listFooter.findViewById(R.id.noPayMoney);
		((TextView) listHeader.findViewById(R.id.title_text)).setText("我来撒娇了");
		// The header and footer are added as list rows, so adapter position 0 is the header and
		// the footer comes after the last reward row; onItemClick depends on this.
		mListView.addHeaderView(listHeader);
		mListView.addFooterView(listFooter);
		faqiSajiao = (RelativeLayout) findViewById(R.id.faQiSaJiao);
	}

	private void dataInflate() {

		// The "no payment" footer block appears only when nobody has paid yet.
		if (saJiaoList == null || saJiaoList.size() == 0) {
			noPayMoney.setVisibility(View.VISIBLE);
		} else {
			noPayMoney.setVisibility(View.GONE);
		}
		// The share buttons only get listeners here, after data has loaded, so tapping them
		// earlier does nothing.
		findViewById(R.id.friend).setOnClickListener(this);
		findViewById(R.id.timeLine).setOnClickListener(this);
		ImageView goodsImageView = (ImageView) listHeader.findViewById(R.id.gImage);
		TextView titleTv = (TextView) listHeader.findViewById(R.id.title);
		TextView moneyTv = (TextView) listHeader.findViewById(R.id.money);
		TextView numberTv = (TextView) listHeader.findViewById(R.id.number);
		int wh = getResources().getDimensionPixelSize(R.dimen.sjiao_img_width);
		String qiniuUrl = QiniuUtil.getCompressImageUrl(saJiaoModel.getcGoodsImg(), wh, wh);
		ImageLoadUtil.loadImage(qiniuUrl, goodsImageView);
		titleTv.setText(saJiaoModel.getcGoodsTitle());
		moneyTv.setText("￥" + saJiaoModel.getcGoodsPrice());
		// The helper count is the number of reward entries, for example 3 entries gives "已经有3人…",
		// shown together with the server's total amount.
		Integer number = saJiaoList.size();
		numberTv.setText("已经有" + number.toString() + "人帮你买单，收到" + saJiaoModel.getTotleMoney() + "元红包");
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		// The viewers block is hidden when the look list is empty; otherwise it stays visible with
		// its grid.
		if (saJiaoModel.getLookLst().size() == 0) {
			noBiaoshi.setVisibility(View.GONE);
		}
		gridPhoto.setAdapter(new MyGridAdapter());
	}

	private void getData() {
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("cAid", cAId);
		HttpRequestUtil.requestFromURL("https://api.app.example/viewCoquetry", params.getRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 0) {
						saJiaoModel = gson.fromJson(response.getString("data"), saJiaoDetailModel);
						// The reward list is kept separately, and replaced with an empty list when
						// null, so getCount and the size checks in dataInflate get a list to
						// measure.
						saJiaoList = saJiaoModel.getRewardLst();
						if (saJiaoList == null) {
							saJiaoList = new ArrayList<SaJiaoDetailListModel>();
						}
						dataInflate();
					} else {
						// A nonzero code shows the server's message and leaves the screen without
						// data.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;

		case R.id.againSajiao:
			// Shows the share panel; it is hidden again by the background view or by either share
			// callback.
			faqiSajiao.setVisibility(View.VISIBLE);
			break;
		case R.id.friend:
			if (saJiaoModel.getShareInfo() != null) {
				// Both share results hide the panel, so it closes whether sharing succeeds or
				// fails.
				ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {

					@Override
					public void onComplete() {

						ToastUtil.shortShow("分享成功");
						faqiSajiao.setVisibility(View.GONE);
					}

					@Override
					public void onFailure() {
						ToastUtil.shortShow("分享失败，请重试");
						faqiSajiao.setVisibility(View.GONE);
					}
				};

				ShareUtil.shareToWXFreind(this, saJiaoModel.getShareInfo(), callBack);
			}
			break;

		case R.id.timeLine:
			if (saJiaoModel.getShareInfo() != null) {
				ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {

					@Override
					public void onComplete() {

						ToastUtil.shortShow("分享成功");
						faqiSajiao.setVisibility(View.GONE);
					}

					@Override
					public void onFailure() {
						ToastUtil.shortShow("分享失败，请重试");
						faqiSajiao.setVisibility(View.GONE);
					}
				};

				ShareUtil.shareToWXCircle(this, saJiaoModel.getShareInfo(), callBack);
			}
			break;
		case R.id.bg_again:
			faqiSajiao.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * getItem and getItemId return placeholders; rows are drawn straight from saJiaoList by
	 * position.
	 */
	class SajiaoDetailAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return saJiaoList.size();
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
			// A recycled row view is reused as is and only its contents are overwritten.
			if (convertView == null) {
				view = View.inflate(SaJiaoDetailActivity.this, R.layout.my_sajiao_detail_item, null);
			}
			SaJiaoDetailListModel sm = saJiaoList.get(position);
			ImageView headerImage = (ImageView) view.findViewById(R.id.userImage);
			TextView nameTv = (TextView) view.findViewById(R.id.name);
			TextView moneyTv = (TextView) view.findViewById(R.id.money);
			TextView messageTv = (TextView) view.findViewById(R.id.message);
			TextView timeTv = (TextView) view.findViewById(R.id.time);
			TextView tipTv = (TextView) view.findViewById(R.id.tip);
			ImageView tipImageView = (ImageView) view.findViewById(R.id.tipImageView);
			int wh = getResources().getDimensionPixelSize(R.dimen.list_my_avatar_width);
			String qiniuUrl = QiniuUtil.getImageUrl(sm.getCrAvatarQn(),wh,wh);
			ImageLoadUtil.loadCirImage(qiniuUrl, headerImage, wh);
			nameTv.setText(sm.getCrName());
			moneyTv.setText("￥" + sm.getCrMoney());
			messageTv.setText(sm.getCrIntention());
			// Creation time is in seconds and is scaled to milliseconds for formatting, for
			// example "60" becomes 60000; Long.valueOf throws NumberFormatException on a
			// non-numeric string.
			timeTv.setText(DateUtil.formatDateTimeNosecend(Long.valueOf(sm.getCrCreateTime()) * 1000));
			if ("1".equals(sm.getDeepestFlg())) {
				tipTv.setText("");
				tipImageView.setVisibility(View.GONE);
			} else {
				tipTv.setText("");
				tipImageView.setVisibility(View.GONE);
			}
			return view;
		}
	}

	/**
	 * Fills the footer grid with each viewer's avatar and name from the model's look list.
	 */
	class MyGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return saJiaoModel.getLookLst().size();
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
				convertView = View.inflate(SaJiaoDetailActivity.this, R.layout.sajiao_detail_grid_photo_item, null);
			}
			ImageView headPhoto = (ImageView) convertView.findViewById(R.id.headPhoto);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			// Avatars in this grid are requested and drawn at a fixed 100 pixels, not at a size
			// from a dimension resource.
			int wh = 100;
			String qiniuUrl= QiniuUtil.getImageUrl(saJiaoModel.getLookLst().get(position).getWxAvatar(),wh,wh);
			ImageLoadUtil.loadCirImage(qiniuUrl, headPhoto, wh);
			name.setText(saJiaoModel.getLookLst().get(position).getWxName());
			return convertView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// header and footer rows are not clickable
		if (position == 0 || position == (saJiaoModel.getRewardLst().size() + 1)) {

		} else {
			Intent intent = new Intent();
			intent.setClass(this, MyRenyuanDetailActivity.class);
			// Subtracting one skips the header row when indexing the reward list.
			intent.putExtra(MyRenyuanDetailActivity.EXTRA_U_ID, saJiaoModel.getRewardLst().get(position - 1).getCrUnionId());
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
		}
	}
}
