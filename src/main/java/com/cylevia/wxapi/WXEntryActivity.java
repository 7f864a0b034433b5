/*
 * Empty activity whose behavior comes entirely from the inherited Umeng social library
 * WXCallbackActivity.
 */
package com.cylevia.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
