/*
 * Lists up to nine goods fetched for the logged-in user, lets the user pick one and shares it
 * through ShareUtil either to a friend or to a circle. getData loads the list into goodsShare, and
 * inSetView writes each title into one of nine text views. Tapping image n marks check n and sets
 * currentIndex; save opens the share panel, whose two buttons set isFrend and request share data
 * for the selected item's sgId. LoadShareInfor parses that data into shareModel and, reading
 * isFrend only when the response arrives, passes it to toShareFriend or seekHelpCircle.
 */
package com.cylevia.ui.my.myOrder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.NineGoodsShare;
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
 * @ClassName: SJWealActivity
 * @Description: (我要活动页面)
 *
 */
public class SJWealActivity extends BaseActivity implements View.OnClickListener {
	/*
	 * 标题
	 */
	TextView title;
	/*
	 * 加载动画
	 */
	LoadingProgressDialog lp;
	/*
	 * 选中背景
	 */
	List<ImageView> checks;

	/*
	 * 图片
	 */
	List<ImageView> images;
	/*
	 * 商品标题
	 */
	List<TextView> texts;
	/*
	 * 当前index
	 */
	int currentIndex = 0;
	/*
	 * 是否分享给好友（否则分享到朋友圈）
	 */
	boolean isFrend = true;
	/*
	 * 分享的ui背景
	 */
	RelativeLayout share;
	/*
	 * 分享的对象信息
	 */
	ShareModel shareModel;

	/**
	 * Holds the list loaded by getData; it stays null until that request succeeds, so share clicks
	 * before then are ignored.
	 */
	private NineGoodsShare goodsShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sjweal);

		// getData is asynchronous and runs before initView, while its success handler uses title
		// and texts; this order works only because the response is handled after onCreate has
		// returned and initView has bound them.
		getData();
		initView();
	}

	/**
	 * @Description: (填充视图)------>void
	 *
	 */
	private void inSetView() {
		title.setText("撒个娇用户福利");
		// The list length drives the loop, so at most nine goods fit: a tenth would index past
		// texts and throw, and fewer than nine leave the remaining titles as the layout set them.
		for (int i = 0; i < goodsShare.getGoodsList().size(); i++) {
			texts.get(i).setText(
					goodsShare.getGoodsList().get(i).getSgShowTitle());
		}
	}

	/**
	 * initView(初始化)
	 *
	 */

	private void initView() {
		// The three lists are parallel: index i in images, texts and checks is the same slot, and
		// currentIndex uses the same numbering.
		checks = new ArrayList<ImageView>();
		images = new ArrayList<ImageView>();
		images.add((ImageView) findViewById(R.id.iv1));
		images.add((ImageView) findViewById(R.id.iv2));
		images.add((ImageView) findViewById(R.id.iv3));
		images.add((ImageView) findViewById(R.id.iv4));
		images.add((ImageView) findViewById(R.id.iv5));
		images.add((ImageView) findViewById(R.id.iv6));
		images.add((ImageView) findViewById(R.id.iv7));
		images.add((ImageView) findViewById(R.id.iv8));
		images.add((ImageView) findViewById(R.id.iv9));

		texts = new ArrayList<TextView>();
		texts.add((TextView) findViewById(R.id.tv1));
		texts.add((TextView) findViewById(R.id.tv2));
		texts.add((TextView) findViewById(R.id.tv3));
		texts.add((TextView) findViewById(R.id.tv4));
		texts.add((TextView) findViewById(R.id.tv5));
		texts.add((TextView) findViewById(R.id.tv6));
		texts.add((TextView) findViewById(R.id.tv7));
		texts.add((TextView) findViewById(R.id.tv8));
		texts.add((TextView) findViewById(R.id.tv9));

		// Only the images take selection clicks; checks and texts only show state.
		for (int i = 0; i < images.size(); i++) {
			images.get(i).setOnClickListener(this);
		}
		checks.add((ImageView) findViewById(R.id.check1));
		checks.add((ImageView) findViewById(R.id.check2));
		checks.add((ImageView) findViewById(R.id.check3));
		checks.add((ImageView) findViewById(R.id.check4));
		checks.add((ImageView) findViewById(R.id.check5));
		checks.add((ImageView) findViewById(R.id.check6));
		checks.add((ImageView) findViewById(R.id.check7));
		checks.add((ImageView) findViewById(R.id.check8));
		checks.add((ImageView) findViewById(R.id.check9));
		findViewById(R.id.save).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.toBack).setOnClickListener(this);

		share = (RelativeLayout) findViewById(R.id.SJWeal_share);
		findViewById(R.id.shareToFriends).setOnClickListener(this);
		findViewById(R.id.seekHelpCircle).setOnClickListener(this);
		findViewById(R.id.closeShare).setOnClickListener(this);
		findViewById(R.id.shareBg).setOnClickListener(this);
	}

	/**
	 * @Description: (改变背景选择)------>void
	 *
	 */
	private void changeBacground(int index) {
		// Every check is reset before the chosen one is marked, so one is highlighted at a time;
		// index must be 0 to 8, as the onClick cases pass.
		for (int i = 0; i < checks.size(); i++) {
			checks.get(i).setImageResource(R.drawable.fl_uncheck);
		}
		checks.get(index).setImageResource(R.drawable.fl_check);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Each image case updates both the highlight and currentIndex; currentIndex starts at 0,
		// so sharing before any tap uses the first item.
		case R.id.iv1:
			changeBacground(0);
			currentIndex = 0;
			break;
		case R.id.iv2:
			changeBacground(1);
			currentIndex = 1;
			break;
		case R.id.iv3:
			changeBacground(2);
			currentIndex = 2;
			break;
		case R.id.iv4:
			changeBacground(3);
			currentIndex = 3;
			break;
		case R.id.toBack:
			closeActivity();
			break;
		// isFrend is set after the request starts, yet the handler reads it only when the response
		// arrives, so the friend path is still taken. currentIndex must be below the list size or
		// get throws.
		case R.id.shareToFriends:
			share.setVisibility(View.GONE);
			if (goodsShare != null) {
				LoadShareInfor(goodsShare.getGoodsList().get(currentIndex).getSgId());
			}
			isFrend = true;
			break;
		// Here the flag is cleared before the request; the panel is hidden in both share cases
		// before loading.
		case R.id.seekHelpCircle:
			isFrend = false;
			share.setVisibility(View.GONE); 
			if (goodsShare != null) {
				LoadShareInfor(goodsShare.getGoodsList().get(currentIndex).getSgId());
			}
			break;
		// Tapping the panel background or its close button hides it without sharing.
		case R.id.shareBg:
		case R.id.closeShare:
			share.setVisibility(View.GONE);
			break;
		case R.id.iv5:
			changeBacground(4);
			currentIndex = 4;
			break;
		case R.id.iv6:
			changeBacground(5);
			currentIndex = 5;
			break;
		case R.id.iv7:
			changeBacground(6);
			currentIndex = 6;
			break;
		case R.id.iv8:
			changeBacground(7);
			currentIndex = 7;
			break;
		case R.id.iv9:
			changeBacground(8);
			currentIndex = 8;
			break;
		// save only opens the share panel; its buttons start the actual share.
		case R.id.save:
			share.setVisibility(View.VISIBLE);
			break;
		default:
			break;

		}
	}
	
	/**
	 * @Description: (获取所选商品的分享信息，再分享给好友或朋友圈)------>void
	 *
	 */
	private void LoadShareInfor(String id) {
		// lp is replaced per request and shared with getData, so each handler dismisses whichever
		// dialog the field holds at that moment.
		lp = LoadingProgressDialog.show(SJWealActivity.this, "正在加载");
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("uAid", UserUtil.getLoginUID());
		params.put("sgId", id);

		HttpRequestUtil.requestFromURL("https://api.shop.example/shareSendGoods",
				params.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// The "data" field is read as a JSON string and parsed again by Gson into
						// ShareModel; the TypeToken only supplies the target type.
						Gson gson = new GsonBuilder().create();
						Type type = new TypeToken<ShareModel>() {
						}.getType();
						try {
							// The dialog is dismissed before parsing, so a missing "data" key,
							// which throws JSONException, still closes it but leaves shareModel as
							// it was and shares nothing.
							lp.dismiss();
							shareModel = gson.fromJson(
									response.getString("data"), type);
							if (isFrend) {
								toShareFriend();
							}else {
								seekHelpCircle();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						lp.dismiss();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish dismisses again, so the dialog closes however the request ends.
						lp.dismiss();
					}
				});
	}

	/**
	 * @Description: (9个分享的商品的数据信息)
	 *
	 */
	private void getData() {
		// The only parameter sent is the logged-in user's id.
		lp = LoadingProgressDialog.show(this, "正在加载");
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("uAid", UserUtil.getLoginUID());

		HttpRequestUtil.requestFromURL("https://api.shop.example/getSendGoods",
				params.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Gson gson = new GsonBuilder().create();
						Type type = new TypeToken<NineGoodsShare>() {
						}.getType();
						try {
							lp.dismiss();
							// inSetView must follow this assignment because it reads the list from
							// goodsShare.
							goodsShare =gson.fromJson(response.getString("data"),type);
							inSetView();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// On failure goodsShare stays null and the titles keep their layout text.
						lp.dismiss();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						lp.dismiss();
					}
				});

	}

	/**
	 * @Description: (分享给好友)
	 *
	 */
	private void toShareFriend() {
		// A null shareModel, for example when "data" held JSON null, skips sharing.
		if (shareModel != null) {
			ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {

				// Both callbacks are empty, so the screen does not react to the share outcome.
				@Override
				public void onFailure() {
				}

				@Override
				public void onComplete() {
				}
			};
			ShareUtil.shareToWXFreind(this,shareModel, callBack);
		}

	}

	/**
	 * @Description: (分享到朋友圈)
	 *
	 */
	private void seekHelpCircle() {
		// Same guard as toShareFriend, but the model goes to shareToWXCircle.
		if (shareModel != null) {
			ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {
				
				@Override
				public void onFailure() {			
				}
				
				@Override
				public void onComplete() {
				}
			};
			ShareUtil.shareToWXCircle(this,shareModel, callBack);
		}
	}
}
