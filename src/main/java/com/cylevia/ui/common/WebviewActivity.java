/*
 * Shows a web page in a WebView with JavaScript on and exposes a JsInterface to it under the name
 * "android". The bridge stays attached only while the page's host equals the host of the URL that
 * was loaded. loadPage runs on create and on each new intent. Every in-page link and back step
 * goes through updateBridge before loading, so the bridge is added or removed first.
 */
package com.cylevia.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.util.UserUtil;

/**
 * 网页界面：加载EXTRA_URL，并把JsInterface注册给页面（分享、微信支付）
 */
public class WebviewActivity extends BaseActivity implements View.OnClickListener {
	public static String EXTRA_URL = "url";
	public static String EXTRA_FROM = "from";
	// 是否在链接后带上当前用户的uAid，默认带上
	public static String EXTRA_WITH_UAID = "withUaid";

	private WebView webView;
	private TextView title;
	private String from;
	/**
	 * Host of the URL that loadPage last loaded; the bridge is kept only on pages with this host,
	 * compared without regard to case.
	 */
	private String pageHost;
	private JsInterface jsInterface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		initView();
		loadPage();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		loadPage();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.toBack).setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(this);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links load inside this WebView rather than an outside browser, and the bridge is
				// set for the new host before the load starts.
				updateBridge(url);
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				super.onReceivedTitle(view, pageTitle);
				// 京东、淘宝的商品页用固定标题
				if (!"jdOrTb".equals(from)) {
					title.setText(pageTitle);
				}
			}
		});
	}

	private void loadPage() {
		String url = getIntent().getStringExtra(EXTRA_URL);
		from = getIntent().getStringExtra(EXTRA_FROM);
		if ("jdOrTb".equals(from)) {
			title.setText("商品详情");
		}
		if (getIntent().getBooleanExtra(EXTRA_WITH_UAID, true)) {
			// With uid 42, .../p?x=1 becomes .../p?x=1&uAid=42 and .../p becomes .../p?uAid=42.
			url = url + (url.contains("?") ? "&" : "?") + "uAid=" + UserUtil.getLoginUID();
		}
		// A new JsInterface is made on each load so that it holds the current URL.
		jsInterface = new JsInterface(this, url, webView);
		pageHost = Uri.parse(url).getHost();
		webView.addJavascriptInterface(jsInterface, "android");
		webView.loadUrl(url);
	}

	private void updateBridge(String url) {
		String host = Uri.parse(url).getHost();
		if (pageHost != null && pageHost.equalsIgnoreCase(host)) {
			webView.addJavascriptInterface(jsInterface, "android");
		} else {
			webView.removeJavascriptInterface("android");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			if (webView.canGoBack()) {
				WebBackForwardList list = webView.copyBackForwardList();
				// Going back does not pass through shouldOverrideUrlLoading, so the bridge is set
				// for the previous history entry before goBack.
				if (list.getCurrentIndex() > 0) {
					updateBridge(list.getItemAtIndex(list.getCurrentIndex() - 1).getUrl());
				}
				webView.goBack();
			} else {
				closeActivity();
			}
			break;
		case R.id.close:
			closeActivity();
			break;
		}
	}
}
