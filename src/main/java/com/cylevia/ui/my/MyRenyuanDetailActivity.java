/*
 * Shows the red packets one sender has given the current user. onCreate reads the sender's union
 * id from the intent and sends it in an asynchronous request; on result code 0 the JSON "data"
 * object replaces mDataModel, and dataInflate fills the list header and attaches the adapter. The
 * header layout is added in initView, and dataInflate then finds its views through the activity,
 * so it depends on initView having run first. Myadapter renders mDataModel's packet list, and the
 * thanks button opens the response screen for the first packet, passing the sender's avatar and
 * name along.
 */
package com.cylevia.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.DateUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.kr.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.MyRenyuanDetailModel;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的人缘数据详情
 */
public class MyRenyuanDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key under which the list and respond screens pass the sender's union id to this
	 * screen.
	 */
	public static String EXTRA_U_ID = "uId";
	private ListView mListView;
	/**
	 * Starts as an empty model and is replaced whole by each successful response; the click
	 * handler and the adapter both read whichever instance is current.
	 */
	private MyRenyuanDetailModel mDataModel = new MyRenyuanDetailModel();
	final Gson gson = new GsonBuilder().create();
	final Type modelType = new TypeToken<MyRenyuanDetailModel>() {
	}.getType();
	private TextView cnTitleTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sent unchanged as the rpUnionId request parameter.
		String uId = getIntent().getStringExtra(EXTRA_U_ID);
		// The response callback works on views, so it relies on the layout and header set up just
		// below being in place by the time it runs.
		getData(uId);
		setContentView(R.layout.my_renyuan_detail);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		cnTitleTv = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.toBack).setOnClickListener(this);
		mListView = (ListView) findViewById(R.id.listView);
		View mHeaderView = View.inflate(this, R.layout.my_renyuan_detail_header, null);
		// The header is added before any adapter is set, so dataInflate can attach the adapter
		// later with the summary shown above the rows.
		mListView.addHeaderView(mHeaderView);
	}

	private void dataInflate() {
		findViewById(R.id.thanks).setOnClickListener(this);
		// The same pixel size is used for width and height, so the image URL asks for a square
		// avatar for the circular loader.
		int wh = getResources().getDimensionPixelSize(R.dimen.list_my_avatar_width);
		ImageView myAvatarIV = (ImageView) findViewById(R.id.myAvatar);
		String qiniuUrl = QiniuUtil.getImageUrl(mDataModel.getuAvatar(), wh, wh);
		ImageLoadUtil.loadCirImage(qiniuUrl, myAvatarIV, 0);
		TextView myNameTV = (TextView) findViewById(R.id.myName);
		myNameTV.setText(mDataModel.getuName());
		// The title reads as the sender's name followed by "gave me red packets"; the same name
		// also appears under the second avatar.
		cnTitleTv.setText(mDataModel.getFromuName() + "给我的红包");
		ImageView herAvatarIV = (ImageView) findViewById(R.id.herAvatar);
		ImageLoadUtil.loadCirImage(QiniuUtil.getImageUrl(mDataModel.getFromuAvatar(), wh, wh), herAvatarIV, 0);
		TextView herNameTV = (TextView) findViewById(R.id.herName);
		herNameTV.setText(mDataModel.getFromuName());
		TextView totalMoneyTV = (TextView) findViewById(R.id.totalMoney);
		totalMoneyTV.setText("￥" + mDataModel.getTotleMoney());
		
		TextView desTV = (TextView) findViewById(R.id.describe);
		desTV.setText("一共发给您" + mDataModel.getSendCount() + "个红包");
		// A new adapter is made for each response; its rows read mDataModel directly rather than
		// holding a copy.
		mListView.setAdapter(new Myadapter());
	}

	private void getData(String uId) {
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("rpUnionId", uId);
		HttpRequestUtil.requestFromURL("https://api.sweetapp.example/viewPopularity",
				params.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// Only code 0 counts as success. Any other code shows the server's msg
							// as a toast and leaves the screen empty, and a malformed body only
							// prints the stack trace.
							int code = response.getInt("code");
							if (code == 0) {
								mDataModel = gson.fromJson(
										response.getString("data"), modelType);
								dataInflate();
							} else {
								ToastUtil.shortShow(response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.thanks:
			// With no packets there is no rpId to open, so the click does nothing.
			if (mDataModel.getPacketLst().isEmpty()) {
				break;
			}
			Intent intent = new Intent();
			intent.setClass(this, ResponseDetailActivity.class);// 回应信息界面
			// The first packet's id identifies which response to show.
			intent.putExtra(ResponseDetailActivity.RESPONSE_ID,
					mDataModel.getPacketLst().get(0).getRpId());
			intent.putExtra(ResponseDetailActivity.USER_AVATAR,
					mDataModel.getFromuAvatar());
			intent.putExtra(ResponseDetailActivity.USER_NAME,
					mDataModel.getFromuName());
			intentTo(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Renders one row per packet in mDataModel; getCount follows the current list size.
	 */
	class Myadapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDataModel.getPacketLst().size();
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
			View view;
			// Recycled rows are reused, and every field below is set again so no value leaks from
			// an earlier packet.
			if (convertView == null) {
				view = View.inflate(MyRenyuanDetailActivity.this,
						R.layout.my_renyuan_detail_item, null);
			} else {
				view = convertView;
			}
			ImageView avatarIV = (ImageView) view.findViewById(R.id.userImage);
			TextView nameTV = (TextView) view.findViewById(R.id.name);
			TextView moneyTV = (TextView) view.findViewById(R.id.money);
			TextView msgTV = (TextView) view.findViewById(R.id.message);
			TextView timeTV = (TextView) view.findViewById(R.id.time);
			LinearLayout maxTagLL = (LinearLayout) view.findViewById(R.id.maxTag);
			MyRenyuanDetailModel.Packet packet = mDataModel.getPacketLst().get(position);
			int wh = getResources().getDimensionPixelSize(R.dimen.list_my_avatar_width);
			ImageLoadUtil.loadCirImage(QiniuUtil.getImageUrl(packet.getAvatar(), wh, wh), avatarIV, 0);
			nameTV.setText(packet.getName());
			moneyTV.setText("￥" + packet.getMoney());
			msgTV.setText(packet.getIntention());
			// 服务端时间为秒
			timeTV.setText(DateUtil.formatDateTimeNosecend(Long.valueOf(packet.getTime()) * 1000));
			// Only the string "1" shows the biggest-packet tag; any other value, null included,
			// hides it. Both branches set visibility because a recycled row may still carry the
			// tag.
			if ("1".equals(packet.getDeepest())) {
				maxTagLL.setVisibility(View.VISIBLE);
			} else {
				maxTagLL.setVisibility(View.GONE);
			}
			return view;
		}
	}
}
