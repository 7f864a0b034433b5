package com.alibaba.sdk.android.trade;

import android.app.Activity;

import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;

import java.util.Map;

/**
 * Plain stand-in for the Alibaba trade SDK's item service (the Taobao item and checkout pages are
 * an outside service that can't run here). Opening an item shows nothing and answers failure:
 * the callback, when one is given, gets onFailure on the main thread, and the caller's screen
 * stays where it is. The third argument (the SDK's web view settings) is always passed null.
 */
public interface ItemService {

	void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback,
			Object webViewUiSettings, long itemId, int itemType, Map<String, String> exParams,
			TaokeParams taokeParams);

	void showTaokeItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback,
			Object webViewUiSettings, String openItemId, int itemType, Map<String, String> exParams,
			TaokeParams taokeParams);
}
