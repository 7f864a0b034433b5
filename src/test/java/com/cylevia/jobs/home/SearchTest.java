/*
 * Covers search from the home tab. The search button opens a panel of hot tags taken from the
 * index reply, and tapping a tag or pressing enter in the field starts SearchResultActivity with
 * EXTRA_KEYWORD. The result screen requests searchGoodsInfo 20 at a time, and the stubbed replies
 * are keyed by pageIndex. It asks for the next page as the list nears its end until an empty page
 * shows the end footer. A failed page turns the footer into a tap-to-retry. Result cells open
 * GoodsDetailActivity2 by gId, or by outside sku id when gId is empty.
 */
package com.cylevia.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.ui.look.GoodsDetailActivity2;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.sj.SearchResultActivity;

import me.next.tagview.TagCloudView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/** The hot-search tags (TagCloudView), a keyword, the paged results and a result's goods. */
public class SearchTest extends HomeBase {
	/**
	 * The second result has an empty gId with gOutId o9 and gSource 2, which opens its goods by
	 * sku id instead of goods id.
	 */
	static final String RESULTS = "{\"code\":0,\"data\":[{\"gId\":\"101\",\"gTitle\":\"情侣对表\",\"gPrice\":\"299.00\"},"
			+ "{\"gId\":\"\",\"gOutId\":\"o9\",\"gSource\":\"2\",\"gTitle\":\"香水小样\",\"gPrice\":\"59.00\"}]}";

	@Test
	public void hotTagSearchesPagesAndOpensGoods() throws Exception {
		stub.put("/index30", INDEX);
		MainActivity mc = main();
		mc.findViewById(R.id.searchBut).performClick();
		assertEquals(View.VISIBLE, mc.findViewById(R.id.searchArea).getVisibility());
		TagCloudView tags = (TagCloudView) mc.findViewById(R.id.tag_cloud_view);
		pass(50);
		assertEquals(Arrays.asList("口红", "香水"), texts(tags));
		tags.getChildAt(1).performClick();
		assertEquals(View.GONE, mc.findViewById(R.id.searchArea).getVisibility());
		Intent search = nextStarted(mc);
		assertEquals("香水", search.getStringExtra(SearchResultActivity.EXTRA_KEYWORD));

		// Pages 1 and 2 have their own replies; page 3 matches neither, gets this empty list and
		// ends the paging.
		stub.put("/searchGoodsInfo", "{\"code\":0,\"data\":[]}");
		stub.put("/searchGoodsInfo?pageIndex=1", RESULTS);
		stub.put("/searchGoodsInfo?pageIndex=2", "{\"code\":0,\"data\":[{\"gId\":\"102\",\"gTitle\":\"耳机\",\"gPrice\":\"99.00\"}]}");
		// Stopping after create() lets the first request be checked before the list is visible and
		// can ask for more.
		ActivityController<SearchResultActivity> c = Robolectric.buildActivity(SearchResultActivity.class, search).create();
		arrived("/searchGoodsInfo");
		Map<String, String> p = stub.getLastRequest("/searchGoodsInfo").params;
		assertEquals(Arrays.asList("香水", "1", "20"), Arrays.asList(p.get("keyWord"), p.get("pageIndex"), p.get("pageSize")));
		// each next page is asked for once as the list nears its end; an empty page ends it
		SearchResultActivity sr = c.start().resume().visible().get();
		// Waits until page 3 has been requested; because it comes back empty, no later page
		// follows.
		waitFor(() -> "3".equals(stub.getLastRequest("/searchGoodsInfo").params.get("pageIndex")));
		settle();
		pass(50);
		// The first three searches are pages 1, 2 and 3 in order, so no page was asked for twice
		// before the end.
		assertEquals(Arrays.asList("1", "2", "3"), stub.getRequests().stream().filter(r -> r.path.equals("/searchGoodsInfo"))
				.limit(3).map(r -> r.params.get("pageIndex")).collect(Collectors.toList()));
		ListView list = (ListView) sr.findViewById(R.id.listView);
		// Titles carry a trailing newline in the cells, and prices a "￥ " prefix.
		assertTrue(texts(list).containsAll(Arrays.asList("情侣对表\n", "￥ 299.00", "香水小样\n", "耳机\n", "没有更多了")));

		// The first row holds two results: gImage1 is goods 101 and gImage2 is the outside goods
		// o9.
		View row = list.getChildAt(0);
		row.findViewById(R.id.gImage1).performClick();
		assertEquals("101", nextStarted(sr).getStringExtra(GoodsDetailActivity2.EXTRA_GOODS_ID));
		row.findViewById(R.id.gImage2).performClick();
		Intent outside = nextStarted(sr);
		assertEquals("o9", outside.getStringExtra(GoodsDetailActivity2.EXTRA_GOODS_SKUID));
		open(outside);
		p = waitRequest("/getGoodsInfo");
		// The detail screen asks getGoodsInfo by skuId, passing the result's gSource (2) as
		// searchFlg.
		assertEquals(Arrays.asList("o9", "2"), Arrays.asList(p.get("skuId"), p.get("searchFlg")));
	}

	@Test
	public void typedKeywordSearchesAndEmptyKeywordDoesNothing() throws Exception {
		stub.put("/index30", INDEX);
		MainActivity mc = main();
		mc.findViewById(R.id.searchBut).performClick();
		EditText keyword = (EditText) mc.findViewById(R.id.keyword);
		// Enter on an empty field starts no search.
		enter(keyword);
		assertNull(nextStarted(mc));
		keyword.setText("耳机");
		enter(keyword);
		assertEquals("耳机", nextStarted(mc).getStringExtra(SearchResultActivity.EXTRA_KEYWORD));

		stub.put("/searchGoodsInfo", "{\"code\":0,\"data\":[]}");
		Intent again = new Intent().putExtra(SearchResultActivity.EXTRA_KEYWORD, "耳机");
		SearchResultActivity sr = start(SearchResultActivity.class, again);
		waitRequest("/searchGoodsInfo");
		int sent = stub.getRequests().size();
		EditText field = (EditText) sr.findViewById(R.id.keyword);
		// On the result screen an empty keyword sends no request, so the count stays at its value
		// after the first search.
		field.setText("");
		enter(field);
		idle(200);
		assertEquals(sent, stub.getRequests().size());
		field.setText("手表");
		enter(field);
		assertEquals("手表", waitRequest("/searchGoodsInfo").get("keyWord"));
		// a new search with no results shows the list's end instead of the spinner
		assertEquals(View.VISIBLE, sr.findViewById(R.id.listView).getVisibility());
		assertEquals(View.GONE, sr.findViewById(R.id.searching).getVisibility());
		// An empty reply to a new keyword sets the end footer directly instead of leaving the
		// spinner up.
		assertEquals("没有更多了", text(sr, R.id.loading));
	}

	@Test
	public void failedPageIsRetriedByTappingTheFooter() {
		// A body that is not JSON fails page 1, and the footer turns into the tap-to-load text.
		stub.put("/searchGoodsInfo", "not json");
		SearchResultActivity sr = start(SearchResultActivity.class, new Intent().putExtra(SearchResultActivity.EXTRA_KEYWORD, "口红"));
		waitFor(() -> "点击加载更多".equals(text(sr, R.id.loading)));
		stub.put("/searchGoodsInfo", RESULTS);
		sr.findViewById(R.id.loading).performClick();
		ListView list = (ListView) sr.findViewById(R.id.listView);
		waitFor(() -> texts(list).contains("情侣对表\n"));
		// Both requests are for page 1, so a failed page is asked for again, not skipped.
		assertEquals(Arrays.asList("1", "1"), stub.getRequests().stream().filter(r -> r.path.equals("/searchGoodsInfo"))
				.limit(2).map(r -> r.params.get("pageIndex")).collect(Collectors.toList()));
	}

	private static void enter(EditText field) {
		// Only ACTION_DOWN is sent; both search fields act on that event alone.
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}
}
