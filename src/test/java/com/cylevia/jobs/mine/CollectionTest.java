/*
 * Drives the collection screen reached from the 我的 tab against canned server replies, checking
 * what each list shows and which screen each tap starts. The helper open logs in, stubs the
 * profile and collection replies, starts MainActivity on tab index 3 so My.view can find the 我的
 * fragment, taps the given entry and builds MyCollectionActivity from the intent that tap started.
 * It hands back the ActivityController so a test can pause and resume the screen to make it load
 * again. MainActivity.TO_INDEX is static, so each path sets it before relying on it.
 */
package com.cylevia.jobs.mine;

import com.cylevia.JobTest;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.ui.look.GoodsDetailActivity2;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.MyCollectionActivity;
import com.cylevia.ui.my.qinggan.EmotionTypeActivity;
import com.cylevia.ui.sj.SpecialActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** 我的 → 我哒收藏: goods, and specials with topics; uncollecting a goods from its detail. */
public class CollectionTest extends JobTest {

	/**
	 * lst is spliced raw into the collectionLst array, so it must be one or more complete JSON
	 * objects, each carrying its crType.
	 */
	private ActivityController<MyCollectionActivity> open(int id, String lst) {
		login("u1");
		stub.put("/myIndex", "{\"code\":0,\"data\":{\"user\":{\"uAid\":\"u1\"}}}");
		stub.put("/viewCollection", "{\"code\":0,\"data\":{\"collectionLst\":[" + lst + "]}}");
		MainActivity.TO_INDEX = 3;
		MainActivity a = start(MainActivity.class, null);
		waitRequest("/myIndex");
		My.view(a).findViewById(id).performClick();
		// setup() runs create, start and resume, and the test then waits for the /viewCollection
		// request before any assertion reads the list.
		ActivityController<MyCollectionActivity> c = Robolectric.buildActivity(MyCollectionActivity.class, nextStarted(a)).setup();
		waitRequest("/viewCollection");
		return c;
	}

	@Test
	public void goodsUncollectedFromDetail() {
		ActivityController<MyCollectionActivity> c = open(R.id.mycollect, "{\"crType\":\"1\",\"goodsLst\":["
				+ "{\"gId\":\"g1\",\"gTitle\":\"口红\",\"gPrice\":\"99\"},{\"gId\":\"g2\",\"gTitle\":\"手表\",\"gPrice\":\"199\"}]}");
		MyCollectionActivity m = c.get();
		ListView goods = (ListView) m.findViewById(R.id.goodsListView);
		assertEquals(View.VISIBLE, goods.getVisibility());
		// The stub lists g1 then g2, yet the first row is expected to show g2, with a trailing
		// newline in its title.
		View row = Lists.row(goods, 0);
		assertEquals("手表\n", text(row, R.id.gTitle2));
		row.findViewById(R.id.gImage2).performClick();
		Intent i = nextStarted(m);
		assertEquals("g2", i.getStringExtra(GoodsDetailActivity2.EXTRA_GOODS_ID));

		// collectFlg "1" is what makes the detail open with the collected label asserted below.
		stub.put("/indexGoodsItem", "{\"code\":0,\"data\":{\"gId\":\"g2\",\"gTitle\":\"手表\",\"gSource\":\"1\",\"avatarLst\":[],\"goodsDescPic\":[],\"collectFlg\":\"1\"}}");
		stub.put("/changeCollection", "{\"code\":0}");
		GoodsDetailActivity2 g = start(GoodsDetailActivity2.class, i);
		waitRequest("/indexGoodsItem");
		assertEquals("已收藏", text(g, R.id.collect));
		g.findViewById(R.id.collect).performClick();
		// Uncollecting sends the goods id as crRId and crStatus "2"; the label flips only after
		// the reply, hence waitFor.
		Map<String, String> p = waitRequest("/changeCollection");
		assertEquals("g2", p.get("crRId"));
		assertEquals("2", p.get("crStatus"));
		waitFor(() -> "未收藏".equals(text(g, R.id.collect)));

		// Replacing the stub before pause and resume makes the reload return an empty goods list,
		// which must bring up the no_collection panel.
		stub.put("/viewCollection", "{\"code\":0,\"data\":{\"collectionLst\":[{\"crType\":\"1\",\"goodsLst\":[]}]}}");
		c.pause().resume();
		waitFor(() -> m.findViewById(R.id.no_collection).getVisibility() == View.VISIBLE);
		// TO_INDEX is reset to 0 first so the 2 asserted next can only come from the gotoLook tap.
		MainActivity.TO_INDEX = 0;
		m.findViewById(R.id.gotoLook).performClick();
		assertEquals(2, MainActivity.TO_INDEX);
	}

	@Test
	public void specialsAndTopics() {
		// Only a crType "2" entry is given, so the goods side has nothing and the left tab later
		// shows the empty panel.
		MyCollectionActivity m = open(R.id.mycollect1, "{\"crType\":\"2\",\"specialLst\":[{\"sId\":\"s5\"}],"
				+ "\"topicKindLst\":[{\"tkId\":\"t3\",\"tkTitle\":\"恋爱\",\"viewCount\":\"12\"}]}").get();
		ListView list = (ListView) m.findViewById(R.id.specialListView);
		assertEquals(View.VISIBLE, list.getVisibility());
		// The topic row sits at position 0 and the special at position 1; the participant line is
		// built from viewCount, 12 here.
		assertEquals("恋爱", text(Lists.row(list, 0), R.id.headline));
		assertEquals("已有12人参与评论", text(Lists.row(list, 0), R.id.howManyPeople));
		Lists.click(list, 0);
		assertEquals("t3", nextStarted(m).getStringExtra(EmotionTypeActivity.TKID));
		Lists.row(list, 1).findViewById(R.id.specialImage).performClick();
		Intent i = nextStarted(m);
		assertEquals(SpecialActivity2.class.getName(), i.getComponent().getClassName());
		assertEquals("s5", i.getStringExtra("sId"));

		m.findViewById(R.id.leftTab).performClick();
		assertEquals(View.VISIBLE, m.findViewById(R.id.no_collection).getVisibility());
		m.findViewById(R.id.rightTab).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
	}
}
