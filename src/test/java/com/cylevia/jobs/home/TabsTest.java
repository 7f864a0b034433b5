/*
 * Clicks through MainActivity's four tab buttons and checks that each one shows its own fragment:
 * topics, look, mine, then home. Each fragment is filled from its own stubbed reply. shown()
 * returns a fragment's view only while it is the one visible fragment, so each waitFor keeps
 * waiting until the tab switch is complete and the data has been drawn.
 */
package com.cylevia.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;

import com.cylevia.R;
import com.cylevia.ui.look.LookMainFm;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.MyMainFm;
import com.cylevia.ui.sj.SjMainFm;
import com.cylevia.ui.topic.TopicMainFm;

import org.junit.Test;

import java.util.Arrays;

/** The four tabs of MainActivity, each fragment with the data served for it. */
public class TabsTest extends HomeBase {

	@Test
	public void eachTabShowsItsFragmentWithItsData() {
		login("u7");
		stub.put("/index30", INDEX);
		stub.put("/getTopicKind20", "{\"code\":0,\"data\":[{\"topicKind\":{\"tkId\":\"401\",\"tkTitle\":\"异地恋\"},"
				+ "\"viewCount\":\"128\",\"avatarList\":[],\"tInfo\":\"隔着屏幕\"}]}");
		stub.put("/getTopicPage", "{\"code\":0,\"data\":{\"topicKindList\":[{\"tkId\":\"411\",\"tkTitle\":\"礼物心得\",\"tkTag\":\"礼物|分享\"}]}}");
		stub.put("/strollIndex20", "{\"code\":0,\"data\":{\"goodsKindLst\":[{\"gkId\":1,\"gkName\":\"美妆护肤\","
				+ "\"sonKindsLst\":[{\"gkId\":\"11\",\"gkName\":\"口红\"}]}]}}");
		stub.put("/myIndex", "{\"code\":0,\"data\":{\"user\":{\"uAid\":\"u7\",\"uName\":\"小撒\",\"uMobile\":\"138\"},"
				+ "\"coquetryCount\":\"12\",\"personCount\":\"36\",\"collectionCount\":\"5\",\"unreceiveOrderCount\":\"1\","
				+ "\"readyOrderCount\":\"2\",\"sentOrderCount\":\"0\"}}");
		MainActivity mc = main();

		mc.findViewById(R.id.tab1).performClick();
		waitFor(() -> texts(shown(mc, TopicMainFm.class)).containsAll(Arrays.asList("#异地恋#", "隔着屏幕", "礼物心得")));
		assertEquals("u7", stub.getLastRequest("/getTopicPage").params.get("uAid"));

		mc.findViewById(R.id.tab2).performClick();
		waitFor(() -> texts(shown(mc, LookMainFm.class)).containsAll(Arrays.asList("美妆护肤", "口红")));

		mc.findViewById(R.id.tab3).performClick();
		waitFor(() -> texts(shown(mc, MyMainFm.class)).contains("小撒"));
		// Opening the mine tab sets TO_INDEX to 3, the index of that tab.
		assertEquals(3, MainActivity.TO_INDEX);

		mc.findViewById(R.id.tab0).performClick();
		// Coming back to home needs only a short pass, because its channel names were loaded at
		// launch.
		pass(100);
		assertTrue(texts(shown(mc, SjMainFm.class)).contains("节日礼物"));
	}

	/** The view of the fragment of the given class while it is the only one shown, else an empty view. */
	private static View shown(MainActivity mc, Class<? extends Fragment> cls) {
		View found = null;
		for (Fragment f : mc.getFragmentManager().getFragments()) {
			// The two flags are equal exactly when the wanted fragment is hidden or another
			// fragment is visible; either case means the switch is not complete.
			if (cls.isInstance(f) == f.isHidden()) {
				// A fresh view has no texts, so the caller's contains check fails and waitFor
				// keeps polling.
				return new View(mc);
			}
			found = cls.isInstance(f) ? f.getView() : found;
		}
		// Returns null when the fragment manager holds no fragment of the given class.
		return found;
	}
}
