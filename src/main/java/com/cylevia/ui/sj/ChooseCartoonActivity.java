/*
 * Shows a row of cartoon thumbnails and plays the selected one's animation in a WebView from the
 * cache kept by CartoonGif. onCreate takes the list and starting index from the intent and
 * requests every animation up front, which starts downloads for missing ones. Each finished
 * download posts NOTIFY_GIF_DOWNLOAD_SUCC to the static handler, which re-runs playGif. Selecting
 * a thumbnail updates curPosition, the highlight and the activity result, so the caller receives
 * the chosen index when the screen finishes.
 */
package com.cylevia.ui.sj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.SajiaoCartoonModel;

import java.util.List;

public class ChooseCartoonActivity extends BaseActivity implements View.OnClickListener {

	private WebView mWebView;
	private GridView mCarGrid;
	private GridAdapter mAdapter = new GridAdapter();
	
	public static String EXTRA_CARTOON = "cartoon";
	public static String EXTRA_CARTOON_CAR_INDEX = "index";
	/**
	 * Result code passed to setResult in clickItem, paired with the EXTRA_CARTOON_CAR_INDEX extra.
	 */
	public static int RESULT_CARTOON_CAR_INDEX = 456;
	public List<SajiaoCartoonModel> mCartoons;
	/**
	 * Index into mCartoons of the item shown. It starts from the intent extra (0 when absent) and
	 * changes only in clickItem.
	 */
	private int curPosition = -1;
	private CartoonGif mCartoonGIf = new CartoonGif();
	
	public static Handler mhandler = null;
	public static final int NOTIFY_GIF_DOWNLOAD_SUCC = 1231;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCartoons = getIntent().getParcelableArrayListExtra(EXTRA_CARTOON);
		curPosition = getIntent().getIntExtra(EXTRA_CARTOON_CAR_INDEX, 0);
		// Called for its side effect: any animation not yet cached starts downloading before the
		// layout is built.
		for (SajiaoCartoonModel scm : mCartoons) {
			mCartoonGIf.getGifFile(scm.getCcGifQn());
		}
		setContentView(R.layout.sj_sajiao_cartoon);
		initView();
		initHandler();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void initHandler() {
		// Created in onCreate on the main thread, so messages from CartoonGif's download threads
		// are handled where views may be touched.
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case NOTIFY_GIF_DOWNLOAD_SUCC:
					playGif();
					break;
				}
			};
		};
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.webView);
		View carP = findViewById(R.id.carP);
		ViewGroup.LayoutParams vlp = carP.getLayoutParams();
		// Square preview: the container's height is set to the screen width.
		vlp.height = AppRunData.SCREEN_WIDTH;
		carP.setLayoutParams(vlp);
		mCarGrid = (GridView) findViewById(R.id.carGrid);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mCarGrid.getLayoutParams();
		// One column per cartoon, with a width of dip_100 per item, gives a single horizontal row;
		// 4 cartoons make a grid 4 × dip_100 wide.
		lp.width = getResources().getDimensionPixelSize(R.dimen.dip_100) * mCartoons.size();
		mCarGrid.setLayoutParams(lp);
		mCarGrid.setNumColumns(mCartoons.size());
		mCarGrid.setAdapter(mAdapter);
		findViewById(R.id.toBack).setOnClickListener(this);
	}
	
	private void playGif() {
		// Reads the current item each time, so a download signal for any animation only shows or
		// refreshes the selected one.
		final String gifName = mCartoons.get(curPosition).getCcGifQn();
		String gifFilePath = mCartoonGIf.getGifFile(gifName);
		if (TextUtils.isEmpty(gifFilePath)) {
			findViewById(R.id.downloading).setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
		} else {
			findViewById(R.id.downloading).setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			String baseUrl = "file://" + mCartoonGIf.getCacheDir();
			int wh = AppRunData.SCREEN_WIDTH;
			// Converts screen pixels to CSS pixels so the image fills the square: a
			// 1080-pixel-wide screen at density 3.0 gives 360px.
			wh = (int) (wh / AppRunData.SCREEN_DENSITY);
			String html = "<html>"
					+ "<body style='padding:0;margin:0;'>"
						+ "<img style='width:"+ wh +"px;height:"+ wh +"px' src='" + gifName.replace(".gif", "") + "'/>"
					+ "</body>"
				+ "</html>";
			mWebView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
		}
	}
	
	private void clickItem(int position) {
		// Visits only the grid children currently attached; each child's tag holds its adapter
		// position, set in getView.
		for (int i = 0; i < mCarGrid.getChildCount(); i++) {
			View parentView = mCarGrid.getChildAt(i);
			ImageView iv = (ImageView) parentView.findViewById(R.id.changed);
			TextView tv = (TextView) parentView.findViewById(R.id.text);
			if (position == (Integer)parentView.getTag()) {
				iv.setVisibility(View.VISIBLE);
				tv.setTextColor(getResources().getColor(R.color.pink));
				curPosition = (Integer)parentView.getTag();
			} else {
				iv.setVisibility(View.GONE);
				tv.setTextColor(getResources().getColor(R.color.aaaaaa));
			}
		}
		playGif();
		// The result is set on every call, including those from getView, so the caller gets the
		// current index even if the user never taps.
		Intent intent = new Intent();
		intent.putExtra(EXTRA_CARTOON_CAR_INDEX, curPosition);
		setResult(RESULT_CARTOON_CAR_INDEX, intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.rootParent:
			clickItem((Integer)v.getTag());
			break;
		}
	}

	class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mCartoons.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			if (convertView == null) {
				view = View.inflate(ChooseCartoonActivity.this, R.layout.sj_sajiao_cartoon_item, null);
			} else {
				view = convertView;
			}
			SajiaoCartoonModel scm = mCartoons.get(position);
			View rootView = view.findViewById(R.id.rootParent);
			rootView.setOnClickListener(ChooseCartoonActivity.this);
			rootView.setTag(position);
			ImageView iv = (ImageView) view.findViewById(R.id.image);
			ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(scm.getCcImgQn()), iv);
			TextView tv = (TextView) view.findViewById(R.id.text);
			tv.setText(scm.getCcTitle());
			// Re-applies the highlight and playback for curPosition every time a cell is bound.
			clickItem(curPosition);
			return view;
		}
	}
}
