package com.alibaba.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;

import java.util.Map;

/**
 * Plain stand-in for the Alibaba trade SDK's entry point (outside service). getService(ItemService.class)
 * gives an ItemService whose item pages always answer failure (errorCode -1); a trade is never
 * made. Any other service is null.
 */
public class AlibabaSDK {

	private static final ItemService ITEM_SERVICE = new ItemService() {

		@Override
		public void showTaokeItemDetailByItemId(Activity activity, TradeProcessCallback callback,
				Object webViewUiSettings, long itemId, int itemType, Map<String, String> exParams,
				TaokeParams taokeParams) {
			fail(callback);
		}

		@Override
		public void showTaokeItemDetailByOpenItemId(Activity activity, TradeProcessCallback callback,
				Object webViewUiSettings, String openItemId, int itemType, Map<String, String> exParams,
				TaokeParams taokeParams) {
			fail(callback);
		}

		private void fail(final TradeProcessCallback callback) {
			if (callback == null) {
				return;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onFailure(-1, "trade service not available");
				}
			});
		}
	};

	public static <T> T getService(Class<T> type) {
		if (type == ItemService.class) {
			return type.cast(ITEM_SERVICE);
		}
		return null;
	}
}
