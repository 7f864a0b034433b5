/*
 * Follows the 我的 → 宠爱我的人 path from the list of friends who sent red packets, to one friend's
 * packets, to the thanks screen, with every reply stubbed up front. The list row, the friend's
 * detail and the thanks request each take their values from a different stub, so the asserts show
 * which reply feeds which screen.
 */
package com.cylevia.jobs.mine;

import com.cylevia.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.MyRenyuanDetailActivity;
import com.cylevia.ui.my.MyRenyuanListActivity;
import com.cylevia.ui.my.ResponseDetailActivity;

import org.junit.Test;

import java.util.Map;

/** 我的 → 宠爱我的人: the list, one friend's red packets, and thanking that friend. */
public class RenyuanTest extends JobTest {

	@Test
	public void lovedByListDetailAndThanks() {
		login("u1");
		stub.put("/myIndex", "{\"code\":0,\"data\":{\"user\":{\"uAid\":\"u1\"}}}");
		stub.put("/lstPopularity20", "{\"code\":0,\"data\":{\"popularityLst\":[{\"rpName\":\"小红\",\"rpUnionId\":\"x9\","
				+ "\"totleMoney\":\"66\",\"personCount\":\"3\",\"lookCount\":\"5\"}]}}");
		stub.put("/viewPopularity", "{\"code\":0,\"data\":{\"uName\":\"tester\",\"fromuName\":\"小红\",\"fromuAvatar\":\"av9\","
				+ "\"totleMoney\":\"66\",\"sendCount\":\"3\",\"packetLst\":[{\"rpId\":\"r7\",\"name\":\"小红\",\"money\":\"20\","
				+ "\"intention\":\"爱你\",\"time\":\"1500000000\",\"deepest\":\"1\"}]}}");
		stub.put("/loadCommend", "{\"code\":0,\"data\":{\"commendLst\":[{\"ccInfo\":\"谢谢你\"}]}}");
		stub.put("/answered", "{\"code\":0,\"data\":{\"shareUrl\":\"http://127.0.0.1/a\",\"shareTitle\":\"谢\"}}");
		MainActivity.TO_INDEX = 3;
		MainActivity a = start(MainActivity.class, null);
		waitRequest("/myIndex");
		My.view(a).findViewById(R.id.myrenyuan).performClick();
		MyRenyuanListActivity l = start(MyRenyuanListActivity.class, nextStarted(a));
		// The first page is requested as index 1 with 30 rows.
		Map<String, String> p = waitRequest("/lstPopularity20");
		assertEquals("1", p.get("pageIndex"));
		assertEquals("30", p.get("pageSize"));
		ListView list = (ListView) l.findViewById(R.id.listView);
		View row = Lists.row(list, 0);
		assertEquals("小红", text(row, R.id.name));
		// totleMoney and lookCount are placed into fixed label text on the row; nobodyLoveme stays
		// hidden when the list has an entry.
		assertEquals("累计金额：66", text(row, R.id.money));
		assertEquals("你的撒娇TA看到了5次", text(row, R.id.lookCount));
		assertEquals(View.GONE, l.findViewById(R.id.nobodyLoveme).getVisibility());

		Lists.click(list, 0);
		MyRenyuanDetailActivity d = start(MyRenyuanDetailActivity.class, nextStarted(l));
		// Tapping a row passes the friend's rpUnionId on, and the detail title and count line use
		// fromuName and sendCount.
		assertEquals("x9", waitRequest("/viewPopularity").get("rpUnionId"));
		assertEquals("小红给我的红包", text(d, R.id.title_text));
		assertEquals("一共发给您3个红包", text(d, R.id.describe));
		// The single packet is expected at position 1, and its deepest "1" makes the max tag show.
		row = Lists.row((ListView) d.findViewById(R.id.listView), 1);
		assertEquals("爱你", text(row, R.id.message));
		assertEquals(View.VISIBLE, row.findViewById(R.id.maxTag).getVisibility());

		d.findViewById(R.id.thanks).performClick();
		Intent i = nextStarted(d);
		ResponseDetailActivity r = start(ResponseDetailActivity.class, i);
		assertEquals("小红", text(r, R.id.name2));
		assertEquals("小红符合规定，准予结伴，成为生生世世的闺蜜", text(r, R.id.guimi));
		// The comment list must load before the share tap, since the /answered request carries the
		// first ccInfo from it, together with the packet's rpId and a phoneTime value.
		waitRequest("/loadCommend");
		r.findViewById(R.id.friend).performClick();
		p = waitRequest("/answered");
		assertEquals("谢谢你", p.get("ccInfo"));
		assertEquals("r7", p.get("rpId"));
		assertNotNull(p.get("phoneTime"));
	}
}
