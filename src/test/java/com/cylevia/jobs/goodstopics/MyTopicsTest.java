/*
 * Follows the topic tab's pingLun button into EmotionListActivity, then checks that screen against
 * one stubbed /myTopicInfo answer. The screen first lists myList rows and switches the same
 * ListView to aboutList rows once my_reply is tapped. Each row click passes that row's tId as
 * EMOTION_ID, and nowLook goes back to MainActivity with TO_INDEX set to 1.
 */
package com.cylevia.jobs.goodstopics;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.qinggan.EmotionListActivity;

import org.junit.Test;

/** My topics and replies (EmotionListActivity), opened from the 话题 tab. */
public class MyTopicsTest extends GoodsTopicsTest {

	@Test
	public void myTopicsAndReplies() {
		login("u1");
		// TO_INDEX is a static shared by every test, so it is reset here to open the main screen
		// on tab 0 whatever an earlier test left in it.
		MainActivity.TO_INDEX = 0;
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.tab1).performClick();
		// Lets the tab switch settle before a button on the new tab is tapped.
		idle(50);
		main.findViewById(R.id.pingLun).performClick();
		Intent next = nextStarted(main);
		assertEquals(EmotionListActivity.class.getName(), next.getComponent().getClassName());
		// Put before the activity starts so its first request already gets this answer; myList and
		// aboutList each hold one row (t1 and t2), so either list shows exactly one child.
		stub.put("/myTopicInfo", "{\"code\":0,\"data\":{\"myList\":[{\"tId\":\"t1\",\"mTitle\":\"恋爱\",\"mInfo\":\"第一次约会\","
				+ "\"mName\":\"小红\",\"mCreateTime\":\"1700000000000\"}],\"aboutList\":[{\"tId\":\"t2\",\"mTitle\":\"成长\","
				+ "\"mInfo\":\"毕业了\",\"mName\":\"小明\",\"mCreateTime\":\"1700000000000\"}]}}");
		EmotionListActivity a = start(EmotionListActivity.class, next);
		waitRequest("/myTopicInfo");
		waitText(a, R.id.title_text, "情感话题");
		assertEquals(View.GONE, a.findViewById(R.id.Rl_no_Emotion).getVisibility());
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// Rows are laid out after the answer arrives, so the test polls for the single child
		// before reading it.
		waitFor(() -> lv.getChildCount() == 1);
		assertEquals("话题：恋爱", text(lv.getChildAt(0), R.id.tv_item_huatiName));
		assertEquals("第一次约会", text(lv.getChildAt(0), R.id.tv_item_content));
		assertEquals("小红", text(lv.getChildAt(0), R.id.tv_item_name));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals("t1", nextStarted(a).getStringExtra("EMOTION_ID"));
		// my_reply swaps the same ListView to aboutList; the idle lets the adapter redraw before
		// row 0 is read again.
		a.findViewById(R.id.my_reply).performClick();
		idle(50);
		assertEquals("话题：成长", text(lv.getChildAt(0), R.id.tv_item_huatiName));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals("t2", nextStarted(a).getStringExtra("EMOTION_ID"));
		// 立即围观 opens 话题
		MainActivity.TO_INDEX = 0;
		a.findViewById(R.id.nowLook).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertEquals(1, MainActivity.TO_INDEX);
	}
}
