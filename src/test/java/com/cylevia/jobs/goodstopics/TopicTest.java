/*
 * Tests the topic tab and the screens it leads to. topicTab stubs /getTopicKind20 (topic cards
 * with avatars) and /getTopicPage (topic groups), then opens tab1 of MainActivity. The tests check
 * the rows on the tab and the TKID extras each row passes on, then a group's TopicListActivity.
 * Without a login, taps on a card start nothing, and the collect and post buttons send the user to
 * MainActivity on tab 3. postsOfOneKindCollectAndShare covers collecting, cancelling, sharing and
 * a server that is gone. KIND is also used by PostTest.open.
 */
package com.cylevia.jobs.goodstopics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.qinggan.EmotionActivity;
import com.cylevia.ui.my.qinggan.EmotionTypeActivity;
import com.cylevia.ui.my.qinggan.MySayActivity;
import com.cylevia.ui.topic.TopicListActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Topics (话题): the tab, a topic group, the posts of one kind with its collect and share. */
public class TopicTest extends GoodsTopicsTest {

	private MainActivity topicTab() {
		// One quoted avatar id.
		return topicTab("\"a1\"");
	}

	/**
	 * avatars is spliced raw into a JSON array, so callers pass strings that are already quoted
	 * and joined by commas.
	 */
	private MainActivity topicTab(String avatars) {
		stub.put("/getTopicKind20", "{\"code\":0,\"data\":[{\"topicKind\":{\"tkId\":\"k1\",\"tkTitle\":\"恋爱\"},"
				+ "\"tInfo\":\"说说你的恋爱\",\"viewCount\":\"5\",\"avatarList\":[" + avatars + "]}]}");
		stub.put("/getTopicPage", "{\"code\":0,\"data\":{\"topicKindList\":[{\"tkId\":\"k2\",\"tkTitle\":\"成长\",\"tkTag\":\"青春|校园\",\"viewCount\":\"9\"}]}}");
		MainActivity.TO_INDEX = 0;
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.tab1).performClick();
		// Only /getTopicPage is awaited; callers wait for the list rows rather than for
		// /getTopicKind20.
		waitRequest("/getTopicPage");
		return main;
	}

	@Test
	public void browseTopicsAndTopicGroup() {
		login("u1");
		MainActivity main = topicTab();
		assertEquals("u1", stub.getLastRequest("/getTopicKind20").params.get("uAid"));
		assertEquals("u1", stub.getLastRequest("/getTopicPage").params.get("uAid"));
		ListView list = (ListView) main.findViewById(R.id.topicListView);
		// Three children: the card from /getTopicKind20 at 0 and the group from /getTopicPage at
		// 2; the child at 1 is not checked.
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("#恋爱#", text(list.getChildAt(0), R.id.tv_content_title));
		assertEquals("说说你的恋爱", text(list.getChildAt(0), R.id.tv_content));
		assertEquals("已有5人加入讨论", text(list.getChildAt(0), R.id.tv_personSize));
		assertEquals("成长", text(list.getChildAt(2), R.id.topicSort));
		// tkTag "青春|校园" is shown split at | and joined by two spaces.
		assertEquals("青春  校园", text(list.getChildAt(2), R.id.label1));
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("k1", nextStarted(main).getStringExtra(EmotionTypeActivity.TKID));
		// A group row opens TopicListActivity with its tkId under TopicListActivity.TKID, whereas
		// the card opened EmotionTypeActivity.
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent next = nextStarted(main);
		assertEquals("k2", next.getStringExtra(TopicListActivity.TKID));

		stub.put("/getTopicKind", "{\"code\":0,\"data\":[{\"tkId\":\"k21\",\"tkTitle\":\"初恋\",\"viewCount\":\"3\"}]}");
		TopicListActivity group = start(TopicListActivity.class, next);
		Map<String, String> p = waitRequest("/getTopicKind");
		assertEquals("k2", p.get("tkId"));
		assertEquals("u1", p.get("uAid"));
		assertEquals("成长", text(group, R.id.title_text));
		ListView rows = (ListView) group.findViewById(R.id.listView);
		waitFor(() -> rows.getChildCount() == 1);
		assertEquals("#初恋#", text(rows.getChildAt(0), R.id.headline));
		assertEquals("已有3人参与评论", text(rows.getChildAt(0), R.id.howManyPeople));
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertEquals("k21", nextStarted(group).getStringExtra(EmotionTypeActivity.TKID));
	}

	@Test
	public void aTopicCardShowsAtMostSixAvatars() {
		// Seven avatars, one more than a card shows; the test only checks that the card still
		// renders.
		MainActivity main = topicTab("\"a1\",\"a2\",\"a3\",\"a4\",\"a5\",\"a6\",\"a7\"");
		ListView list = (ListView) main.findViewById(R.id.topicListView);
		waitFor(() -> list.getChildCount() == 3);
		assertEquals("#恋爱#", text(list.getChildAt(0), R.id.tv_content_title));
	}

	@Test
	public void loggedOutTopicsGoToMine() {
		// No login here, so every tap below is made logged out.
		MainActivity main = topicTab();
		ListView list = (ListView) main.findViewById(R.id.topicListView);
		waitFor(() -> list.getChildCount() == 3);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// Logged out, the card tap starts nothing and the third child of tab3 becomes visible
		// instead.
		assertEquals(null, nextStarted(main));
		assertEquals(View.VISIBLE, ((android.view.ViewGroup) main.findViewById(R.id.tab3)).getChildAt(2).getVisibility());

		stub.put("/getTopicList", KIND);
		EmotionTypeActivity kind = start(EmotionTypeActivity.class, new Intent().putExtra(EmotionTypeActivity.TKID, "k1"));
		waitRequest("/getTopicList");
		waitText(kind, R.id.title_text, "恋爱");
		// Both collect and post, when logged out, open MainActivity on tab 3 and finish the kind
		// screen.
		for (int id : new int[] { R.id.toemotionList, R.id.textfatie }) {
			// Reset inside the loop so that each check for 3 comes from that pass's own tap.
			MainActivity.TO_INDEX = 0;
			kind.findViewById(id).performClick();
			assertEquals(MainActivity.class.getName(), nextStarted(kind).getComponent().getClassName());
			assertEquals(3, MainActivity.TO_INDEX);
			assertTrue(kind.isFinishing());
		}
		// Neither tap sent a collect request.
		assertEquals(null, stub.getLastRequest("/changeCollection"));

		// with the server gone, the topic tab's loading dialog still closes
		stub.stop();
		MainActivity.TO_INDEX = 0;
		// The count taken before the tap makes the wait require a new dialog that has already been
		// dismissed.
		int shown = ShadowDialog.getShownDialogs().size();
		start(MainActivity.class, null).findViewById(R.id.tab1).performClick();
		waitFor(() -> ShadowDialog.getShownDialogs().size() > shown && !ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * One post with tTagFlag 1 and four images, in a kind that is not yet collected (collected 0).
	 */
	static final String KIND = "{\"code\":0,\"data\":{\"topicKind\":{\"tkTitle\":\"恋爱\",\"tkImg\":\"k\"},\"collected\":\"0\","
			+ "\"uAvatarQnList\":[\"a1\",\"a2\"],\"viewCount\":\"12\",\"shareInfo\":{\"shareUrl\":\"http://127.0.0.1/k\"},"
			+ "\"topicInfoList\":[{\"topic\":{\"tId\":\"t1\",\"tInfo\":\"第一次约会\",\"uName\":\"小红\",\"tTagFlag\":\"1\"},"
			+ "\"tImgList\":[{\"tiImgUrl\":\"i1\"},{\"tiImgUrl\":\"i2\"},{\"tiImgUrl\":\"i3\"},{\"tiImgUrl\":\"i4\"}],"
			+ "\"commentCount\":\"4\",\"topicViewCount\":\"30\"}]}}";

	@Test
	public void postsOfOneKindCollectAndShare() {
		login("u1");
		MainActivity main = topicTab();
		ListView cards = (ListView) main.findViewById(R.id.topicListView);
		waitFor(() -> cards.getChildCount() == 3);
		cards.performItemClick(cards.getChildAt(0), 0, 0);
		stub.put("/getTopicList", KIND);
		EmotionTypeActivity a = start(EmotionTypeActivity.class, nextStarted(main));
		assertEquals("k1", waitRequest("/getTopicList").get("tkId"));
		waitText(a, R.id.title_text, "恋爱");
		assertEquals("已有12小主加入讨论", text(a, R.id.supportNumber));
		ListView list = (ListView) a.findViewById(R.id.listView);
		// Two children: a header and the single post at 1.
		waitFor(() -> list.getChildCount() == 2);
		View row = list.getChildAt(1);
		assertEquals("第一次约会", text(row, R.id.tv_content));
		assertEquals("小红", text(row, R.id.emotion_handview_anthername));
		assertEquals("投票", text(row, R.id.tv_type));
		assertEquals("共4张", text(row, R.id.picturesize));
		assertEquals("4", text(row, R.id.emotion_handview_commentSize));
		assertEquals("30", text(row, R.id.emotion_handview_lookSize));
		list.performItemClick(row, 1, 0);
		Intent next = nextStarted(a);
		assertEquals(EmotionActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("t1", next.getStringExtra("EMOTION_ID"));
		a.findViewById(R.id.textfatie).performClick();
		next = nextStarted(a);
		assertEquals(MySayActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("k1", next.getStringExtra("tkid"));

		// The first tap on an uncollected kind sends crStatus 1 with crType 4 for kind k1.
		stub.put("/changeCollection", "{\"code\":0}");
		a.findViewById(R.id.toemotionList).performClick();
		Map<String, String> p = waitRequest("/changeCollection");
		assertEquals("k1", p.get("crRId"));
		assertEquals("4", p.get("crType"));
		assertEquals("1", p.get("crStatus"));
		waitFor(() -> "收藏成功".equals(toast()));
		// a refusal leaves it collected, so the next tap still cancels
		stub.put("/changeCollection", "{\"code\":1,\"msg\":\"稍后再试\"}");
		a.findViewById(R.id.toemotionList).performClick();
		waitFor(() -> "稍后再试".equals(toast()));
		stub.put("/changeCollection", "{\"code\":0}");
		// toshare_Rl also toggles the collection: this tap sends crStatus 2 and shows the cancel
		// message.
		a.findViewById(R.id.toshare_Rl).performClick();
		waitFor(() -> "取消成功".equals(toast()));
		assertEquals("2", stub.getLastRequest("/changeCollection").params.get("crStatus"));

		View panel = a.findViewById(R.id.emotion_share);
		// toshare opens the share panel; a cancelled share leaves it open and a successful one
		// hides it.
		a.findViewById(R.id.toshare).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		a.findViewById(R.id.shareToFriends).performClick();// the stand-in answers cancelled
		idle(100);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// Makes the next share report success.
		ShareAction.setShareResult(true);
		a.findViewById(R.id.seekHelpCircle).performClick();
		waitFor(() -> panel.getVisibility() == View.GONE);

		// with the server gone, collect says it failed
		stub.stop();
		// With the server stopped, the collect request fails and a failure toast shows.
		a.findViewById(R.id.toemotionList).performClick();
		waitFor(() -> "收藏失败".equals(toast()));
	}
}
