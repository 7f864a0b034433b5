/*
 * Shows the goods of one sub-kind as a paged two-column list, under a horizontal strip of its
 * sibling sub-kinds. onCreate takes the chosen sub-kind and the sibling list from static fields on
 * MainApplication, which the launching screen fills, and takes the strip index from the intent.
 * getData posts the kind ids with pageIndex and pageSize, appends the returned goods to mGoodList,
 * and the adapter pairs them into rows. Scrolling near the end, tapping the footer or picking
 * another kind calls getData again. isLoading, hasMoreData and requestSeq decide whether a request
 * starts and whether its reply is kept.
 */
package com.cylevia.ui.look;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cylevia.MainApplication;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.GoodsDetailModel;
import com.cylevia.model.GoodsKind;
import com.cylevia.model.KindSearchModel;
import com.cylevia.model.LookMainModel;
import com.cylevia.widget.HorizontalListView;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KindSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	private TextView title;// 标题栏
	private ListView mListView;

	/**
	 * Intent extra key for the index of the chosen sub-kind within the strip, read into position.
	 */
	public static String EXTRA_GOODS_KIND = "position";// GridView点击的商品分类的position
	public static final int NOTIFY_DATA_RETRIEVE = 103;
	
	private String gkId;
	private String gkPid;
	private String gkName;
	private KindSearchAdapter mAdapter = new KindSearchAdapter();
	/**
	 * Page number sent as pageIndex, starting at 1. It advances only after a page with code 0 is
	 * parsed, so a failed or rejected page is asked for again.
	 */
	private int startIndex = 1;
	/**
	 * Page size: a page shorter than this marks the end of the data.
	 */
	private int pageCount = 20;
	/**
	 * Blocks overlapping requests while one is in flight.
	 */
	private boolean isLoading = false;
	/**
	 * Set to false after a short page, which stops further paging until a kind switch sets it back
	 * to true.
	 */
	private boolean hasMoreData = true;
	/**
	 * Incremented for each request. Replies tagged with an older number are dropped, so a kind
	 * switch can't mix in goods from the previous kind.
	 */
	private int requestSeq = 0;
	private List<GoodsKind> mKindList;
	private List<GoodsDetailModel> mGoodList;
	final Gson gson = new GsonBuilder().create();
	final Type modelType = new TypeToken<KindSearchModel>() {}.getType();
	private View mFooter;
	private TextView loadingTV;
	private HorizontalListView horizontalListView;
	private LookHorizontalListViewAdapter myAdapter;
	/**
	 * Current sub-kind, replaced when a strip item is tapped.
	 */
	private LookMainModel.GoodsKindLst.SonKindsLst mGk;
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mKindList = new ArrayList<GoodsKind>();
		this.mGoodList = new ArrayList<GoodsDetailModel>();
		// Defaults to 0 when the extra is absent.
		this.position = getIntent().getIntExtra(EXTRA_GOODS_KIND, 0);
		// MainApplication.sk supplies gkId and gkPid for the first request, so it must be set
		// before this activity starts.
		mGk = MainApplication.sk;
		gkName = getIntent().getStringExtra("GKName");
		this.gkId = mGk.getGkId();
		this.gkPid = mGk.getGkPid();
		// The first request starts here, before the layout is set; its results reach the views
		// through the response callback.
		getData();
		setContentView(R.layout.look_kind_search);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdapter.notifyDataSetChanged();
		myAdapter.notifyDataSetChanged();
		horizontalListView.requestFocus();
		// Scrolls the strip to the index passed in the intent, so the chosen kind is in view.
		horizontalListView.scrollTo(position);
		horizontalListView.setSelection(position);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		// ----------标题栏----------
		title.setText("逛逛挑一个撒娇/" + gkName);
		// ----------标题栏End----------
		horizontalListView = (HorizontalListView) findViewById(R.id.horizontal);
		// The strip lists the sibling sub-kinds from MainApplication.gk and marks position as
		// selected.
		myAdapter = new LookHorizontalListViewAdapter(MainApplication.gk, position);
		horizontalListView.setAdapter(myAdapter);
		horizontalListView.setOnItemClickListener(new MyOnItemClickListener());
		mListView = (ListView) findViewById(R.id.listView);
		// The footer is a tappable status line showing the no-more text, a retry prompt after a
		// failure, or the loading text.
		mFooter = View.inflate(this, R.layout.common_loading_footer, null);
		loadingTV = (TextView) mFooter.findViewById(R.id.loading);
		loadingTV.setOnClickListener(this);
		mListView.addFooterView(mFooter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Loads the next page once the last visible row is within 5 of the total, and the
				// total counts the footer. E.g. first 10, visible 6 and total 20 give 21 > 20.
				// getData's own guards drop the repeat calls that arrive while scrolling.
				if (firstVisibleItem + visibleItemCount + 5 > totalItemCount) {
					getData();
				}
			}
		});
		mListView.setAdapter(mAdapter);
		findViewById(R.id.toBack).setOnClickListener(this);
	}

	private void dataInflate() {
		mAdapter.notifyDataSetChanged();
	}

	//请求数据
	private void getData() {
		// Returns at once while a request is in flight or after the last page.
		if (this.isLoading || !this.hasMoreData) {
			return;
		}
		this.isLoading = true;
		// Tags this request; the callbacks compare seq with requestSeq to tell whether a newer
		// request has started since.
		final int seq = ++requestSeq;
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("gkId", gkId);
		params.put("gkPid", gkPid);
		params.put("pageIndex", this.startIndex);
		params.put("pageSize", this.pageCount);

		HttpRequestUtil.requestFromURL(
				"https://api.shop.example/searchIndexGoods", params
						.getRequestParams(), new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// A reply to an older request, such as the kind before a strip tap, is
						// discarded.
						if (seq != requestSeq) {
							return;
						}
						try {
							int code = response.getInt("code");
							if (code == 0) {
								KindSearchModel ksm = gson.fromJson(response.getString("data"), modelType);
								//分页_商品
								mGoodList.addAll(ksm.getGoodsLst());
								if(mKindList.size()==0&&ksm.getGoodsKindLst().size()>0){
									mKindList.addAll(ksm.getGoodsKindLst());
								}
								// A page shorter than pageCount is the last one. E.g. 13 goods
								// with pageCount 20 ends paging, and the footer shows the no-more
								// text.
								if (ksm.getGoodsLst().size() < pageCount) {
									hasMoreData = false;
									loadingTV.setText("没有更多啦");
								}
								dataInflate();
								startIndex++;
							} else {
								ToastUtil.shortShow(response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// isLoading is left to onFinish, so a footer tap can retry the same
						// startIndex.
						loadingTV.setText("点击加载更多");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Only the newest request clears isLoading. An old request finishing late
						// can't unlock a request still in flight for the current kind.
						if (seq == requestSeq) {
							isLoading = false;
						}
					}
				});
	}

	private void jumpToGoodsDetail(String gId) {
		Intent intent = new Intent();
		intent.setClass(this, GoodsDetailActivity2.class);
		intent.putExtra(GoodsDetailActivity2.EXTRA_GOODS_ID, gId);
		// REORDER_TO_FRONT brings an existing detail screen forward instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentTo(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.loading:
			// Changes the text to loading even when getData returns early because a request is
			// already running.
			if (this.hasMoreData) {
				getData();
				loadingTV.setText("正在加载...");
			}
			break;
		case R.id.gImage1:
			// Goods id stored in the image's tag by getView.
			String gId1 = (String) v.getTag();
			jumpToGoodsDetail(gId1);
			break;
		case R.id.gImage2:
			String gId2 = (String) v.getTag();
			jumpToGoodsDetail(gId2);
			break;
		}
	}
	
	//分类
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Switches to a kind from mKindList and restarts at page 1. getData still returns early if
		// a request is in flight, because isLoading isn't cleared here.
		GoodsKind gk = mKindList.get(position);
		this.gkId = gk.getGkId();
		this.gkPid = gk.getGkPid();
		
		this.startIndex = 1;
		this.mGoodList.clear();
		this.hasMoreData = true;
		getData();
	}

	class KindSearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Rows are half the goods, rounded up: 5 goods give 3 rows and 4 goods give 2.
			int count = mGoodList.size();
			if (count % 2 == 1)
				count = count / 2 + 1;
			else
				count = count / 2;
			return count;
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
		public View getView(int position, View v, ViewGroup parent) {
			Hold holder;
			if (v == null) {
				v = View.inflate(KindSearchActivity.this, R.layout.look_main_item,
						null);
				holder = new Hold();

				holder.gImage1 = (ImageView) v.findViewById(R.id.gImage1);
				holder.gImage2 = (ImageView) v.findViewById(R.id.gImage2);

				holder.gTitle1 = (TextView) v.findViewById(R.id.gTitle1);
				holder.gTitle2 = (TextView) v.findViewById(R.id.gTitle2);

				holder.gPrice1 = (TextView) v.findViewById(R.id.gPrice1);
				holder.gPrice2 = (TextView) v.findViewById(R.id.gPrice2);
				holder.item2 = (LinearLayout) v.findViewById(R.id.item2);
				v.setTag(holder);

				holder.gImage1.setOnClickListener(KindSearchActivity.this);
				holder.gImage2.setOnClickListener(KindSearchActivity.this);

			} else {
				holder = (Hold) v.getTag();
			}

			// Row n shows goods 2n and 2n+1. With 5 goods, row 2 gets index 4 and has no second
			// item, since 5 > 4.
			GoodsDetailModel gdm1 = mGoodList.get(position * 2);
			GoodsDetailModel gdm2 = null;
			if (position * 2 + 1 > mGoodList.size() - 1) {
				gdm2 = null;
			} else {
				gdm2 = mGoodList.get(position * 2 + 1);
			}

			// Side of each square image: half the screen width after subtracting the pixel size of
			// dip_1 for the gap between columns.
			int imageWH = (AppRunData.SCREEN_WIDTH - getResources()
					.getDimensionPixelSize(R.dimen.dip_1)) / 2;
			// The same params object is set on both images, so both get height imageWH.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.gImage1.getLayoutParams();
			lp.height = imageWH;
			holder.gImage1.setLayoutParams(lp);
			holder.gImage2.setLayoutParams(lp);
			ImageLoadUtil.loadImage(QiniuUtil.getCompressImageUrl(
					gdm1.getIndexImgUrl(), imageWH, imageWH), holder.gImage1,
					R.drawable.loading);
			holder.gImage1.setTag(gdm1.getgId());
			holder.gTitle1.setText(gdm1.getgTitle() + "\n");
			holder.gPrice1.setText("￥ " + gdm1.getgPrice());

			if (gdm2 != null) {
				ImageLoadUtil.loadImage(QiniuUtil.getCompressImageUrl(
						gdm2.getIndexImgUrl(), imageWH, imageWH),
						holder.gImage2, R.drawable.loading);
				holder.gImage2.setTag(gdm2.getgId());
				holder.gTitle2.setText(gdm2.getgTitle() + "\n");
				holder.gPrice2.setText("￥ " + gdm2.getgPrice());
				holder.gImage2.setVisibility(View.VISIBLE);
				holder.gTitle2.setVisibility(View.VISIBLE);
				holder.gPrice2.setVisibility(View.VISIBLE);
				holder.item2.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the right half's space, so a lone left item
				// keeps its width.
				holder.gImage2.setVisibility(View.INVISIBLE);
				holder.gTitle2.setVisibility(View.INVISIBLE);
				holder.gPrice2.setVisibility(View.INVISIBLE);
				holder.item2.setVisibility(View.INVISIBLE);
			}
			return v;
		}

		/**
		 * Row views kept in the row's tag, so recycled rows skip findViewById.
		 */
		class Hold {
			ImageView gImage1, gImage2;
			TextView gTitle1, gTitle2;
			TextView gPrice1, gPrice2;
			LinearLayout item2;
		}

	}
	
	private class MyOnItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Writes the shared static selection so the strip underlines the tapped kind.
			myAdapter.thisPosition = position;
			mGk = MainApplication.gk.get(position);
			gkId = mGk.getGkId();
			gkPid = mGk.getGkPid();
			// Clears the goods and rebinds at once, so the old kind's rows vanish before the new
			// page arrives.
			mGoodList.clear();
			mAdapter.notifyDataSetChanged();
			mKindList.clear();
			// isLoading is forced false so the new kind can load at once even while a request for
			// the old kind is in flight. That older response is ignored by its sequence number.
			isLoading = false;
			startIndex = 1;
			pageCount = 20;
			hasMoreData = true;
			myAdapter.notifyDataSetChanged();
			getData();
		}

	}
}
