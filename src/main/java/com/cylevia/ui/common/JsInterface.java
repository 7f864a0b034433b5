/*
 * Bridge object that a WebView page calls from JavaScript, with each public @JavascriptInterface
 * method taking plain strings from the page. The three share methods pack their four arguments
 * into a ShareModel and pass it to ShareUtil, showing a toast for the result. share() first opens
 * a share board limited to WeChat chat and Moments, and on success calls updata, which reports the
 * share to the server only when the page URL carries a tAid and reloads the page on code 0. wxpay
 * builds a WeChat PayReq, guarded by the static flag isOne.
 */
package com.cylevia.ui.common;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.model.ShareModel;
import com.cylevia.util.ShareUtil;
import com.cylevia.util.ShareUtil.ShareCallBack;
import com.cylevia.util.UserUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class JsInterface {
	private Activity acContext = null;
	private WebView webView;
	/**
	 * Page URL given at construction; updata reads the tAid query value from it.
	 */
	private String url = null;
	/**
	 * 当前订单Id
	 */
	public static String mOrderId;
	/**
	 * Static, so a single payment dialog and the isOne flag are shared by every instance.
	 */
	public static LoadingProgressDialog lp;
	public static boolean isOne = true;
	public JsInterface(Activity context, String url, WebView wb) {
		this.url = url;
		this.acContext = context;
		webView = wb;
	}

	/**
	 * Arguments arrive as title, description, link, image URL. Unlike share(), a success here does
	 * not call updata, so nothing is reported to the server.
	 */
	@JavascriptInterface
	public void shareToWXCircle(final String title, final String content,
			String contentUrl, String urlPath) {
		ShareModel share = new ShareModel();
		share.setShareTitle(title);
		share.setQiniuImg(urlPath);
		share.setShareUrl(contentUrl);
		share.setShareDescription(content);
		ShareUtil.shareToWXCircle(acContext, share, new ShareCallBack() {

			@Override
			public void onFailure() {
				ToastUtil.shortShow("分享失败");
			}

			@Override
			public void onComplete() {
				ToastUtil.shortShow("分享成功");
			}

		});
	}

	@JavascriptInterface
	public void shareToWXFreind(final String title, final String content,
			String contentUrl, String urlPath) {
		ShareModel share = new ShareModel();
		share.setShareTitle(title);
		share.setQiniuImg(urlPath);
		share.setShareUrl(contentUrl);
		share.setShareDescription(content);
		ShareUtil.shareToWXFreind(acContext, share, new ShareCallBack() {

			@Override
			public void onFailure() {
				ToastUtil.shortShow("分享失败");
			}

			@Override
			public void onComplete() {
				ToastUtil.shortShow("分享成功");
			}

		});
	}

	@JavascriptInterface
	public void share(String title, String content, String contentUrl,
			String urlPath) {
		// Final so the board's anonymous callback can use it after share() returns.
		final ShareModel share = new ShareModel();
		share.setShareTitle(title);
		share.setQiniuImg(urlPath);
		share.setShareUrl(contentUrl);
		share.setShareDescription(content);

		ShareBoardConfig config = new ShareBoardConfig();
		config.setCancelButtonVisibility(false);
		config.setTitleVisibility(false);

		// Only WeChat chat and Moments appear, plus one custom button. Any platform other than
		// those two falls through both branches below and does nothing.
		new ShareAction(acContext)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.addButton("umeng_sharebutton_custom",
						"umeng_sharebutton_custom", "info_icon_1", "info_icon_1")
				.setShareboardclickCallback(new ShareBoardlistener() {

					@Override
					public void onclick(SnsPlatform snsPlatform,
							SHARE_MEDIA share_media) {
						// Matches on the enum constant's name, so "WEIXIN" and "WEIXIN_CIRCLE"
						// must equal the SHARE_MEDIA names exactly.
						if (share_media.toString().equals("WEIXIN")) {
							ShareUtil.shareToWXFreind(acContext, share,
									new ShareCallBack() {

										@Override
										public void onFailure() {
											ToastUtil.shortShow("分享失败");
										}

										@Override
										public void onComplete() {
											ToastUtil.shortShow("分享成功");
											// Only shares started from this board report back to
											// the server.
											updata();
										}
									});
						} else if (share_media.toString().equals(
								"WEIXIN_CIRCLE")) {
							ShareUtil.shareToWXCircle(acContext, share,
									new ShareCallBack() {

										@Override
										public void onFailure() {
											ToastUtil.shortShow("分享失败");
										}

										@Override
										public void onComplete() {
											ToastUtil.shortShow("分享成功");
											updata();
										}
									});
						}

					}
				}).open(config);
	}

	private void updata() {
		// A page without "tAid=" (e.g. the daily recommendation's) has no turntable share to report.
		if (!url.contains("tAid=")) {
			return;
		}
		EncryptRequestParams params = new EncryptRequestParams();
		String uAid = UserUtil.getLoginUID();
		params.put("uAid", uAid);
		// Takes the text after the first "tAid=" up to the next "&". With url ".../a?tAid=42&x=1"
		// this gives "42".
		String tAid = url.split("tAid=")[1].split("&")[0];
		params.put("tAid",tAid);
		// Only code 0 reloads the WebView so the page can show the recorded share. Other codes, a
		// missing "code" field and network failures are all ignored without any message.
		HttpRequestUtil.requestFromURL("https://api.app-server.example/addTurntableShareByApp", params.getRequestParams(), new JsonHttpResponseHandler() {
			/**
			 * 成功时 , 调用此方法
			 */
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					int code = response.getInt("code");
					if (code == 0) {
						webView.reload();
					}
				} catch (Exception e) {

				}
			}

			/**
			 * 失败信息处理
			 */
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	}
	
	/**
	 * 微信支付
	 * @param orderId
	 * @param appid
	 * @param mch_id
	 * @param prepay_id
	 * @param packages
	 * @param nonce_str
	 * @param timeStamp
	 * @param sign
	 */
	@JavascriptInterface
	public void wxpay(String orderId,String appid,String mch_id,String prepay_id,String packages,String nonce_str,String timeStamp,String sign) {
		// isOne is set to false below and nowhere in this class set back, so after the first call
		// later wxpay calls do nothing until other code resets it.
		if(isOne){
			lp = LoadingProgressDialog.show(acContext, "微信支付中...");
			isOne = false;
			mOrderId = orderId;
			// The WeChat API is created with the appid the page supplies, and the same id goes
			// into the request.
			IWXAPI msgApi = WXAPIFactory.createWXAPI(acContext, appid);
			PayReq request = new PayReq();
			request.appId = appid;
			request.partnerId = mch_id;
			request.prepayId= prepay_id;
			request.packageValue = "Sign=WXPay";
			request.nonceStr= nonce_str;
			request.timeStamp= timeStamp;
			request.sign= sign;
			msgApi.sendReq(request);
		}
	}
	
}
