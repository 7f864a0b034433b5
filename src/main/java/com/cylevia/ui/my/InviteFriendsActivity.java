/*
 * Fetches invitation share content for the logged-in user and lets the user share it to a WeChat
 * friend or to WeChat Moments. onCreate starts the getAppInvitationInfo request before it sets up
 * the buttons, and a reply with code 0 replaces shareModel with the model parsed from its data
 * field. Both share methods pass shareModel's share data to ShareUtil and report the result in a
 * toast through a ShareCallBack.
 */
package com.cylevia.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.InviteFriendsModel;
import com.cylevia.util.ShareUtil;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 邀请好友
 *
 */
public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Starts as an empty model, so a share tapped before the request returns still has an object
	 * to read; the request later replaces it.
	 */
	InviteFriendsModel shareModel = new InviteFriendsModel();
	/**
	 * The TypeToken subclass gives the Type that Gson uses to build an InviteFriendsModel from the
	 * data string.
	 */
	final Type modelType = new TypeToken<InviteFriendsModel>(){}.getType();
	final Gson gson = new GsonBuilder().create();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_invite_friends);
		initWeixinFriends();
		initView();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title_text);	
		title.setText("邀请好友来宠我");
		findViewById(R.id.my_phone).setOnClickListener(this);
		findViewById(R.id.weixin_friends).setOnClickListener(this);
		findViewById(R.id.friengs_circle).setOnClickListener(this);
		findViewById(R.id.sina).setOnClickListener(this);
		findViewById(R.id.toBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();			
			break;
		case R.id.weixin_friends:
			shareToWeixinFriends();
			break;
		case R.id.friengs_circle:
			shareToWeixinCricle();
			break;
		default:
			break;
		}
	}

	
	public void shareToWeixinCricle() {
		// The null check covers a parse that returned null; the empty starting model still passes
		// it.
		if(shareModel != null){
			ShareUtil.ShareCallBack callBack= new ShareUtil.ShareCallBack() {
				@Override
				public void onFailure() {
					ToastUtil.shortShow("分享失败，请重试");
				}

				@Override
				public void onComplete() {
					ToastUtil.shortShow("分享成功");
				}
			};
			ShareUtil.shareToWXCircle(this, shareModel.getShare(), callBack);
		}
	}


	
	/**
	 * Differs from the Moments share only in which ShareUtil method it calls.
	 */
	public void shareToWeixinFriends() {
		if(shareModel != null){
			ShareUtil.ShareCallBack callBack= new ShareUtil.ShareCallBack() {
				@Override
				public void onFailure() {
					ToastUtil.shortShow("分享失败，请重试");
				}

				@Override
				public void onComplete() {
					ToastUtil.shortShow("分享成功");
				}
			};
			ShareUtil.shareToWXFreind(this, shareModel.getShare(), callBack);
		}
	}

	/***
	 * 获取微信分享的url以及信息
	 */
	
	public void initWeixinFriends() {
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("uAid", UserUtil.getLoginUID());
		HttpRequestUtil.requestFromURL("https://api.app.example/getAppInvitationInfo", params.getRequestParams(),  new JsonHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try{
					int code = response.getInt("code");
					if(code == 0){
						// Any exception here, such as a missing code or data field or malformed
						// JSON, is caught and ignored, and the previous model stays in place.
						shareModel = gson.fromJson(response.getString("data"), modelType);
					}
				}catch(Exception e){
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}

}
