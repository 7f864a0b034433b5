/*
 * Shows one red packet that another user sent in answer to the current user's request, identified
 * by the rpId extra. onCreate reads the id, starts the request and binds the static views. A
 * response with code 0 replaces redPacketsDetail, and dataInflate fills the avatars, message,
 * amount and the requested goods item from its coquetry model. Tapping either avatar or the
 * renyuanDetail button opens the sender's MyRenyuanDetailActivity, and the huiYing button opens
 * ResponseDetailActivity for the same packet.
 */
package com.cylevia.ui.my;

import android.content.Intent;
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
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.RedPacketsDetailModel;
import com.cylevia.model.SaJiaoDetailModel;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看别人给我发红包
 */
public class MyRespondActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the red packet id this screen loads; the same id is passed on to the
	 * response screen.
	 */
	public static String RESPONSE_ID = "rpId";
	final Gson gson = new GsonBuilder().create();
	/**
	 * Holds an empty model until the response arrives, then is replaced whole; dataInflate and the
	 * click handler both read it.
	 */
	private RedPacketsDetailModel redPacketsDetail = new RedPacketsDetailModel();
	final Type redPacketsDetailModel = new TypeToken<RedPacketsDetailModel>() {
	}.getType();
	private String rpId;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_respond);
		// Read before getData, which sends it as the rpId parameter.
		rpId = getIntent().getStringExtra(RESPONSE_ID);
		getData();
		// Binds title, which dataInflate writes to once the response has been handled.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initView() {
		findViewById(R.id.toBack).setOnClickListener(this);
		findViewById(R.id.renyuanDetail).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title_text);
	}

	private void dataInflate() {
		ImageView headerImageView = (ImageView) findViewById(R.id.headerImage);
		// The avatar and huiYing listeners are attached only here, after data has arrived;
		// renyuanDetail is wired earlier in initView.
		headerImageView.setOnClickListener(this);
		ImageView headerImageView1 = (ImageView) findViewById(R.id.headerImage1);
		headerImageView1.setOnClickListener(this);
		TextView nameTv = (TextView) findViewById(R.id.name);
		TextView describleTv = (TextView) findViewById(R.id.describle);
		TextView moneyTv = (TextView) findViewById(R.id.money);
		ImageView goodsImageView = (ImageView) findViewById(R.id.goodsImage);
		TextView goodsTitleTv = (TextView) findViewById(R.id.goodsTitle);
		TextView goodsPriceTv = (TextView) findViewById(R.id.goodsPrice);
		findViewById(R.id.huiYing).setOnClickListener(this);
		int wh = getResources().getDimensionPixelSize(R.dimen.respond_avatar_width);
		String qiniuUrl = QiniuUtil.getImageUrl(redPacketsDetail.getRpAvatarQn(), wh, wh);
		// Both avatar views show the same sender image at the respond_avatar_width square size.
		ImageLoadUtil.loadCirImage(qiniuUrl, headerImageView, wh);
		ImageLoadUtil.loadCirImage(qiniuUrl, headerImageView1, wh);
		// 他的用户名
		nameTv.setText("您的好友" + redPacketsDetail.getRpName() + "回应了您的撒娇");
		describleTv.setText(redPacketsDetail.getRpIntention());
		moneyTv.setText("￥" + redPacketsDetail.getRpMoney() + "元红包");
		title.setText(redPacketsDetail.getRpName());
		SaJiaoDetailModel coquetry = redPacketsDetail.getCoquetry();
		int whg = getResources().getDimensionPixelSize(R.dimen.sjiao_img_width);
		// The goods image uses the compressed-URL variant at the sjiao_img_width square size and
		// loads without circular cropping.
		String qiniuUrlG = QiniuUtil.getCompressImageUrl(coquetry.getcGoodsImg(), whg, whg);
		ImageLoadUtil.loadImage(qiniuUrlG, goodsImageView);
		goodsTitleTv.setText(coquetry.getcGoodsTitle());
		goodsPriceTv.setText("￥" + coquetry.getcGoodsPrice());
	}

	private void getData() {
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("rpId", rpId);
		HttpRequestUtil.requestFromURL("https://api.sweetapp.example/viewRedPackets",
				params.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							int code = response.getInt("code");
							// Only code 0 fills the screen. Other codes show msg as a toast, and a
							// malformed body just prints the stack trace.
							if (code == 0) {
								redPacketsDetail = gson.fromJson(
										response.getString("data"),
										redPacketsDetailModel);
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
		// All three ids fall through to the same branch that opens the sender's detail.
		case R.id.headerImage:
		case R.id.renyuanDetail:
		case R.id.headerImage1:
			Intent intent = new Intent();
			intent.setClass(this, MyRenyuanDetailActivity.class);
			// rpUnionId identifies the sender and is what MyRenyuanDetailActivity expects under
			// EXTRA_U_ID.
			intent.putExtra(MyRenyuanDetailActivity.EXTRA_U_ID,redPacketsDetail.getRpUnionId());
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentTo(intent);
			break;
		case R.id.huiYing:
			Intent intent2 = new Intent();
			intent2.setClass(this, ResponseDetailActivity.class);//回应信息界面
			// Passes this screen's own rpId along with the sender's avatar and name, the same
			// three extras MyRenyuanDetailActivity sends for its first packet.
			intent2.putExtra(ResponseDetailActivity.RESPONSE_ID, rpId);
			intent2.putExtra(ResponseDetailActivity.USER_AVATAR, redPacketsDetail.getRpAvatarQn());
			intent2.putExtra(ResponseDetailActivity.USER_NAME, redPacketsDetail.getRpName());
			intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intentTo(intent2);
			break;
		default:
			break;
		}
	}
}
