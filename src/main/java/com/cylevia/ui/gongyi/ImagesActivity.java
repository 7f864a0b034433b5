/*
 * Full-screen pager of Qiniu images. The intent carries a String array of image keys and a
 * starting index. ImagesAdapter inflates one page per key on demand, loads that image sized to the
 * screen width through QiniuUtil, and removes the view when the pager drops it.
 */
package com.cylevia.ui.gongyi;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;

/**
 * 公益图片浏览：GY_MODEL为七牛图片key数组，POSITION为点击的图片
 */
public class ImagesActivity extends BaseActivity {
	public static String GY_MODEL = "images";
	public static String POSITION = "position";
	private String[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avtivity_images);
		// getCount and instantiateItem both read this array, so it is set before the adapter is
		// attached.
		images = (String[]) getIntent().getSerializableExtra(GY_MODEL);
		ViewPager imagesPager = (ViewPager) findViewById(R.id.imagesPager);
		imagesPager.setAdapter(new ImagesAdapter());
		// ViewPager clamps the index to the page range, so 5 with three images shows the last
		// image.
		imagesPager.setCurrentItem(getIntent().getIntExtra(POSITION, 0));
	}

	class ImagesAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the inflated view itself, so an identity check matches them.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View item = View.inflate(ImagesActivity.this, R.layout.images_pager_item, null);
			ImageView photoView = (ImageView) item.findViewById(R.id.photoView);
			ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(images[position], AppRunData.SCREEN_WIDTH), photoView,
					R.drawable.loading);
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
