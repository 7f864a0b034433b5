package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Plain stand-in for the WeChat SDK's factory (the WeChat app and its pay service are an outside
 * service that can't run here). Payment is billing, so a pay request answers unpaid: sendReq(PayReq)
 * starts the app's own pay result screen, the class {@code <package>.wxapi.WXPayEntryActivity}
 * found by name through the Context given to createWXAPI, and that screen's handleIntent call hands
 * its handler a BaseResp with errCode -1 (error). Only a test's own call to setPayResult changes
 * the answer, for the next pay request only.
 */
public class WXAPIFactory {

	/** Pay response type, as BaseResp.getType() reports it. */
	private static final int TYPE_PAY = 5;
	private static final int ERR_UNPAID = -1;
	private static final String EXTRA_ERR_CODE = "stand_in_wxapi_errCode";

	private static int nextPayResult = ERR_UNPAID;

	/**
	 * Test-only hook: the next pay request answers errCode (0 = paid, -2 = cancelled), then pay
	 * answers -1 (unpaid) again.
	 */
	public static void setPayResult(int errCode) {
		nextPayResult = errCode;
	}

	/**
	 * appId is ignored here, unlike the WeChat SDK.
	 */
	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			@Override
			public boolean sendReq(BaseReq req) {
				if (!(req instanceof PayReq)) {
					return false;
				}
				int errCode = nextPayResult;
				nextPayResult = ERR_UNPAID;
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.putExtra(EXTRA_ERR_CODE, errCode);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// Only this stub's own extra counts; the WeChat SDK reads the result WeChat itself
				// put in the intent.
				if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				int errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_UNPAID);
				handler.onResp(new BaseResp(TYPE_PAY, errCode, null));
				return true;
			}
		};
	}
}
