/*
 * Checks that each ShareUtil call reports to its callback at most once. With ShareAction set to
 * succeed, the friend share reports ok; the image share and the share with a null model each
 * report fail, and the call with a null callback adds nothing, giving "ok fail fail ".
 */
package com.cylevia.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cylevia.model.ShareModel;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

	private final StringBuilder calls = new StringBuilder();
	private final ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {
		@Override
		public void onComplete() {
			calls.append("ok ");
		}

		@Override
		public void onFailure() {
			calls.append("fail ");
		}
	};

	@Test
	public void oneCallbackPerShare() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShareModel model = new ShareModel();
		model.setShareUrl("https://h5.app.example/share");
		model.setQiniuImg("icon.jpg");

		// Makes ShareAction report success for the shares that follow.
		ShareAction.setShareResult(true);
		ShareUtil.shareToWXFreind(activity, model, callBack);
		shadowOf(Looper.getMainLooper()).idle();
		ShareUtil.shareImageToWXCircle(activity, "qr.jpg", callBack);
		shadowOf(Looper.getMainLooper()).idle();
		// A null model is expected to report failure; the next call, with no callback, must simply
		// not throw.
		ShareUtil.shareToWXCircle(activity, null, callBack);
		ShareUtil.shareToWXCircle(activity, model, null);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("ok fail fail ", calls.toString());
	}
}
