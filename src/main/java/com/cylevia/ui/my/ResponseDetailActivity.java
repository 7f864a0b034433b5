/*
 * Shows the thank-friend detail for one other user, whose id, avatar and name arrive as intent
 * extras under the public key constants. initView draws the current user and the other party side
 * by side with a fixed certificate text. getData then loads the commend list, and dataInflate
 * turns on the two share buttons only when that list has entries. A share tap sends the first
 * entry's ccInfo, the other party's id and the phone time, parses the returned share data and
 * posts it to WeChat friends or the timeline depending on the chosen target.
 */
package com.cylevia.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.ResponseDetailModel;
import com.cylevia.model.ShareModel;
import com.cylevia.util.ShareUtil;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 感谢好友详情
 * 
 * 
 */
public class ResponseDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private String rpId = "";// 对方的id
	private String rpAvatarQn = "";// 对方的头像
	private String rpName = "";// 对方的登陆昵称
	/**
	 * Callers put the other party's id, avatar and name under these keys; a missing extra leaves
	 * its field null, because getStringExtra returns null.
	 */
	public static String RESPONSE_ID = "rpId";
	public static String USER_AVATAR = "rpAvatarQn";
	public static String USER_NAME = "rpName";

	/**
	 * Only entry 0 of the commend list is ever used; a successful response with an empty list
	 * leaves the share buttons without listeners.
	 */
	private int index = 0;// 索引
	/**
	 * Share targets compared in getShareData: only the value equal to shareToCircle goes to the
	 * timeline, and any other value goes to friends.
	 */
	private int shareToCircle = 0;// 朋友圈
	private int shareToFriend = 1;
	TextView ganXieYuTv;
	/**
	 * 数据model
	 */
	final Gson gson = new GsonBuilder().create();
	private List<ResponseDetailModel> responseDetailModelList = new ArrayList<ResponseDetailModel>();
	/**
	 * Parses data.commendLst as a JSON array of ResponseDetailModel.
	 */
	final Type responseDetaiModelType = new TypeToken<List<ResponseDetailModel>>() {
	}.getType();// 接口模型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_response_detail);

		// The extras are read before initView because it draws the other party's avatar and name
		// from these fields.
		rpId = getIntent().getStringExtra(RESPONSE_ID);// 对方ID
		rpAvatarQn = getIntent().getStringExtra(USER_AVATAR);// 对方头像
		rpName = getIntent().getStringExtra(USER_NAME);// 对方昵称

		initView();
		getData();
	}

	private void initView() {
		findViewById(R.id.toBack).setOnClickListener(this);
		((TextView) findViewById(R.id.title_text)).setText("感谢好友");
		// 左边头像和昵称
		int wh = getResources().getDimensionPixelSize(
				R.dimen.respond_avatar_width);

		ImageView imageView1 = (ImageView) findViewById(R.id.imageView1);
		TextView nameTv1 = (TextView) findViewById(R.id.name1);
		String qiniuUrl1 = QiniuUtil.getImageUrl(UserUtil.getLoginUserInfo()
				.getuAvatarQn(), wh, wh);
		ImageLoadUtil.loadCirImage(qiniuUrl1, imageView1, wh);
		nameTv1.setText(UserUtil.getLoginUserInfo().getuName());

		// 右边头像和昵称
		ImageView imageView2 = (ImageView) findViewById(R.id.imageView2);
		TextView nameTv2 = (TextView) findViewById(R.id.name2);
		String qiniuUrl2 = QiniuUtil.getImageUrl(rpAvatarQn, wh, wh);
		ImageLoadUtil.loadCirImage(qiniuUrl2, imageView2, wh);
		nameTv2.setText(rpName);
		// 通知书
		TextView tongZhi = (TextView) findViewById(R.id.tongZhi);
		// The current user's name is read from the stored login, and the guimi line completes the
		// sentence with the other party's name.
		tongZhi.setText("根据《中华人民共和国闺蜜法》经审查"
				+ UserUtil.getLoginUserInfo().getuName() + "和");
		// 闺蜜
		TextView guimi = (TextView) findViewById(R.id.guimi);
		guimi.setText(rpName + "符合规定，准予结伴，成为生生世世的闺蜜");
	}

	/**
	 * 数据加载后设置分享按钮
	 */
	private void dataInflate() {
		// The model is not used here; an empty list returns before the share
		// buttons are enabled.
		if (responseDetailModelList.isEmpty()) {
			return;
		}
		ResponseDetailModel model = responseDetailModelList.get(index);

		findViewById(R.id.friend).setOnClickListener(this);// 分享微信朋友
		findViewById(R.id.timeLine).setOnClickListener(this);// 分享微信朋友圈

	}

	private void getData() {

		// The commend list request adds no parameters of its own.
		final EncryptRequestParams params = new EncryptRequestParams();

		HttpRequestUtil.requestFromURL("https://api.app.example/loadCommend",
				params.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							int code = response.getInt("code");
							if (code == 0) {

								// commendLst is read as a string and parsed separately; if data or
								// commendLst is missing, the JSONException is only printed and the
								// share buttons stay without listeners.
								responseDetailModelList = gson
										.fromJson(
												response.getJSONObject("data")
														.getString("commendLst"),
												responseDetaiModelType);
								dataInflate();
							} else {
								ToastUtil.shortShow(response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.friend:// 朋友
			getShareData(shareToFriend);
			break;
		case R.id.timeLine:// 朋友圈
			getShareData(shareToCircle);
			break;
		}
	}

	private void getShareData(final int shareTo) {
		// 参数
		final EncryptRequestParams params = new EncryptRequestParams();
		// Only the share buttons reach this method, and dataInflate attaches their listeners only
		// after confirming the list is non-empty, so the entry at index exists.
		ResponseDetailModel responseModel = responseDetailModelList.get(index);
		String ccInfo = responseModel.getCcInfo();
		params.put("ccInfo", ccInfo);
		params.put("rpId", rpId);
		// Client time in milliseconds since the epoch.
		params.put("phoneTime", System.currentTimeMillis());
		final LoadingProgressDialog lpd = LoadingProgressDialog.show(this,
				"正在分享...");
		HttpRequestUtil.requestFromURL("https://api.app.example/answered",
				params.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							int code = response.getInt("code");
							if (code == 0) {
								ShareModel shareModel = new ShareModel();
								final Type shareModelType = new TypeToken<ShareModel>() {
								}.getType();// 接口模型
								shareModel = gson.fromJson(
										response.getString("data"),
										shareModelType);// 解析分享数据

								// shareTo is the value captured from the click; only a match with
								// shareToCircle posts to the timeline.
								if (shareTo == shareToCircle) {
									ShareUtil.shareToWXCircle(
											ResponseDetailActivity.this,
											shareModel, null);// 分享
								} else {
									ShareUtil.shareToWXFreind(
											ResponseDetailActivity.this,
											shareModel, null);// 分享
								}

							} else {
								ToastUtil.shortShow(response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFinish() {
						// The progress dialog is hidden here on success and failure alike.
						lpd.hide();
					}
				});
	}

}
