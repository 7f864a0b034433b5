/*
 * Binds notice messages to rows that are split into a left content area and a right action area
 * whose width the caller supplies. Rows are recycled through a ViewHolder stored as the view tag,
 * and each bind resets the widths, avatar, unread badge, body text and time. A tap on the right
 * area reports the row position to the optional listener. The list is the caller's own reference
 * and is read on every getCount and getView.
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
import com.cylevia.model.NoticeMessageModel;

import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	private Context mContext = null;
	/**
	 * Pixel width applied to each row's right area on every bind.
	 */
	private int mRightWidth = 0;

	private IOnItemRightClickListener mListener = null;
	private List<NoticeMessageModel> redPacketsList;

	/**
	 * @param rightWidth
	 *            右侧按钮的宽度
	 */
	public NoticeAdapter(Context ctx, int rightWidth,
			List<NoticeMessageModel> list, IOnItemRightClickListener l) {
		mContext = ctx;
		mRightWidth = rightWidth;
		mListener = l;
		redPacketsList = list;
	}

	@Override
	public int getCount() {
		return redPacketsList.size();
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
		final int thisPosition = position;
		ViewHolder item;
		// Child views are looked up only when a row is first inflated; recycled rows take them
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_notice_item, parent, false);
			item = new ViewHolder();

			item.item_left = convertView.findViewById(R.id.item_left);
			item.item_right = convertView.findViewById(R.id.item_right);
			item.userImage = (ImageView) convertView
					.findViewById(R.id.userImage);
			item.name = (TextView) convertView
					.findViewById(R.id.name);
			item.isNew = (TextView) convertView.findViewById(R.id.isNew);
			item.message = (TextView) convertView
					.findViewById(R.id.message);
			item.money = (TextView) convertView
					.findViewById(R.id.money);
			item.tip = (TextView) convertView
					.findViewById(R.id.tip);
			item.time = (TextView) convertView
					.findViewById(R.id.time);
			convertView.setTag(item);
		} else {
			item = (ViewHolder) convertView.getTag();
		}

		// The left area fills the row width and the right area gets the fixed width; this is
		// reapplied on every bind so a recycled row always has the same split.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		item.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		item.item_right.setLayoutParams(lp2);

		NoticeMessageModel sm = redPacketsList.get(position);
		int wh = mContext.getResources().getDimensionPixelSize(
				R.dimen.list_my_avatar_width);// 头像大小
		String qiniuUrl = QiniuUtil.getImageUrl(sm.getuAvatarQn(), wh, wh);
		ImageLoadUtil.loadCirImage(qiniuUrl, item.userImage, wh);// 图片
		
		// Read state "2" shows the new badge; any other value, including null, hides it, so a
		// recycled row drops a stale badge.
		if ("2".equals(sm.getnIsread())) {
			item.isNew.setVisibility(View.VISIBLE);// 是否新消息
		} else {
			item.isNew.setVisibility(View.GONE);
		}
		
		item.name.setText("系统消息");// 名字
		item.message.setText(sm.getnBody());// 内容
		// Creation time is in seconds and is multiplied by 1000 for the formatter, so 60 becomes
		// 60000 ms.
		item.time.setText(DateUtil.formatDateTimeNosecend(Long.valueOf(
				sm.getnCreated()).longValue() * 1000));

		// A new listener is set on every bind, so a recycled row reports the position it was last
		// bound to rather than the one it first showed; with a null listener the tap does nothing.
		item.item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onRightClick(v, thisPosition);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		View item_left;
		View item_right;
		ImageView userImage;
		TextView name;
		TextView isNew;
		TextView message;
		TextView money;
		TextView tip;
		TextView time;
	}

	public static interface IOnItemRightClickListener {
		void onRightClick(View v, int position);
	}
}
