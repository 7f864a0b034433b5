/*
 * Drives the goods screens end to end against a stubbed HTTP server, checking both the requests
 * each screen sends and what it shows from the stubbed replies. Each test stubs paths with canned
 * JSON, starts an activity, waits for the matching request and then checks views, toasts or the
 * next started intent. The detail helper builds the intent for either of two entry routes, stubs
 * the matching path with one shared goods record and returns only once the title is bound. Tests
 * that collect or start a sajiao call login first, and a login check that fails sends the user
 * back to the main screen instead.
 */
package com.cylevia.jobs.goodstopics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.model.GoodsDetailModel2;
import com.cylevia.ui.common.WebviewActivity;
import com.cylevia.ui.look.GoodsDetailActivity;
import com.cylevia.ui.look.GoodsDetailActivity2;
import com.cylevia.ui.look.KindSearchActivity;
import com.cylevia.ui.look.SillinessActivity;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.sj.MakeSajiaoStyleActivity;
import com.cylevia.widget.HorizontalListView;
import com.umeng.socialize.ShareAction;

import org.junit.Test;

import java.util.Map;

/** Goods (逛逛): categories, a sub-category, detail, collect, buy, share, sajiao from goods. */
public class LookTest extends GoodsTopicsTest {

	@Test
	public void browseCategoriesAndSubCategory() {
		// The one top kind has id 1 and two sub-kinds, 11 and 12, so a request's gkId shows which
		// sub-kind was chosen.
		stub.put("/strollIndex20", "{\"code\":0,\"data\":{\"goodsKindLst\":[{\"gkId\":1,\"gkName\":\"数码\","
				+ "\"sonKindsLst\":[{\"gkId\":\"11\",\"gkPid\":\"1\",\"gkName\":\"耳机\"},{\"gkId\":\"12\",\"gkPid\":\"1\",\"gkName\":\"手机壳\"}]}]}}");
		stub.put("/searchIndexGoods", "{\"code\":0,\"data\":{\"goodsKindLst\":[],\"goodsLst\":["
				+ "{\"gId\":\"g1\",\"gTitle\":\"蓝牙耳机\",\"gPrice\":\"99\"},{\"gId\":\"g2\",\"gTitle\":\"头戴耳机\",\"gPrice\":\"199\"}]}}");
		MainActivity.TO_INDEX = 0;
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.tab2).performClick();
		waitRequest("/strollIndex20");
		ListView kinds = (ListView) main.findViewById(R.id.listView);
		waitFor(() -> kinds.getChildCount() > 0);
		assertEquals("数码", text(kinds.getChildAt(0), R.id.look_main_item));
		GridView grid = (GridView) kinds.getChildAt(0).findViewById(R.id.look_main_grid);
		// Clicking the second grid cell (position 1) picks sub-kind 12, which the list request
		// below must carry as gkId.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent next = nextStarted(main);
		assertEquals(1, next.getIntExtra(KindSearchActivity.EXTRA_GOODS_KIND, 0));

		KindSearchActivity kind = start(KindSearchActivity.class, next);
		Map<String, String> p = waitRequest("/searchIndexGoods");
		assertEquals("12", p.get("gkId"));
		assertEquals("1", p.get("gkPid"));
		assertEquals("1", p.get("pageIndex"));
		// The title joins a fixed prefix with the parent kind's name, so the name must reach this
		// screen through the intent.
		assertEquals("逛逛挑一个撒娇/数码", text(kind, R.id.title));
		ListView goods = (ListView) kind.findViewById(R.id.listView);
		// Each row shows two goods, so the two stubbed goods share row 0 and the second one, g2,
		// is in its right half.
		waitFor(() -> goods.getChildCount() > 1);
		assertEquals("头戴耳机\n", text(goods.getChildAt(0), R.id.gTitle2));
		// Two goods are fewer than a full page, so the footer says there is no more instead of
		// offering to load.
		assertEquals("没有更多啦", text(kind, R.id.loading));
		goods.getChildAt(0).findViewById(R.id.gImage2).performClick();
		assertEquals("g2", nextStarted(kind).getStringExtra(GoodsDetailActivity2.EXTRA_GOODS_ID));
		// the sideways list holds the siblings; choosing one reloads from page 1
		HorizontalListView side = (HorizontalListView) kind.findViewById(R.id.horizontal);
		waitFor(() -> side.getChildCount() > 1);
		assertEquals("耳机", text(side.getChildAt(0), R.id.goodsKindName));
		StringBuilder page = new StringBuilder();
		// Builds 20 goods joined by commas, with none before the first, to make a page that counts
		// as full.
		for (int i = 0; i < 20; i++) {
			page.append(i == 0 ? "" : ",").append("{\"gId\":\"p" + i + "\",\"gTitle\":\"耳机" + i + "\",\"gPrice\":\"1\"}");
		}
		stub.put("/searchIndexGoods", "{\"code\":0,\"data\":{\"goodsKindLst\":[],\"goodsLst\":[" + page + "]}}");
		side.performItemClick(side.getChildAt(0), 0, 0);
		// Picking the first sibling sends its id 11 and starts the list again from that kind.
		assertEquals("11", waitRequest("/searchIndexGoods").get("gkId"));
		// a full page: the next one is fetched as the list nears its end
		waitFor(() -> stub.getRequests().stream().anyMatch(r -> r.path.equals("/searchIndexGoods")
				&& "2".equals(r.params.get("pageIndex")) && "11".equals(r.params.get("gkId"))));
		// with the server gone, the footer offers to load again
		settle();
		// The stub is stopped only after settle(), so the earlier page-2 load has finished and
		// cannot be the request that fails.
		stub.stop();
		// Picking sibling 12 now needs a request that can't be answered, and the failure turns the
		// footer into a tap-to-retry label.
		side.performItemClick(side.getChildAt(1), 1, 0);
		waitFor(() -> "点击加载更多".equals(text(kind, R.id.loading)));
	}

	/**
	 * One goods record shared by the detail tests: source 1, not collected, two avatars, two
	 * carousel pictures, one description picture and share data.
	 */
	private static final String DETAIL = "{\"code\":0,\"data\":{\"gId\":\"g9\",\"gOutId\":\"abc\",\"gTitle\":\"保温杯\","
			+ "\"gPrice\":\"59\",\"gSource\":\"1\",\"personCount\":\"7\",\"collectFlg\":\"0\",\"gSpecials\":\"包邮,正品\","
			+ "\"avatarLst\":[\"a1\",\"a2\"],\"goodsRollPic\":[{\"gpImgUrl\":\"p1\"},{\"gpImgUrl\":\"p2\"}],"
			+ "\"goodsDescPic\":[{\"gpImgUrl\":\"d1\"}],"
			+ "\"shareInfo\":{\"shareUrl\":\"http://127.0.0.1/s\",\"shareTitle\":\"杯子\"}}}";

	/**
	 * A null gId opens the screen the way search does, by outside id and source, and that route
	 * fetches /getGoodsInfo instead of /indexGoodsItem.
	 */
	private GoodsDetailActivity2 detail(String gId) {
		Intent intent = new Intent().putExtra(GoodsDetailActivity2.EXTRA_GOODS_ID, gId);
		if (gId == null) {// from search by the outside id
			intent.putExtra(GoodsDetailActivity2.EXTRA_GOODS_SKUID, "abc").putExtra(GoodsDetailActivity2.EXTRA_GOODS_SOURCE, "1");
		}
		stub.put(gId == null ? "/getGoodsInfo" : "/indexGoodsItem", DETAIL);
		GoodsDetailActivity2 a = start(GoodsDetailActivity2.class, intent);
		waitRequest(gId == null ? "/getGoodsInfo" : "/indexGoodsItem");
		// Waiting for the title makes sure the reply has been bound before the caller clicks
		// anything that reads the loaded goods.
		waitText(a, R.id.gTitle, "保温杯");
		return a;
	}

	@Test
	public void firstGoodsDetailScreenLoadsItsGoods() {
		// Cuts the record just before shareInfo and closes the data and outer objects again with
		// "}}", so this reply has no share data.
		stub.put("/indexGoodsItem", DETAIL.substring(0, DETAIL.indexOf(",\"shareInfo\"")) + "}}");
		GoodsDetailActivity a = start(GoodsDetailActivity.class, new Intent().putExtra(GoodsDetailActivity.EXTRA_GOODS_ID, "g9"));
		assertEquals("g9", waitRequest("/indexGoodsItem").get("gId"));
		assertEquals("保温杯", text(a, R.id.gTitle));
	}

	@Test
	public void viewGoodsDetail() {
		GoodsDetailActivity2 a = detail("g9");
		assertEquals("g9", stub.getLastRequest("/indexGoodsItem").params.get("gId"));
		assertEquals("保温杯", text(a, R.id.gTitle));
		// The price is shown with the currency sign put in front of the raw value 59.
		assertEquals("￥59", text(a, R.id.gPrice));
		assertEquals("等7人撒娇成功", text(a, R.id.personCount));
		assertEquals("该商品来源于淘宝，由", text(a, R.id.goodsAddress));
		assertEquals("未收藏", text(a, R.id.collect));
		// One indicator dot for each of the two carousel pictures.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.viewIndicator)).getChildCount());
		ViewPager pictures = (ViewPager) a.findViewById(R.id.viewpage);
		assertEquals(20000, pictures.getCurrentItem());// the endless pager starts on picture 1
		assertTrue(pictures.getChildCount() > 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.buyIt).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.getIt).getVisibility());
	}

	@Test
	public void collectAndUncollectGoodsOpenedBySkuId() {
		login("u1");
		GoodsDetailActivity2 a = detail(null);
		Map<String, String> p = stub.getLastRequest("/getGoodsInfo").params;
		assertEquals("abc", p.get("skuId"));
		// The search route sends the outside id as skuId together with searchFlg 1.
		assertEquals("1", p.get("searchFlg"));
		stub.put("/changeCollection", "{\"code\":0}");
		a.findViewById(R.id.collect).performClick();
		p = waitRequest("/changeCollection");
		// The collect call uses the gId from the loaded reply, because this screen was opened
		// without one.
		assertEquals("g9", p.get("crRId"));// the loaded gId is kept
		assertEquals("1", p.get("crType"));
		assertEquals("1", p.get("crStatus"));
		waitText(a, R.id.collect, "已收藏");
		a.findViewById(R.id.collect).performClick();
		waitFor(() -> "未收藏".equals(text(a, R.id.collect)));
		// The second click undoes the collect, so crStatus goes from 1 to 2.
		assertEquals("2", stub.getLastRequest("/changeCollection").params.get("crStatus"));
		stub.put("/changeCollection", "{\"code\":1,\"msg\":\"收藏失败了\"}");
		a.findViewById(R.id.collect).performClick();
		waitFor(() -> "收藏失败了".equals(toast()));
		// On a failed call the server's msg is shown as a toast and the label stays as it was.
		assertEquals("未收藏", text(a, R.id.collect));
	}

	@Test
	public void loggedOutCollectAndSajiaoGoToMine() {
		for (int id : new int[] { R.id.collect, R.id.Rl_zj, R.id.Rl_bzj }) {
			// TO_INDEX is reset on every pass, so finding 3 afterwards proves that this click set
			// it.
			MainActivity.TO_INDEX = 0;
			GoodsDetailActivity2 a = detail("g9");
			a.findViewById(id).performClick();
			Intent next = nextStarted(a);
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(3, MainActivity.TO_INDEX);
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void buyAtSource() {
		GoodsDetailActivity2 a = detail("g9");
		a.findViewById(R.id.buyIt).performClick();// Taobao: the trade stand-in fails
		// Lets the click's work run, so a late start of another screen would be seen.
		idle(100);
		assertNull(nextStarted(a));
		assertFalse(a.isFinishing());
		// Source 2 with a detail URL makes buying open that URL in the app's web view.
		stub.put("/indexGoodsItem", DETAIL.replace("\"gSource\":\"1\"", "\"gSource\":\"2\",\"gDetailUrl\":\"http://127.0.0.1/jd\""));
		a = start(GoodsDetailActivity2.class, new Intent().putExtra(GoodsDetailActivity2.EXTRA_GOODS_ID, "g8"));
		waitRequest("/indexGoodsItem");
		waitText(a, R.id.goodsAddress, "该商品来源于京东，由");
		a.findViewById(R.id.buyIt).performClick();
		Intent next = nextStarted(a);
		assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1/jd", next.getStringExtra(WebviewActivity.EXTRA_URL));
		// The web view is told where it was opened from through the EXTRA_FROM value.
		assertEquals("jdOrTb", next.getStringExtra(WebviewActivity.EXTRA_FROM));
	}

	@Test
	public void shareGoodsToMoments() {
		GoodsDetailActivity2 a = detail("g9");
		ShareAction.setShareResult(true);
		a.findViewById(R.id.shareToCircle).performClick();
		waitFor(() -> "分享成功".equals(toast()));
		// The second click comes without a new setShareResult and must report failure, so the test
		// expects the set result to cover only one share.
		a.findViewById(R.id.shareToCircle).performClick();
		waitFor(() -> "分享失败，请重试".equals(toast()));
	}

	@Test
	public void startSajiaoFromGoods() {
		login("u1");
		GoodsDetailActivity2 a = detail("g9");
		View overlay = a.findViewById(R.id.sajiao_bac);
		// The buy-it button only shows the choice overlay, and the two choices below then each
		// start a different flow.
		a.findViewById(R.id.getIt).performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		a.findViewById(R.id.Rl_zj).performClick();
		Intent next = nextStarted(a);
		assertEquals(MakeSajiaoStyleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("保温杯", ((GoodsDetailModel2) next.getParcelableExtra(MakeSajiaoStyleActivity.EXTRA_GOODS_DETAIL)).getgTitle());
		// The overlay is hidden once a choice has started the next screen.
		assertEquals(View.GONE, overlay.getVisibility());
		a.findViewById(R.id.getIt).performClick();
		a.findViewById(R.id.Rl_bzj).performClick();
		next = nextStarted(a);
		assertEquals(SillinessActivity.class.getName(), next.getComponent().getClassName());
		// The goods id goes to the prank-picture screen under the plain key "GoodsId" and comes
		// back later as gId in the share request.
		assertEquals("g9", next.getStringExtra("GoodsId"));
	}

	@Test
	public void prankPictureSajiao() {
		login("u1");
		GoodsDetailActivity2 d = detail("g9");
		d.findViewById(R.id.getIt).performClick();
		d.findViewById(R.id.Rl_bzj).performClick();
		stub.put("/getCoquetryPicList", "{\"code\":0,\"data\":[{\"cqId\":\"c1\",\"cqTitle\":\"通缉令\",\"cqType\":\"2\",\"cqPicture\":\"q1\"},"
				+ "{\"cqId\":\"c2\",\"cqTitle\":\"表白\",\"cqType\":\"1\",\"cqPicture\":\"q2\"}]}");
		stub.put("/getCoquetryPicPreview", "{\"code\":0,\"data\":{\"qrPicUrl\":\"r1\"}}");
		stub.put("/getCoquetryPicShare", "{\"code\":0,\"data\":{\"qrPicUrl\":\"s1\"}}");
		// Starts the prank screen with the intent the detail screen sent, so the goods id reaches
		// it.
		SillinessActivity a = start(SillinessActivity.class, nextStarted(d));
		waitRequest("/getCoquetryPicList");
		// The first template is preselected and its title is shown.
		waitText(a, R.id.tv_egOne, "通缉令");
		ViewGroup templates = (ViewGroup) a.findViewById(R.id.ll_egAll);
		assertEquals(2, templates.getChildCount());
		a.findViewById(R.id.toSaJiao).performClick();// a name is needed for this template
		assertEquals("请输入你要恶搞的人名", toast());
		assertNull(stub.getLastRequest("/getCoquetryPicShare"));
		((EditText) a.findViewById(R.id.et_putname)).setText("小明");
		a.findViewById(R.id.tv_seeResult).performClick();
		Map<String, String> p = waitRequest("/getCoquetryPicPreview");
		assertEquals("c1", p.get("cqId"));
		assertEquals("小明", p.get("inputTxt"));
		a.findViewById(R.id.toSaJiao).performClick();
		p = waitRequest("/getCoquetryPicShare");
		assertEquals("c1", p.get("cqId"));
		assertEquals("小明", p.get("inputTxt"));
		assertEquals("g9", p.get("gId"));
		// phoneTime is only checked for presence because its value varies from run to run.
		assertTrue(p.containsKey("phoneTime"));
		View panel = a.findViewById(R.id.emotion_share);
		waitFor(() -> panel.getVisibility() == View.VISIBLE);
		a.findViewById(R.id.shareToFriends).performClick();
		// No share result is set yet, so this share fails.
		waitFor(() -> "分享失败".equals(toast()));
		ShareAction.setShareResult(true);
		a.findViewById(R.id.seekHelpCircle).performClick();
		waitFor(() -> "分享成功".equals(toast()));
		// A share that succeeds also closes the share panel.
		assertEquals(View.GONE, panel.getVisibility());
		// a template without a name previews at once and sends no name
		templates.getChildAt(1).findViewById(R.id.text).performClick();
		assertEquals("表白", text(a, R.id.tv_egOne));
		assertEquals(View.GONE, a.findViewById(R.id.rlname).getVisibility());
		assertEquals("c2", waitRequest("/getCoquetryPicPreview").get("cqId"));
		a.findViewById(R.id.toSaJiao).performClick();
		waitFor(() -> "c2".equals(stub.getLastRequest("/getCoquetryPicShare").params.get("cqId")));
		// With no name asked for, inputTxt is still sent, as an empty string.
		assertEquals("", stub.getLastRequest("/getCoquetryPicShare").params.get("inputTxt"));
	}
}
