/*
 * Adapts a list of special models to list rows that each show one full-width header image, its
 * height 60% of the screen width. Rows are reused through convertView, and only the image size and
 * source are set again for each row.
 */
package com.cylevia.ui.sj;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.SpecialModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SjMainSPListAdapter extends BaseAdapter {

	private List<SpecialModel> spList = new ArrayList<SpecialModel>();
	private Context mContext;

	public SjMainSPListAdapter(Context context, List<SpecialModel> specialList) {
		super();
		// The caller's list is kept by reference, so getCount and getView read whatever that list
		// holds.
		this.spList = specialList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return spList.size();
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.sj_main_sp, null);
		}
		ImageView imagev = (ImageView) convertView.findViewById(R.id.image);
		SpecialModel sp = spList.get(position);
		int w = AppRunData.SCREEN_WIDTH;
		// Example: at 1080 px wide the image is 648 px tall; integer division rounds down.
		int h = w * 6 / 10;
		ViewGroup.LayoutParams lp = imagev.getLayoutParams();
		lp.width = w;
		lp.height = h;
		imagev.setLayoutParams(lp);
		Calendar.getInstance();
		// Requests the image sized to w by h, so the download matches the layout size just set.
		ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(sp.getsHeadImg(), w, h), imagev, R.drawable.loading);
		return convertView;
	}

}
