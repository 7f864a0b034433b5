package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in for the Umeng SDK's WeChat callback screen (outside service). The real one passes
 * WeChat's share and sign-in results on to Umeng; here no result ever comes from WeChat, so the
 * screen closes at once.
 */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
