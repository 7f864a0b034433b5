/*
 * Binds the sibling sub-kinds to the horizontal strip in KindSearchActivity. Each item is a round
 * image with its name, and only the item at thisPosition shows an underline.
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

public class LookHorizontalListViewAdapter extends BaseAdapter{
	List<LookMainModel.GoodsKindLst.SonKindsLst> gkl;
	/**
	 * Static, so the selected index is shared by every instance. The constructor and the
	 * activity's strip handler both write it, and the list must be notified for the underline to
	 * move.
	 */
	public static int thisPosition;
	
	public LookHorizontalListViewAdapter(List<LookMainModel.GoodsKindLst.SonKindsLst> gkl, int position) {
		this.gkl = gkl;
		this.thisPosition = position;
	}

	@Override
	public int getCount() {
		return gkl.size();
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
		ViewHolder holder;
		if (v == null) {
			v = View.inflate(AppRunData.mContext, R.layout.look_kind_grid_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) v.findViewById(R.id.goodsKindImg);
			holder.name = (TextView) v.findViewById(R.id.goodsKindName);
			holder.line = (TextView) v.findViewById(R.id.goodsKindLine);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		LookMainModel.GoodsKindLst.SonKindsLst sk = gkl.get(position);
		// Width and height requested in the image URL.
		int wh = 100;
		String qiniuUrl = QiniuUtil.getImageUrl(sk.getGkImgQn(), wh, wh);
		ImageLoadUtil.loadCirImage(qiniuUrl, holder.img, 0);
		holder.name.setText(sk.getGkName());
		// GONE drops the underline's space for unselected items.
		if(thisPosition==position){
			holder.line.setVisibility(View.VISIBLE);
		}else{
			holder.line.setVisibility(View.GONE);
		}
		return v;
	}
	class ViewHolder{
		TextView name;
		ImageView img;
		TextView line;
	}

}
