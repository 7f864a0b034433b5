package com.alibaba.sdk.android.trade.callback;

import com.alibaba.sdk.android.trade.model.TradeResult;

/**
 * Plain stand-in for the Alibaba trade SDK's trade callback (outside service). The stand-in
 * ItemService always answers onFailure.
 */
public interface TradeProcessCallback {

	void onPaySuccess(TradeResult tradeResult);

	void onFailure(int errorCode, String errorMsg);
}
