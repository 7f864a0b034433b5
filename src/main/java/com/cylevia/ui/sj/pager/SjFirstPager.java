/*
 * Builds the home screen's first page from the Index2Model held by the base pager. The page is one
 * ListView whose header holds an auto-rotating banner ViewPager and up to four square icons; its
 * rows are topic banners. Each clickable image carries its model entry as a tag, and onClick
 * passes that entry's redirect type and id to SpeicalPager.startActivityForWhat. The banner looks
 * endless: the adapter reports Integer.MAX_VALUE pages and maps each position back onto the list
 * by modulo. MyHandler ticks every 3 seconds and the static isLunBo gates each advance. initData
 * cancels any earlier tick chain before starting its own.
 */
package com.cylevia.ui.sj.pager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.Index2Model;
import com.cylevia.model.Index2Model.IndexRollLst;
import com.cylevia.model.Index2Model.IndexSlidLst;
import com.cylevia.model.Index2Model.ShowKindInfoLst;

import java.util.List;

/**
 * 首页第一页：轮播图、活动图标、专题横幅，数据来自SjMainFm已经取到的Index2Model
 */
public class SjFirstPager extends BasePager implements View.OnClickListener {
	/**
	 * 轮播开关，SjMainFm只在第一页可见时打开
	 */
	public static boolean isLunBo;
	/**
	 * Message code of the rotation tick; MyHandler acts only on this code.
	 */
	private final int LUN_BO = 1001;
	private ListView firstPagerListView;
	private ViewPager headerPager;
	private LinearLayout headerSliding;
	/**
	 * Stays null until initData finds a non-empty banner list; cancleHandler allows for that.
	 */
	private MyHandler myHandler;

	public SjFirstPager(Context context, Index2Model data, int id) {
		super(context, data, id);
	}

	/**
	 * 在父类构造器中调用，此时本类的字段初始化还没执行
	 */
	@Override
	protected View initView() {
		View view = View.inflate(mContext, R.layout.index_first_pager, null);
		firstPagerListView = (ListView) view.findViewById(R.id.firstPagerListView);
		View header = View.inflate(mContext, R.layout.index_first_pager_header, null);
		View viewPagerParent = header.findViewById(R.id.viewPagerParent);
		ViewGroup.LayoutParams lp = viewPagerParent.getLayoutParams();
		lp.width = AppRunData.SCREEN_WIDTH;
		// The banner area is half as high as the screen is wide; for example, a width of 1080
		// gives 540.
		lp.height = AppRunData.SCREEN_WIDTH / 2;
		viewPagerParent.setLayoutParams(lp);
		headerPager = (ViewPager) header.findViewById(R.id.headerPager);
		headerSliding = (LinearLayout) header.findViewById(R.id.headerSliding);
		// The header goes in before initData sets the adapter.
		firstPagerListView.addHeaderView(header);
		return view;
	}

	@Override
	public void initData() {
		super.initData();
		// Stops any earlier tick chain first; otherwise each call to initData would add one more
		// handler, and each would advance the pager.
		cancleHandler();
		// 轮播图
		final List<IndexRollLst> rollLst = data.indexRollLst;
		if (rollLst != null && !rollLst.isEmpty()) {
			headerPager.setAdapter(new RollAdapter(rollLst));
			// Starts far from 0 so the user can also swipe backwards. A multiple of the list size
			// shows the first image: with 3 images the start is 30000, and 30000 % 3 is 0.
			headerPager.setCurrentItem(rollLst.size() * 10000);
			myHandler = new MyHandler();
			// The first advance comes 3000 ms later; the handler binds to the looper of the thread
			// running initData.
			myHandler.sendEmptyMessageDelayed(LUN_BO, 3000);
		}
		// 活动图标，最多4个
		headerSliding.removeAllViews();
		if (data.IndexSlidLst != null) {
			// Each icon is a square a quarter of the screen wide; for example, a width of 1080
			// gives 270 by 270.
			int w = AppRunData.SCREEN_WIDTH / 4;
			// Only the first four entries show, even if the list has more.
			for (int i = 0; i < data.IndexSlidLst.size() && i < 4; i++) {
				IndexSlidLst slid = data.IndexSlidLst.get(i);
				View item = View.inflate(mContext, R.layout.first_pager_header_slid_item, null);
				ImageView image = (ImageView) item.findViewById(R.id.image);
				ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(slid.isImgUrl, w), image, R.drawable.loading);
				image.setTag(slid);
				image.setOnClickListener(this);
				headerSliding.addView(item, new LinearLayout.LayoutParams(w, w));
			}
		}
		// 专题横幅
		firstPagerListView.setAdapter(new MyBaseAdapter());
	}

	public void cancleHandler() {
		if (myHandler != null) {
			// Passing null removes every pending message, which ends MyHandler's self-rescheduling
			// chain.
			myHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onClick(View v) {
		// A null tag or a tag of any other type does nothing.
		Object tag = v.getTag();
		if (tag instanceof IndexRollLst) {
			SpeicalPager.startActivityForWhat(mContext, ((IndexRollLst) tag).girRedirectType, ((IndexRollLst) tag).girRedirectId);
		} else if (tag instanceof IndexSlidLst) {
			SpeicalPager.startActivityForWhat(mContext, ((IndexSlidLst) tag).isRedirectType, ((IndexSlidLst) tag).isRedirectId);
		} else if (tag instanceof ShowKindInfoLst) {
			SpeicalPager.startActivityForWhat(mContext, ((ShowKindInfoLst) tag).sukType, ((ShowKindInfoLst) tag).sukRedirectId);
		}
	}

	class RollAdapter extends PagerAdapter {
		List<IndexRollLst> rollLst;

		public RollAdapter(List<IndexRollLst> rollLst) {
			this.rollLst = rollLst;
		}

		@Override
		public int getCount() {
			// 无限轮播，位置对图片数取模
			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Maps the huge pager position onto the list; with 3 images, position 30001 gives
			// index 1. The list must be non-empty or the modulo divides by zero, and initData
			// builds this adapter only for a non-empty list.
			IndexRollLst roll = rollLst.get(position % rollLst.size());
			View item = View.inflate(mContext, R.layout.first_header_viewpager, null);
			ImageView image = (ImageView) item.findViewById(R.id.lunbo_image);
			ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(roll.girImgUrl, AppRunData.SCREEN_WIDTH), image,
					R.drawable.loading);
			image.setTag(roll);
			image.setOnClickListener(SjFirstPager.this);
			// The same view is added and returned, so isViewFromObject matches it by identity.
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The pager removes pages that scroll out of range, so only the few pages near the
			// current one stay in the container.
			container.removeView((View) object);
		}
	}

	class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A missing topic list gives zero rows.
			return data.showKindInfoLst == null ? 0 : data.showKindInfoLst.size();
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
				convertView = View.inflate(mContext, R.layout.first_pager_list_item1, null);
			}
			// The header is not counted here, so position indexes the topic list directly.
			ShowKindInfoLst info = data.showKindInfoLst.get(position);
			ImageView specialItemImage = (ImageView) convertView.findViewById(R.id.specialItemImage);
			ViewGroup.LayoutParams lp = specialItemImage.getLayoutParams();
			lp.width = AppRunData.SCREEN_WIDTH;
			lp.height = AppRunData.SCREEN_WIDTH * 6 / 10;
			specialItemImage.setLayoutParams(lp);
			// The image is requested at the size it is shown, screen width by 6:10 of it.
			ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(info.sukImgUrl, AppRunData.SCREEN_WIDTH,
					AppRunData.SCREEN_WIDTH * 6 / 10), specialItemImage, R.drawable.loading);
			specialItemImage.setTag(info);
			specialItemImage.setOnClickListener(SjFirstPager.this);
			return convertView;
		}
	}

	/**
	 * 每3秒翻到下一张，轮播关闭时只继续计时
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == LUN_BO) {
				if (isLunBo) {
					// The advance happens only while isLunBo is set; the pager animates to the
					// next virtual position.
					headerPager.setCurrentItem(headerPager.getCurrentItem() + 1);
				}
				// The tick is rescheduled even while rotation is off, so it resumes on the next
				// tick without a restart; only cancleHandler ends the chain.
				sendEmptyMessageDelayed(LUN_BO, 3000);
			}
		}
	}
}
