/*
 * Shows a paged list of fundraising entries fetched from a remote endpoint, appending each page to
 * gyfList and drawing it through an inner adapter that reuses row views via a holder. The first
 * request is sent from onCreate before the layout exists, and later pages are requested by a
 * scroll listener that is installed only after a page with items arrives. The isSearching flag
 * keeps requests from overlapping, and pageIndex advances only when a page returns items. Tapping
 * an entry opens its detail screen for a logged-in user and otherwise sends the user to the main
 * screen.
 */
package com.cylevia.ui.gongyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.GongYiFirstModel;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 公益活动列表界面
 */
public class PublicBenefitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private RelativeLayout cksmView;
	private ListView gongyi;
	private MyAdapter myAdapter;
	private TextView loadingTV;
	/**
	 * pageIndex starts at 1 and goes up by one after each page that returns items; every request
	 * asks for pageSize (20) entries.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;

	/**
	 * Set when a request starts and cleared when it finishes or when a page with items arrives, so
	 * a scroll can only trigger a request while none is running.
	 */
	private boolean isSearching = false;

	GongYiFirstModel gyModel = new GongYiFirstModel();
	/**
	 * Holds the items of every loaded page in arrival order; the adapter reads it directly, so
	 * list positions index straight into it.
	 */
	List<GongYiFirstModel.CommonvealIndexList> gyfList = new ArrayList<GongYiFirstModel.CommonvealIndexList>();

	final Gson gson = new GsonBuilder().create();
	/**
	 * The TypeToken captures the model type so Gson can parse the response's data string into
	 * GongYiFirstModel.
	 */
	final Type modelType = new TypeToken<GongYiFirstModel>() {
	}.getType();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request starts before setContentView, so loadingTV is still null here; this is why
		// getData checks it before setting the footer text.
		getData();
		setContentView(R.layout.activity_public_benefit);
		initView();
	}

	private void initView() {
		((TextView)findViewById(R.id.title_text)).setText("日行一善 爱心筹款");
		findViewById(R.id.toBack).setOnClickListener(this);
		findViewById(R.id.iKnow).setOnClickListener(this);
		findViewById(R.id.cksmBg).setOnClickListener(this);
		findViewById(R.id.explain).setOnClickListener(this);
		cksmView = (RelativeLayout) findViewById(R.id.cksmView);
		gongyi = (ListView) findViewById(R.id.gongyi);
		View footer = View.inflate(this, R.layout.common_loading_footer, null);
		// The footer is added as not selectable, so taps on it never reach onItemClick; its
		// loading TextView shows the request state.
		gongyi.addFooterView(footer, null, false);
		loadingTV = (TextView) footer.findViewById(R.id.loading);
		loadingTV.setOnClickListener(this);
		myAdapter = new MyAdapter();
		gongyi.setAdapter(myAdapter);

		gongyi.setOnItemClickListener(this);
	
	}

	@Override
	public void onClick(View v) {
		// The explain button shows the cksmView overlay, and both its background and its iKnow
		// button hide it again.
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.explain:
			cksmView.setVisibility(View.VISIBLE);
			break;
		case R.id.cksmBg:
			cksmView.setVisibility(View.GONE);
			break;
		case R.id.iKnow:
			cksmView.setVisibility(View.GONE);
			break;
		}
	}

	private void getData() {
		// A call made while a request is running does nothing, which keeps repeated scroll events
		// from sending duplicate page requests.
		if(!isSearching) {
			if(null != loadingTV) {
				loadingTV.setText("正在加载...");
			}
			isSearching = true;
			EncryptRequestParams params = new EncryptRequestParams();
			params.put("pageIndex", pageIndex);
			params.put("pageSize", pageSize);
			HttpRequestUtil.requestFromURL("https://api.app.example/lstCommonveal", params.getRequestParams(), new JsonHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						int code = response.getInt("code");
						// Only code 0 is parsed; any other code leaves gyfList and pageIndex
						// unchanged.
						if(code == 0) {
							gyModel = gson.fromJson(response.getString("data"), modelType);
							List<GongYiFirstModel.CommonvealIndexList> list = gyModel.getCommonvealIndexList();
							// A missing or empty list means no more entries; pageIndex is not
							// advanced, so a later scroll asks for the same page again.
							if(null != list && !list.isEmpty()) {
								gyfList.addAll(list);
								pageIndex++;
								isSearching = false;
								// Each page with items refreshes the adapter and registers a new
								// scroll listener, which replaces the previous one.
								dataInflateView();
							} else {
								loadingTV.setText("没有更多了");
							}
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString,
							throwable);
					loadingTV.setText("加载失败...");
				}


				@Override
				public void onFinish() {
					super.onFinish();
					// Runs after both success and failure, so the flag is always released and the
					// footer text cleared once a request ends.
					isSearching = false;
					if(null != loadingTV) {
						loadingTV.setText("");
					}
				}

			});
		}

	}

	private void dataInflateView() {
		gongyi.setVisibility(View.VISIBLE);
		myAdapter.notifyDataSetChanged();

		// 滚动到列表底部时加载下一页
		gongyi.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Because a footer was added, getAdapter returns the wrapping adapter whose count
				// includes the footer; with 20 items the count is 21, so this fires when position
				// 20 (the footer) is the last visible row.
				if(gongyi.getLastVisiblePosition() == gongyi.getAdapter().getCount() - 1 && !isSearching) {
					getData();
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only a logged-in user can open the detail screen, which receives the entry's id.
		if(UserUtil.isUserLogin()){
			Intent intent = new Intent();
			intent.setClass(this, GongYiDetailActivity.class);
			// Position maps straight into gyfList because the list has no header views; the footer
			// is not selectable.
			intent.putExtra(GongYiDetailActivity.C_AID, gyfList.get(position).getcAId());
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentTo(intent);
		}else{
			// TO_INDEX is set on MainActivity before it is launched, so the main screen can read
			// which tab to show.
			MainActivity.TO_INDEX = 3;
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentTo(intent);
		}
	}

	/**
	 * Only getCount and getView carry data; getItem returns null and getItemId returns 0 for every
	 * position.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return gyfList.size();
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
			ViewHolder holder;
			if(convertView == null) {
				convertView = View.inflate(PublicBenefitActivity.this, R.layout.public_benifite_list_item, null);
				holder = new ViewHolder();
				holder.bennefitTitle = (TextView) convertView.findViewById(R.id.bennefitTitle);
				holder.isProceed = (TextView) convertView.findViewById(R.id.isProceed);
				holder.eventDescription = (TextView) convertView.findViewById(R.id.eventDescription);
				holder.supportNumber = (TextView) convertView.findViewById(R.id.supportNumber);
				holder.schedule = (TextView) convertView.findViewById(R.id.schedule);
				holder.hadMoney = (TextView) convertView.findViewById(R.id.hadMoney);
				holder.surplusTime = (TextView) convertView.findViewById(R.id.surplusTime);
				holder.targetMoneys = (TextView) convertView.findViewById(R.id.targetMoneys);

				holder.eventImage = (ImageView) convertView.findViewById(R.id.eventImage);

				holder.images[0] = (ImageView) convertView.findViewById(R.id.image1);
				holder.images[1] = (ImageView) convertView.findViewById(R.id.image2);
				holder.images[2] = (ImageView) convertView.findViewById(R.id.image3);
				holder.images[3] = (ImageView) convertView.findViewById(R.id.image4);
				holder.images[4] = (ImageView) convertView.findViewById(R.id.image5);
				holder.images[5] = (ImageView) convertView.findViewById(R.id.image6);

				holder.eventProgress = (ProgressBar) convertView.findViewById(R.id.eventProgress);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			GongYiFirstModel.CommonvealIndexList cl = gyfList.get(position);
			holder.bennefitTitle.setText(cl.getcTitle());
			holder.eventDescription.setText(cl.getcIndexInfo());

			// Only statuses "1" and "2" set the label; any other value leaves whatever text and
			// color the reused row view last had.
			if("1".equals(cl.getcStatus())) {
				holder.isProceed.setText("进行中");
				holder.isProceed.setTextColor(getResources().getColor(R.color.bule));
			} else if("2".equals(cl.getcStatus())) {
				holder.isProceed.setText("已结束");
				holder.isProceed.setTextColor(getResources().getColor(R.color.gray_script));
			}

			int w = AppRunData.SCREEN_WIDTH;
			// The cover image takes the full screen width and 60% of it as height, e.g. a width of
			// 1080 gives 1080×648.
			int h = AppRunData.SCREEN_WIDTH*6/10;
			ViewGroup.LayoutParams lp = holder.eventImage.getLayoutParams();
			lp.width = w;
			lp.height = h;
			holder.eventImage.setLayoutParams(lp);

			// Only the first index image is loaded, at the same size as the view.
			if(cl.getIndexImg().length > 0){
				String url = QiniuUtil.getImageUrl(cl.getIndexImg()[0], w, h);
				ImageLoadUtil.loadImage(url, holder.eventImage, R.drawable.loading);
			}

            int len = cl.getAvatarList().length;
            int width = getResources().getDimensionPixelSize(R.dimen.dip_30);
            if(len > 0) {
                // Six avatar slots are filled from the avatar list: with six or more avatars all
                // slots show the first six; with three, slots 0–2 show avatars and 3–5 are
                // INVISIBLE, keeping their space in the layout.
                if(len >= 6) {
                    for(int i = 0; i < holder.images.length; i ++) {
                        holder.images[i].setVisibility(View.VISIBLE);
                        String url = QiniuUtil.getImageUrl(cl.getAvatarList()[i], width, width);
                        ImageLoadUtil.loadCirImage(url, holder.images[i], width);
                    }
                } else {
                    for(int i = 0; i < holder.images.length; i ++) {
                        if(i < len) {
                            holder.images[i].setVisibility(View.VISIBLE);
                            String url = QiniuUtil.getImageUrl(cl.getAvatarList()[i], width, width);
                            ImageLoadUtil.loadCirImage(url, holder.images[i], width);
                        } else {
                            holder.images[i].setVisibility(View.INVISIBLE);
                        }
                    }
                }
            } else {
                for(int i = 0; i < holder.images.length; i ++) {
                    holder.images[i].setVisibility(View.INVISIBLE);
                }
            }

			holder.supportNumber.setText("已有" + cl.getPersonCount() + "人支持");
			holder.schedule.setText("当前进度" + cl.getProgress());
			holder.hadMoney.setText(cl.getHaveMoney());
			// The target and raised amounts arrive as strings and are parsed with parseInt, so
			// both must hold whole numbers; the target becomes the bar's maximum.
			holder.eventProgress.setMax(Integer.parseInt(cl.getcMoney()));
			holder.eventProgress.setProgress(Integer.parseInt(cl.getHaveMoney()));

			holder.surplusTime.setText("剩余时间" + cl.getSurplusDay() + "天");
			holder.targetMoneys.setText("目标：" + cl.getcMoney() + "元");

			return convertView;
		}
		
	}

	class ViewHolder{
		TextView bennefitTitle;
		TextView isProceed;
		TextView eventDescription;
		TextView supportNumber;
		TextView schedule;
		TextView hadMoney;
		TextView surplusTime;
		TextView targetMoneys;
		ImageView eventImage;

		/**
		 * The six slots match the layout's image1 to image6 views used for supporter avatars.
		 */
		ImageView images[] = new ImageView[6];

		ProgressBar eventProgress;
	}

}
