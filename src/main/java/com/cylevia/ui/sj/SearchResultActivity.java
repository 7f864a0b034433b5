/*
 * Shows a product search for a keyword passed in the starting intent and pages through server
 * results as a two-column list. getData sends one page request at a time; isSearching blocks a
 * second one, and requestCount lets callbacks drop responses from requests that a newer one has
 * replaced. A successful page is appended to resultList, which SearchAdapter lays out two items
 * per row. A new search from the keyword box goes through toSearch, which resets the paging state
 * before calling getData. Tapping either image opens the goods detail screen for the model stored
 * in that image's tag.
 */
package com.cylevia.ui.sj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.cylevia.model.SearchResultModel;
import com.cylevia.ui.look.GoodsDetailActivity2;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener{
	private EditText keywordET;
	private ListView listView;
	private ProgressBar searchingPB;
	private String keyword = "";
	public final static int NOTIFY_DATA_RETRIEVE = 103;
	private BaseAdapter mAdapter = new SearchAdapter();
	public static Handler mhandler = null;
	public static String EXTRA_KEYWORD = "keyword";
	/**
	 * One-based page number sent as pageIndex; it advances only after a page comes back with
	 * items.
	 */
	private int startIndex = 1;
	private int pageCount = 20;
	/**
	 * Busy flag checked by getData so scrolling and footer taps cannot start overlapping page
	 * requests.
	 */
	private boolean isSearching = false;
	/** The number of search requests sent, so that a request's onFinish knows whether it was the latest */
	private int requestCount;
	private TextView loadingTV;//底部显示进度和提示语
	private List<SearchResultModel> resultList = new ArrayList<SearchResultModel>();
	final Gson gson = new GsonBuilder().create();
	/**
	 * Captures the generic list type so Gson can build SearchResultModel elements rather than
	 * untyped maps.
	 */
	final Type modelType = new TypeToken<List<SearchResultModel>>() {
	}.getType();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyword = getIntent().getStringExtra(EXTRA_KEYWORD); 
		// The first page is requested before the layout exists, so loadingTV is still null here;
		// getData checks for that before writing the footer text.
		getData();
		setContentView(R.layout.search_result);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		searchingPB = (ProgressBar) findViewById(R.id.searching);
		findViewById(R.id.cancel).setOnClickListener(this);
		keywordET = (EditText)findViewById(R.id.keyword);
		keywordET.setText(keyword);
		keywordET.setOnKeyListener(new View.OnKeyListener() {

			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// The search runs only when the box holds text. Returning false lets the key event
				// continue to its normal handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& !TextUtils.isEmpty(keywordET.getText().toString())){
					toSearch();
				}

				return false;
			}

		});
		listView = (ListView) findViewById(R.id.listView);
		View footer = View.inflate(this, R.layout.common_loading_footer, null);
		// The footer holds the status text, and tapping it goes through onClick to retry or load
		// more.
		listView.addFooterView(footer);
		loadingTV = (TextView) footer.findViewById(R.id.loading);
		loadingTV.setOnClickListener(this);
		listView.setAdapter(mAdapter);
	}

	private void dataInflateView() {
		listView.setVisibility(View.VISIBLE);
		searchingPB.setVisibility(View.GONE);
		mAdapter.notifyDataSetChanged();
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Starts the next page once the visible window comes within five items of the end.
				// For example, first 10, 8 visible and 22 in total gives 23 > 22, so a request
				// starts; getData's busy flag ignores repeat scroll events.
				if(firstVisibleItem + visibleItemCount+5 > totalItemCount){
					getData();
				}
			}});
	}
	private void toSearch() {
		resultList.clear();
		mAdapter.notifyDataSetChanged();
		keyword = keywordET.getText().toString();
		startIndex = 1;
		// Clears the busy flag so a new search is not blocked by a request still in flight. The
		// ++requestCount in getData then makes that older request's callbacks return early.
		isSearching = false;
		searchingPB.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		getData();
	}

	private void getData(){
		if (!TextUtils.isEmpty(keyword) && !isSearching) {
			if(loadingTV != null) loadingTV.setText("正在加载...");
			isSearching = true;
			final EncryptRequestParams params = new EncryptRequestParams();
			params.put("keyWord", keyword);
			params.put("pageIndex", startIndex);
			params.put("pageSize", pageCount);
			// Each request keeps its own sequence number, so its callbacks can compare it with the
			// latest one.
			final int request = ++requestCount;
			HttpRequestUtil.requestFromURL("https://api.shop-app.example/searchGoodsInfo", params.getRequestParams(), new JsonHttpResponseHandler(){
				@Override
				public void onSuccess (int statusCode, Header[] headers, JSONObject response){
					// A response to a replaced request is ignored, so results from an old keyword
					// never mix into the current list.
					if (request != requestCount) return;
					try {
						int code = response.getInt("code");
						if(code == 0){
							// The page arrives as a JSON array under "data" and is converted to
							// model objects in one step.
							List<SearchResultModel> tList = gson.fromJson(response.getString("data"), modelType);
							if(tList != null && !tList.isEmpty()){
								resultList.addAll(tList);
								startIndex++;
								isSearching = false;
								dataInflateView();
							}else{
								// An empty page means the results are exhausted. startIndex stays
								// where it is, and onFinish clears the busy flag.
								loadingTV.setText("没有更多了");
								listView.setVisibility(View.VISIBLE);
								searchingPB.setVisibility(View.GONE);
							}
						}else{
							// A nonzero code shows the server's message and leaves the list and
							// page number unchanged.
							ToastUtil.shortShow(response.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
					if (request != requestCount) return;
					// After a network failure startIndex is unchanged, so tapping this footer text
					// requests the same page again.
					loadingTV.setText("点击加载更多");
					listView.setVisibility(View.VISIBLE);
					searchingPB.setVisibility(View.GONE);
				}
				public void onFinish(){
					super.onFinish();
					// onFinish runs after success or failure, so the busy flag is cleared on every
					// outcome, including an error code or a parse failure, unless a page of results
					// has already started the next page's request, which then holds the flag.
					if (request == requestCount) isSearching = false;
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			this.closeActivity();
			break;
		case R.id.loading:
			this.getData();
			break;
		case R.id.gImage1:
			jumpToGoodsDetail2(v);
			break;
		case R.id.gImage2:
			jumpToGoodsDetail2(v);
			break;
		}
	}
	private void jumpToGoodsDetail2(View v) {
		// The tag is the model that getView attached to the tapped image.
		SearchResultModel srm = (SearchResultModel) v.getTag();
		// A non-empty gId opens the goods by id. Otherwise the item counts as external goods and
		// is opened by its outside id and source instead.
		if(!TextUtils.isEmpty(srm.getgId())){
			Intent intent = new Intent();
			intent.setClass(this,
					GoodsDetailActivity2.class);
			intent.putExtra(GoodsDetailActivity2.EXTRA_GOODS_ID, srm.getgId());
			// These flags bring an existing detail screen to the front instead of stacking a
			// duplicate on top of it.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentTo(intent);
		}else{//外部商品
			Intent intent = new Intent();
			intent.setClass(this,
					GoodsDetailActivity2.class);
			intent.putExtra(GoodsDetailActivity2.EXTRA_GOODS_SKUID, srm.getgOutId());
			intent.putExtra(GoodsDetailActivity2.EXTRA_GOODS_SOURCE, srm.getgSource());
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentTo(intent);
		}
	}

	class SearchAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			int count = resultList.size();
			// Two results share one row, so the row count is the item count divided by two,
			// rounded up. For example, 5 results give 5/2+1 = 3 rows, and 4 results give 2 rows.
			if(count%2==1){
				count = count/2+1;
			}else{
				count = count/2;
			}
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
		public View getView(int position, View convertView, ViewGroup parent) {
			Hold holder = null;

			if (convertView == null) {
				convertView = View.inflate(SearchResultActivity.this,
						R.layout.look_main_item, null);

				holder = new Hold();
				holder.gImage1 = (ImageView) convertView
						.findViewById(R.id.gImage1);
				holder.gImage2 = (ImageView) convertView
						.findViewById(R.id.gImage2);
				holder.gTitle1 = (TextView) convertView
						.findViewById(R.id.gTitle1);
				holder.gTitle2 = (TextView) convertView
						.findViewById(R.id.gTitle2);
				holder.gPrice1 = (TextView) convertView.findViewById(R.id.gPrice1);
				holder.gPrice2 = (TextView) convertView.findViewById(R.id.gPrice2);
				holder.item2 =(LinearLayout) convertView.findViewById(R.id.item2);
				convertView.setTag(holder);
			} else {
				holder = (Hold) convertView.getTag();
			}

			SearchResultModel gdm1 = resultList.get(position*2);
			// The second slot is empty when the row's right index is past the end. With 5 results,
			// row 2 takes index 4 on the left, and index 5 is greater than 4, so gdm2 is null.
			SearchResultModel gdm2 = position*2+1 > resultList.size()-1 ? null : resultList.get(position*2+1);
			// Each image is a square half the screen wide after subtracting one divider dimension.
			// Integer division drops any odd pixel.
			int imageWH = (AppRunData.SCREEN_WIDTH - getResources().getDimensionPixelSize(R.dimen.dip_1))/2;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.gImage1.getLayoutParams();
			lp.height = imageWH;
			holder.gImage1.setLayoutParams(lp);
			// Both images share one LayoutParams object, so the two cells always get the same
			// height.
			holder.gImage2.setLayoutParams(lp);
			ImageLoadUtil.loadImage(QiniuUtil.getCompressImageUrl(gdm1.getIndexImgUrl(), imageWH, imageWH), holder.gImage1,R.drawable.loading);
			holder.gImage1.setTag(gdm1);
			holder.gImage1.setOnClickListener(SearchResultActivity.this);
			// The appended newline keeps a one-line title two lines tall, so rows line up.
			holder.gTitle1.setText(gdm1.getgTitle()+"\n");
			holder.gPrice1.setText("￥ "+gdm1.getgPrice());
			if(gdm2!=null){
				ImageLoadUtil.loadImage(QiniuUtil.getCompressImageUrl(gdm2.getIndexImgUrl(),imageWH, imageWH), holder.gImage2,R.drawable.loading);
				holder.gImage2.setTag(gdm2);
				holder.gTitle2.setText(gdm2.getgTitle()+"\n");
				holder.gPrice2.setText("￥ "+gdm2.getgPrice());
				holder.gImage2.setVisibility(View.VISIBLE);
				holder.gTitle2.setVisibility(View.VISIBLE);
				holder.gPrice2.setVisibility(View.VISIBLE);
				holder.item2.setVisibility(View.VISIBLE);
				holder.gImage2.setOnClickListener(SearchResultActivity.this);
			}else{
				// The slots are hidden with INVISIBLE rather than GONE so the single left item
				// keeps half the width. Because views are recycled, they are made visible again in
				// the branch above.
				holder.gImage2.setVisibility(View.INVISIBLE);
				holder.gTitle2.setVisibility(View.INVISIBLE);
				holder.gPrice2.setVisibility(View.INVISIBLE);
				holder.item2.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		/**
		 * Caches the row's child views in the convertView tag so recycled rows skip findViewById.
		 */
		class Hold {
			ImageView gImage1;
			ImageView gImage2;
			TextView gTitle1;
			TextView gTitle2;
			TextView gPrice1;
			TextView gPrice2;
			LinearLayout item2;
		}
	}

}
