/*
 * Checks the in-app web page opened from a 丝蕉 icon of redirect type 2, and the calls a page makes
 * into the app through its JsInterface. openHome stubs /index30 with one such icon pointing at a
 * turntable page, and openPage logs in and taps that icon. The tests then inspect the
 * ShadowWebView. The loaded URL gains the user's uAid, and titles arrive through the chrome
 * client. WeChat pay starts WXPayEntryActivity once until its result comes back. A share through
 * the board reports to /addTurntableShareByApp and reloads the page. Statics such as
 * JsInterface.isOne, PayActivity.CODE and MainActivity.TO_INDEX persist between tests in the same
 * JVM, so they are set before each use.
 */
package com.cylevia.jobs.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cylevia.R;
import com.cylevia.ui.common.JsInterface;
import com.cylevia.ui.common.WebviewActivity;
import com.cylevia.ui.gongyi.NewGongYiPayActivity;
import com.cylevia.ui.look.GoodsDetailActivity2;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.duobao.PayActivity;
import com.cylevia.ui.sj.SjMainFm;
import com.cylevia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * 丝蕉 → an icon of type 2 (web page) → WebviewActivity, and the page's calls into the app
 * through the JsInterface it registers as "android".
 */
public class WebPageJobTest extends AccountTest {

	/**
	 * The turntable URL built by openHome, kept so tests can compare it with the intent extra and
	 * the loaded URL.
	 */
	private String page;

	/** 丝蕉's icon row holding one web page icon, tapped. */
	private Intent tapWebIcon(MainActivity main) {
		// The icon row fills only when the /index30 answer arrives, so the wait covers both the
		// view's existence and its single child; tapping earlier would find no icon.
		waitFor(() -> main.findViewById(R.id.headerSliding) != null
				&& ((ViewGroup) main.findViewById(R.id.headerSliding)).getChildCount() == 1);
		((ViewGroup) main.findViewById(R.id.headerSliding)).getChildAt(0).findViewById(R.id.image).performClick();
		// Null when the tap started nothing, as in the logged-out case.
		return nextStarted(main);
	}

	private MainActivity openHome() {
		// The tAid=42 in this URL is what the share report later sends as tAid.
		page = stub.getRoot() + "/turntable?tAid=42";
		stub.put("/index30", "{\"code\":0,\"msg\":\"\",\"data\":{\"showKindLst\":[{\"skId\":\"0\",\"skName\":\"精选\"}],"
				+ "\"IndexSlidLst\":[{\"isImgUrl\":\"http://img.example/1.jpg\",\"isRedirectType\":\"2\",\"isRedirectId\":\"" + page + "\"}]}}");
		// TO_INDEX 0 picks the first tab, where the icon row lives, whatever an earlier test left
		// there.
		MainActivity.TO_INDEX = 0;
		SjMainFm.BIND_WX_INDEX = 0; // as at a cold start: 丝蕉 loads its data
		return start(MainActivity.class, null);
	}

	private WebviewActivity openPage() {
		// Logs in as user 5 first; without a login the tap leads to 我的 instead, as
		// loggedOutTapGoesToMy shows.
		login("5");
		Intent web = tapWebIcon(openHome());
		assertEquals(page, web.getStringExtra(WebviewActivity.EXTRA_URL));
		return start(WebviewActivity.class, web);
	}

	private static ShadowWebView webView(WebviewActivity a) {
		return shadowOf((WebView) a.findViewById(R.id.webView));
	}

	private static JsInterface js(WebviewActivity a) {
		// Fetches the bridge object by the name it was registered under, so tests can call its
		// methods directly as the page would.
		return (JsInterface) webView(a).getJavascriptInterface("android");
	}

	@Test
	public void opensThePageWithTheUserAndItsTitle() {
		WebviewActivity web = openPage();
		ShadowWebView shadow = webView(web);
		// The page URL already has a query, so the user is appended with & as uAid=5.
		assertEquals(page + "&uAid=5", shadow.getLastLoadedUrl());
		shadow.getWebChromeClient().onReceivedTitle((WebView) web.findViewById(R.id.webView), "幸运转盘");
		assertEquals("幸运转盘", text(web, R.id.title_text));
		// With history to go back to, the back button steps the WebView back once and leaves the
		// screen open.
		shadow.setCanGoBack(true);
		click(web, R.id.toBack);
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(web.isFinishing());
	}

	@Test
	public void jdGoodsPageOpensWithoutTheUser() {
		login("5");
		// The goods answer points gDetailUrl at this address, and buyIt later opens it in
		// WebviewActivity.
		String detail = stub.getRoot() + "/jd/item?id=9";
		stub.put("/indexGoodsItem", "{\"code\":0,\"msg\":\"\",\"data\":{\"gId\":\"9\",\"gSource\":\"2\",\"gTitle\":\"耳机\","
				+ "\"gPrice\":\"199.00\",\"avatarLst\":[],\"gDetailUrl\":\"" + detail + "\"}}");
		Intent goods = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity2.class);
		goods.putExtra(GoodsDetailActivity2.EXTRA_GOODS_ID, "9");
		GoodsDetailActivity2 item = start(GoodsDetailActivity2.class, goods);
		waitRequest("/indexGoodsItem");
		waitFor(() -> item.findViewById(R.id.buyIt).isShown());
		click(item, R.id.buyIt);
		WebviewActivity web = start(WebviewActivity.class, nextStarted(item));
		// Unlike the 丝蕉 page, this URL is loaded exactly as given, with no uAid added.
		assertEquals(detail, webView(web).getLastLoadedUrl());
		webView(web).getWebChromeClient().onReceivedTitle((WebView) web.findViewById(R.id.webView), "JD");
		// The page's own title, JD, is ignored, and the fixed 商品详情 stays.
		assertEquals("商品详情", text(web, R.id.title_text));
	}

	@Test
	public void weChatPayFromThePageIsSentOnceUntilItsResult() {
		WebviewActivity web = openPage();
		JsInterface js = js(web);
		// With isOne true the first wxpay goes through; while that payment is pending, the second
		// call below starts nothing, and the result screen leaves isOne true again.
		JsInterface.isOne = true;
		PayActivity.CODE = 0;
		NewGongYiPayActivity.ZZJM = 0;
		js.wxpay("order7", "wxapp", "mch1", "prepay1", "Sign=WXPay", "nonce", "1700000000", "sign");
		assertEquals("order7", JsInterface.mOrderId);
		// The static progress lp shows while a payment is pending and must be hidden once the
		// result is handled.
		assertTrue(JsInterface.lp.isShowing());
		Intent result = nextStarted(web);
		assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
		js.wxpay("order8", "wxapp", "mch1", "prepay1", "Sign=WXPay", "nonce", "1700000000", "sign");
		// A second pay call while the first is pending starts no activity.
		assertNull(nextStarted(web));
		// the stand-in answers unpaid
		WXPayEntryActivity entry = start(WXPayEntryActivity.class, result);
		assertEquals("支付失败", toast());
		// A failed result closes the progress and finishes the entry screen.
		assertFalse(JsInterface.lp.isShowing());
		assertTrue(entry.isFinishing());
		assertTrue(JsInterface.isOne);

		// A pay result of 0 makes the next payment succeed, so the entry screen toasts 支付成功.
		WXAPIFactory.setPayResult(0);
		js.wxpay("order8", "wxapp", "mch1", "prepay1", "Sign=WXPay", "nonce", "1700000000", "sign");
		start(WXPayEntryActivity.class, nextStarted(web));
		assertEquals("支付成功", toast());
	}

	@Test
	public void loggedOutTapGoesToMy() {
		// Without a login, tapping the icon starts nothing and the 我的 tab's logged-out panel
		// becomes visible.
		MainActivity main = openHome();
		assertNull(tapWebIcon(main));
		idle(50);
		assertTrue(main.findViewById(R.id.unloginLL).isShown());
	}

	@Test
	public void shareFromThePageIsReportedAndReloads() {
		WebviewActivity web = openPage();
		JsInterface js = js(web);
		// as the WebView does: on its own bridge thread
		Thread bridge = new Thread(() -> js.share("转盘", "来抽奖", "http://pages.example/share", "img/share.png"));
		bridge.start();
		try {
			// join ensures share has returned before the main looper is idled to run the work it
			// posted.
			bridge.join();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		idle(50);
		// Registered before the board's item is clicked, since that share reports as soon as it
		// succeeds.
		stub.put("/addTurntableShareByApp", "{\"code\":0,\"msg\":\"\"}");
		ShareAction.setShareResult(true);
		// Item 0 of the share board; with a true share result the share succeeds and the report
		// goes out.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Map<String, String> sent = waitRequest("/addTurntableShareByApp");
		assertEquals("5", sent.get("uAid"));
		// tAid 42 is taken from the page URL built in openHome, and uAid 5 from the login.
		assertEquals("42", sent.get("tAid"));
		assertEquals("分享成功", toast());
		// The reload follows the report's answer, so it is awaited rather than asserted at once.
		waitFor(() -> webView(web).getReloadInvocations() == 1);
	}

	@Test
	public void directSharesAnswerAndOnlyTheBoardReports() {
		WebviewActivity web = openPage();
		JsInterface js = js(web);
		ShareAction.setShareResult(true);
		// Each direct share toasts its own result and opens no share board.
		js.shareToWXCircle("转盘", "来抽奖", "http://pages.example/share", "img/share.png");
		idle(50);
		assertEquals("分享成功", toast());
		js.shareToWXFreind("转盘", "来抽奖", "http://pages.example/share", "img/share.png");
		idle(50);
		assertEquals("分享失败", toast());
		// Clearing the toasts makes sure the next 分享失败 comes from the board share, not the friend
		// share before it.
		ShadowToast.reset();
		js.share("转盘", "来抽奖", "http://pages.example/share", "img/share.png");
		idle(50);
		// No successful result was set for this share, so item 1 ends in 分享失败.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle(200);
		assertEquals("分享失败", toast());
		// a page without tAid= (the daily recommendation's 立即参与) shares, reports nothing and stays open
		WebviewActivity daily = start(WebviewActivity.class, new Intent().putExtra(WebviewActivity.EXTRA_URL, stub.getRoot() + "/daily"));
		js(daily).share("每日推荐", "来参与", "http://pages.example/daily", "img/share.png");
		idle(50);
		ShareAction.setShareResult(true);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle(200);
		assertEquals("分享成功", toast());
		assertFalse(daily.isFinishing());
		// A page URL without tAid= sends no report even after a successful share.
		assertNull(stub.getLastRequest("/addTurntableShareByApp"));
	}
}
