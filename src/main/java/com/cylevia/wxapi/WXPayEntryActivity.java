/*
 * Receives WeChat payment results and routes the user by static flags that the pay screens set
 * before paying. onCreate and onNewIntent both hand their intent to the SDK's handleIntent, which
 * calls back onResp. onResp dismisses the loading dialogs held in static fields and shows a
 * success or failure toast. On success it opens the success screen or 我的夺宝, checking ZZJM 1024
 * first, then CODE 123, then CODE 1025. A success matching none of these only shows the toast. The
 * flags are then reset and the screen finishes.
 */
package com.cylevia.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.kr.util.ToastUtil;
import com.cylevia.BaseActivity;
import com.cylevia.MainApplication;
import com.cylevia.ui.common.JsInterface;
import com.cylevia.ui.gongyi.GongYiDetailActivity;
import com.cylevia.ui.gongyi.NewGongYiPayActivity;
import com.cylevia.ui.my.duobao.MyDuoBaoActivity;
import com.cylevia.ui.my.duobao.PayActivity;
import com.cylevia.ui.my.qinggan.WXZFSuccessActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调界面：按支付时留下的静态标志决定去向
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, MainApplication.APPID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that a later getIntent sees this result, not the one that
		// first launched the screen.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 关闭支付时留下的加载框，H5页面可以再次发起支付
		if (NewGongYiPayActivity.lp != null) {
			NewGongYiPayActivity.lp.dismiss();
		}
		if (JsInterface.lp != null) {
			JsInterface.lp.dismiss();
		}
		JsInterface.isOne = true;
		// In the WeChat SDK, errCode 0 means success; every other code, a user cancel included,
		// takes the 支付失败 branch.
		if (resp.errCode == 0) {
			ToastUtil.shortShow("支付成功");
			if (NewGongYiPayActivity.ZZJM == 1024) {// 公益资助
				GongYiDetailActivity.helped = 1;
				Intent intent = new Intent(this, WXZFSuccessActivity.class);
				intent.putExtra(WXZFSuccessActivity.SHAREINFO, NewGongYiPayActivity.shareInfo);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent);
			} else if (PayActivity.CODE == 123) {// 情感话题
				Intent intent = new Intent(this, WXZFSuccessActivity.class);
				intent.putExtra("emotion", 10086);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent);
			} else if (PayActivity.CODE == 1025) {// 一元夺宝：夺宝号码在我的夺宝里查看
				Intent intent = new Intent(this, MyDuoBaoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent);
			}
		} else {
			ToastUtil.shortShow("支付失败");
		}
		// 标志只用一次，下一次支付重新设置
		NewGongYiPayActivity.ZZJM = 0;
		// The reset runs on failure as well, so a flag left over from this payment cannot route a
		// later payment of another kind.
		PayActivity.CODE = 0;
		// The screen closes in every case, after the flags are cleared.
		finish();
	}
}
