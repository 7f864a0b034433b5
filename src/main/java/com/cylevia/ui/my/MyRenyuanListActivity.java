/*
 * Lists the people who have sent the user red packets, one page of up to 30 at a time. getData is
 * called on every onResume and again from the scroll listener as the user nears the end; isLoading
 * blocks overlapping requests, and noMoreData stops further requests once a short page arrives.
 * Each successful page is appended to mDataList, and dataInflate switches between the empty-state
 * view and the list before refreshing MyAdapter. Tapping a row opens MyRenyuanDetailActivity for
 * that person's union id.
 */
package com.cylevia.ui.my;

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
import com.cylevia.R;
import com.cylevia.model.MyRenyuanModel;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的人缘列表
 */
public class MyRenyuanListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mListView;
	private LinearLayout nobodyLoveme;
	private View mLoadingFooter;
	/**
	 * Grows only by appending pages and is never cleared, so each resume continues from the last
	 * page received.
	 */
	private List<MyRenyuanModel> mDataList = new ArrayList<MyRenyuanModel>();
	/**
	 * Server pages start at 1. The value is raised only after a successful page, so the next
	 * request asks for the following page.
	 */
	private int pageIndex = 1;
	/**
	 * Also serves as the short-page threshold and as the smallest total item count at which
	 * scrolling can trigger a load.
	 */
	private int pageSize = 30;
	/**
	 * True from the start of a request until loopj's onFinish, which runs after success and
	 * failure alike.
	 */
	private boolean isLoading = false;
	/**
	 * Once set, no further request is sent for the life of this activity.
	 */
	private boolean noMoreData = false;
	final Gson gson = new GsonBuilder().create();
	final Type modelType = new TypeToken<List<MyRenyuanModel>>() {
	}.getType();
	/**
	 * Created with the field so initView can set it on the list before any data arrives; it reads
	 * mDataList directly.
	 */
	private MyAdapter mAdapter = new MyAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_renyuan_list);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first; the guard flags in getData stop it from
		// repeating a load that is in flight or already exhausted.
		getData();
	}

	private void initView() {
		TextView mTitletv = (TextView) findViewById(R.id.title_text);
		mTitletv.setText("宠爱我的人");
		findViewById(R.id.toBack).setOnClickListener(this);
		nobodyLoveme = (LinearLayout) findViewById(R.id.nobodyLoveme);
		mListView = (ListView) findViewById(R.id.listView);
		mListView.setAdapter(mAdapter);
		mLoadingFooter = View.inflate(this, R.layout.common_loading_footer, null);
		// The footer is counted in the totalItemCount the scroll listener sees, and it stays
		// visible while pages remain.
		mListView.addFooterView(mLoadingFooter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 接近列表末尾时加载下一页
				if (totalItemCount >= pageSize && firstVisibleItem + visibleItemCount + 10 > totalItemCount) {
					// Example: 30 rows plus the footer give a totalItemCount of 31. If the first
					// visible item is 15 and 7 are visible, 15 + 7 + 10 = 32 > 31, so the next
					// page is requested.
					getData();
				}
			}
		});
	}

	private void dataInflate() {
		// An empty result shows the nobodyLoveme view in place of the list.
		if (mDataList.size() == 0) {
			nobodyLoveme.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			nobodyLoveme.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		// Item clicks are enabled only once data has arrived.
		mListView.setOnItemClickListener(this);
		mAdapter.notifyDataSetChanged();
	}

	private void getData() {
		// onScroll fires many times per gesture, so this guard keeps one page from being requested
		// more than once.
		if (isLoading || noMoreData) {
			return;
		}
		isLoading = true;
		mLoadingFooter.setVisibility(View.VISIBLE);
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		HttpRequestUtil.requestFromURL("https://api.sweetapp.example/lstPopularity20", params.getRequestParams(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						try {
							int code = response.getInt("code");
							if (code == 0) {
								// The rows arrive under data.popularityLst and are parsed into
								// MyRenyuanModel objects with the list TypeToken.
								List<MyRenyuanModel> tpList = gson.fromJson(response.getJSONObject("data").getString("popularityLst"),
												modelType);
								pageIndex++;
								// A page smaller than pageSize is the last one. Example: 12 of 30
								// sets noMoreData and hides the footer, while exactly 30 leaves
								// loading on, so one more page, possibly empty, is fetched.
								if(tpList.size() < pageSize){
									noMoreData = true;
									mLoadingFooter.setVisibility(View.GONE);
								}
								mDataList.addAll(tpList);
								dataInflate();
							} else {
								// pageIndex is left unchanged on a failure code, so the same page
								// is asked for next time.
								ToastUtil.shortShow(response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Resetting the flag here, not in onSuccess, also unlocks loading after a
						// network failure or a non-zero code.
						isLoading = false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The loading footer sits at position mDataList.size(), so this check ignores taps on it.
		if (position < mDataList.size()) {
			MyRenyuanModel mrm = mDataList.get(position);
			Intent intent = new Intent();
			intent.setClass(this, MyRenyuanDetailActivity.class);
			intent.putExtra(MyRenyuanDetailActivity.EXTRA_U_ID, mrm.getRpUnionId());
			// REORDER_TO_FRONT brings an existing detail screen in the task forward instead of
			// stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentTo(intent);
		}
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDataList.size();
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
			View view;
			if (convertView == null) {
				view = View.inflate(MyRenyuanListActivity.this, R.layout.my_renyuan_list_item,
						null);
			} else {
				view = convertView;
			}
			ImageView imageIV = (ImageView) view.findViewById(R.id.image);
			TextView nameTV = (TextView) view.findViewById(R.id.name);
			TextView moneyTV = (TextView) view.findViewById(R.id.money);
			TextView countTV = (TextView) view.findViewById(R.id.count);
			TextView lookCountTV = (TextView) view.findViewById(R.id.lookCount);
			TextView bestLoveMeTV = (TextView) view.findViewById(R.id.bestLoveMe);
			ImageView bestLoveMeImgTV = (ImageView) view.findViewById(R.id.bestLoveMeImg);
			// Only the row at position 0 gets the "loves me most" badge; both branches run because
			// rows are recycled.
			if(position == 0){
				bestLoveMeImgTV.setVisibility(View.VISIBLE);
				bestLoveMeTV.setVisibility(View.VISIBLE);
			} else {
				bestLoveMeImgTV.setVisibility(View.GONE);
				bestLoveMeTV.setVisibility(View.GONE);
			}
			MyRenyuanModel mrm = mDataList.get(position);
			int wh = getResources().getDimensionPixelSize(R.dimen.list_my_avatar_width);
			ImageLoadUtil.loadCirImage(QiniuUtil.getImageUrl(mrm.getRpAvatarQn(), wh, wh), imageIV, 0);
			nameTV.setText(mrm.getRpName());
			moneyTV.setText("累计金额：" + mrm.getTotleMoney());
			countTV.setText("红包次数：" + mrm.getPersonCount());
			lookCountTV.setText("你的撒娇TA看到了" + mrm.getLookCount() + "次");
			return view;
		}
	}
}
