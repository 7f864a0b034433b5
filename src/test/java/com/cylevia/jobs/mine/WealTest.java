/*
 * Opens the welfare screen from 我的 with stubbed goods and share answers, checks that the titles
 * reach their slots, and that choosing a good and sharing it sends that good's sgId. The share
 * panel opens on save and closes either on a tap of its background or once a share target is
 * picked.
 */
package com.cylevia.jobs.mine;

import com.cylevia.JobTest;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.cylevia.R;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.myOrder.SJWealActivity;

import org.junit.Test;

import java.util.Map;

/** 我的 → 撒娇福利: the nine welfare goods, choosing one and sharing it. */
public class WealTest extends JobTest {

	@Test
	public void chooseGoodsAndShare() {
		login("u1");
		stub.put("/myIndex", "{\"code\":0,\"data\":{\"user\":{\"uAid\":\"u1\"}}}");
		// Three goods are enough to fill slots 1 to 3; titles land in tv1 to tv3 in list order.
		stub.put("/getSendGoods", "{\"code\":0,\"data\":{\"goodsList\":[{\"sgId\":\"s1\",\"sgShowTitle\":\"口红\"},"
				+ "{\"sgId\":\"s2\",\"sgShowTitle\":\"香水\"},{\"sgId\":\"s3\",\"sgShowTitle\":\"围巾\"}]}}");
		stub.put("/shareSendGoods", "{\"code\":0,\"data\":{\"shareUrl\":\"http://127.0.0.1/w\",\"shareTitle\":\"福利\"}}");
		MainActivity.TO_INDEX = 3;
		MainActivity a = start(MainActivity.class, null);
		waitRequest("/myIndex");
		My.view(a).findViewById(R.id.freeGoods).performClick();
		SJWealActivity w = start(SJWealActivity.class, nextStarted(a));
		assertEquals("u1", waitRequest("/getSendGoods").get("uAid"));
		assertEquals("撒个娇用户福利", text(w, R.id.title_text));
		assertEquals("香水", text(w, R.id.tv2));
		assertEquals("围巾", text(w, R.id.tv3));

		// Selecting slot 3 checks it and leaves slot 1 unchecked.
		w.findViewById(R.id.iv3).performClick();
		assertEquals(R.drawable.fl_check, shadowOf(((ImageView) w.findViewById(R.id.check3)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.fl_uncheck, shadowOf(((ImageView) w.findViewById(R.id.check1)).getDrawable()).getCreatedFromResId());
		View share = w.findViewById(R.id.SJWeal_share);
		w.findViewById(R.id.save).performClick();
		assertEquals(View.VISIBLE, share.getVisibility());
		// A background tap only closes the panel; nothing is sent.
		w.findViewById(R.id.shareBg).performClick();
		assertEquals(View.GONE, share.getVisibility());

		w.findViewById(R.id.save).performClick();
		// Picking a target closes the panel and sends the currently chosen good, s3, with the
		// user's uAid.
		w.findViewById(R.id.seekHelpCircle).performClick();
		assertEquals(View.GONE, share.getVisibility());
		Map<String, String> p = waitRequest("/shareSendGoods");
		assertEquals("s3", p.get("sgId"));
		assertEquals("u1", p.get("uAid"));
	}
}
