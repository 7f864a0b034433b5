/*
 * Builds the rows of the user's request list. Each row has a full-width left part with the goods
 * image, title, price, time, progress and received money, and a right part whose width is
 * mRightWidth. Taps on the right part go to IOnItemRightClickListener with the row position. Row
 * views are recycled, with a ViewHolder kept in each view's tag.
 */
package com.cylevia.ui.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kr.util.DateUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.cylevia.R;
import com.cylevia.model.SaJiaoModel;

import java.util.List;

/**
 * Adapter for the user's request list (我哒撒娇) in a SwipeListView. It keeps a reference to the
 * caller's list, so the caller must call notifyDataSetChanged after changing that list.
 */
public class SwipeAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Width in px of the right part; 0 gives it no width.
	 */
	private int mRightWidth = 0;

	private IOnItemRightClickListener mListener = null;
	private List<SaJiaoModel> saJiaoList;

	/**
	 * @param rightWidth
	 *            右侧按钮的宽度
	 */
	public SwipeAdapter(Context ctx, int rightWidth,
			List<SaJiaoModel> list, IOnItemRightClickListener l) {
		mContext = ctx;
		mRightWidth = rightWidth;
		mListener = l;
		saJiaoList = list;
	}

	@Override
	public int getCount() {
		return saJiaoList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0, so callers index saJiaoList themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int thisPosition = position;
		ViewHolder item;
		// A row is inflated only when there is none to recycle; the holder saves repeated
		// findViewById calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_sajiaolist_item, parent, false);
			item = new ViewHolder();

			item.item_left = convertView.findViewById(R.id.item_left);
			item.item_right = convertView.findViewById(R.id.item_right);
			item.sajiaoGoods = (ImageView) convertView
					.findViewById(R.id.sajiaoGoods);
			item.title = (TextView) convertView.findViewById(R.id.goodsTitle);
			item.price = (TextView) convertView.findViewById(R.id.priceLabel);
			item.time = (TextView) convertView.findViewById(R.id.timeLable);
			item.biLi = (TextView) convertView.findViewById(R.id.biLiLable);
			item.money = (TextView) convertView.findViewById(R.id.getMoney);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}

		// Layout params are set on every bind, so the left part fills the row and the right part
		// keeps mRightWidth whether or not the view was recycled.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		item.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		item.item_right.setLayoutParams(lp2);

		SaJiaoModel sm = saJiaoList.get(position);
		// The goods image is requested from Qiniu as a square 80dp wide, converted to px.
		int wh = mContext.getResources().getDimensionPixelSize(R.dimen.dip_80);
		ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(sm.getcGoodsImg(), wh, wh),
				item.sajiaoGoods, R.drawable.loading);
		item.title.setText(sm.getcGoodsTitle());
		// The raw price string follows the ￥ sign, so "12.50" shows as ￥12.50.
		item.price.setText("￥" + sm.getcGoodsPrice());
		// cCreateTime holds seconds and is converted to milliseconds; a non-numeric value throws.
		item.time.setText(DateUtil.formatDateTimeNosecend(Long.valueOf(
				sm.getcCreateTime()).longValue() * 1000));
		item.biLi.setText("完成比例：" + sm.getMoneyProportion());
		item.money.setText("已收到" + sm.getTotleMoney() + "元");

		// A new listener on each bind captures this row's position, so a recycled view reports its
		// current position and not an old one.
		item.item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With a null listener, taps on the right part do nothing.
				if (mListener != null)
					mListener.onRightClick(v, thisPosition);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		View item_left;
		View item_right;
		ImageView sajiaoGoods;
		TextView title;
		TextView price;
		TextView time;
		TextView biLi;
		TextView money;
	}

	/**
	 * Implemented by the owning screen to act on a row's right-side button.
	 */
	public static interface IOnItemRightClickListener {
		void onRightClick(View v, int position);
	}
}
