/*
 * Shows a three-page guide in a ViewPager with a row of dot indicators. initView builds all the
 * page views and dots up front into two arrays of equal length. GuideAdapter hands out the
 * prebuilt views and, as the page listener, moves the focused dot to the selected page. The start
 * button appears only on the last page and leads to MainActivity.
 */
package com.cylevia.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cylevia.BaseActivity;
import com.cylevia.R;

/**
 * 引导页：三张引导图，最后一页点击进入首页
 */
public class GuideManagerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Adding an image here adds a page and a dot; the start button always goes on the last one.
	 */
	private int[] guideImages = {R.drawable.yindao_01, R.drawable.yindao_02, R.drawable.yindao_03};
	private View[] pageViews;
	private ImageView[] indicatorIVs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_guide);
		initView();
	}

	private void initView() {
		ViewPager guidePages = (ViewPager) findViewById(R.id.guidePages);
		LinearLayout indicatorLL = (LinearLayout) findViewById(R.id.linearLayout);
		pageViews = new View[guideImages.length];
		indicatorIVs = new ImageView[guideImages.length];
		// Each dot is a size by size square with a left margin, so the row grows with the page
		// count.
		int size = getResources().getDimensionPixelSize(R.dimen.dip_6);
		for (int i = 0; i < guideImages.length; i++) {
			View page = View.inflate(this, R.layout.main_guide_page, null);
			((ImageView) page.findViewById(R.id.img_guide)).setImageResource(guideImages[i]);
			// 最后一页显示进入按钮
			if (i == guideImages.length - 1) {
				View start = page.findViewById(R.id.btn_start);
				start.setVisibility(View.VISIBLE);
				start.setOnClickListener(this);
			}
			pageViews[i] = page;

			ImageView dot = new ImageView(this);
			// Only the first dot starts focused, matching the pager's initial page 0.
			dot.setBackgroundResource(i == 0 ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.leftMargin = getResources().getDimensionPixelSize(R.dimen.guide_indicator_margin);
			indicatorLL.addView(dot, lp);
			indicatorIVs[i] = dot;
		}
		GuideAdapter adapter = new GuideAdapter();
		guidePages.setAdapter(adapter);
		// The adapter is also the page listener, so it can reach indicatorIVs.
		guidePages.setOnPageChangeListener(adapter);
	}

	/**
	 * 进入首页，与启动页正常进入首页的方式相同
	 */
	private void enterMain() {
		finish();
		// TO_INDEX is set before the start so MainActivity sees 0 when it comes up.
		MainActivity.TO_INDEX = 0;
		Intent intent = new Intent(this, MainActivity.class);
		// With REORDER_TO_FRONT an existing MainActivity is brought forward instead of a second
		// one being created.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentTo(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_start:
			enterMain();
			break;
		}
	}

	class GuideAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

		@Override
		public int getCount() {
			return pageViews.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages come from pageViews instead of being inflated; each is added back after
			// destroyItem removes it.
			container.addView(pageViews[position]);
			return pageViews[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Selecting page 2 focuses indicatorIVs[2] and resets dots 0 and 1.
			for (int i = 0; i < indicatorIVs.length; i++) {
				indicatorIVs[i].setBackgroundResource(i == position ? R.drawable.page_indicator_focused
						: R.drawable.page_indicator);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
