/*
 * Binds a list of sub-kinds to grid cells, each showing the sub-kind's image, built from its
 * stored image key, and its name. LookMainFm builds one of these for each parent-kind row.
 */
package com.cylevia.ui.look;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.LookMainModel;

import java.util.List;

public class LookGridAdapter extends BaseAdapter{
	private List<LookMainModel.GoodsKindLst.SonKindsLst> sonList;
	private int thisPosition;
	
	public LookGridAdapter(int position, List<LookMainModel.GoodsKindLst.SonKindsLst> list) {
		this.thisPosition = position;
		this.sonList = list;
	}

	@Override
	public int getCount() {
		return sonList.size();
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
	public View getView(int position, View contentView, ViewGroup parent) {
		// Reused cells skip inflation, but their views are looked up again on every bind.
		if (contentView == null)
			contentView = View.inflate(AppRunData.mContext,
					R.layout.look_grid_item, null);
		ImageView goodsImage = (ImageView) contentView
				.findViewById(R.id.goodsImage);
		TextView goodsKindsName = (TextView) contentView
				.findViewById(R.id.goodsKindsName);
		final LookMainModel.GoodsKindLst.SonKindsLst ski = sonList.get(position);
		// The image key becomes a URL through QiniuUtil with no size given, unlike the strip
		// adapter.
		String qiniuUrl = QiniuUtil.getImageUrl(ski.getGkImgQn());
		ImageLoadUtil.loadImage(qiniuUrl, goodsImage);
		goodsKindsName.setText(ski.getGkName());
		return contentView;
	}

}
