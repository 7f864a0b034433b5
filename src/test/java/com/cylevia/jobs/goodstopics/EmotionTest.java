/*
 * Covers reading and taking part in a post on EmotionActivity, opened for post t1 as user u1. The
 * first test checks the /viewTopicInfoByTid request and how the post, its goods link and its
 * comment row are drawn. The second runs one sequence: a comment, the 我的 list, a reply, a vote,
 * the share panel and a network failure. Each step of that sequence builds on the list the
 * previous step left.
 */
package com.cylevia.jobs.goodstopics;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.cylevia.R;
import com.cylevia.ui.look.GoodsDetailActivity2;
import com.cylevia.ui.my.qinggan.EmotionActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;

import java.util.Map;

/** Reading a post (EmotionActivity): its body and comments, comment, reply, vote, share. */
public class EmotionTest extends PostTest {

	@Test
	public void readPostAndComments() {
		EmotionActivity a = open();
		// open() has already made the detail request, so its parameters are read from the stub's
		// last request rather than awaited.
		Map<String, String> p = stub.getLastRequest("/viewTopicInfoByTid").params;
		assertEquals("t1", p.get("tId"));
		assertEquals("u1", p.get("uAid"));
		assertEquals("第一次约会", text(a, R.id.title_text));
		assertEquals("小红", text(a, R.id.qinggan_handview_anthername));
		assertEquals("30", text(a, R.id.qinggan_handview_lookSize));
		assertEquals("2", text(a, R.id.qinggan_handview_commentSize));
		// The body is drawn after six leading spaces.
		assertEquals("      开头", text(a, R.id.qinggan_handview_looktext));
		assertEquals("玫瑰花", text(a, R.id.qinggan_handview_hand_imagetext1));
		// Once every comment has loaded, the load-more footer reads 没有更多了.
		assertEquals("没有更多了", text(a, R.id.pull_to_refresh_loadmore_text));
		// the author's avatar shows the loading placeholder while it loads
		ImageView avatar = (ImageView) a.findViewById(R.id.qinggan_handview_antherHead);
		assertLoadingPlaceholder(avatar);
		// The list holds one comment row here, although the header's comment count shows 2.
		assertEquals(1, rows(a));
		View c = row(a, 0);
		assertEquals("祝福", text(c, R.id.tv_item_content));
		assertEquals("小王", text(c, R.id.tv_item_name));
		assertEquals("来自微信", text(c, R.id.tv_item_who));
		// A reply is drawn as name, colon, two spaces, then the text.
		assertEquals("小李:  同意", text(c, R.id.reply_context));
		// Tapping the first goods image opens that goods' detail with its id g1.
		a.findViewById(R.id.qinggan_handview_hand_image1).performClick();
		Intent next = nextStarted(a);
		assertEquals(GoodsDetailActivity2.class.getName(), next.getComponent().getClassName());
		assertEquals("g1", next.getStringExtra(GoodsDetailActivity2.EXTRA_GOODS_ID));
	}

	@Test
	public void commentReplyVoteAndShare() {
		EmotionActivity a = open();
		// 我的观点
		a.findViewById(R.id.tv_qinggan_my_standpoint).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.ll_qinggan_mysend).getVisibility());
		a.findViewById(R.id.bt_qinggan_send).performClick();
		// An empty comment is refused with a toast and no request.
		assertEquals("评论内容不能为空", toast());
		stub.put("/addTopicComment", "{\"code\":0,\"data\":{\"tcId\":\"c9\"}}");
		((EditText) a.findViewById(R.id.et_qinggan)).setText("加油");
		a.findViewById(R.id.bt_qinggan_send).performClick();
		Map<String, String> p = waitRequest("/addTopicComment");
		assertEquals("t1", p.get("tId"));
		assertEquals("u1", p.get("uAid"));
		assertEquals("加油", p.get("tcInfo"));
		waitFor(() -> "添加评论成功".equals(toast()));
		// The new comment is put at the top of the list as soon as the answer arrives.
		assertEquals("加油", text(row(a, 0), R.id.tv_item_content));

		// the mine tab, and a comment written there stays in its list
		stub.put("/viewTopicComment", "{\"code\":0,\"data\":{\"tCommentList\":[" + comment("c5", "旧评论", "u1") + "]}}");
		// The 我的 tab asks /viewTopicComment with vType 2 and page 1, and its list keeps 加油 on top
		// of the loaded 旧评论, giving two rows.
		a.findViewById(R.id.qinggan_handview_mymessage).performClick();
		p = waitRequest("/viewTopicComment");
		assertEquals("2", p.get("vType"));
		assertEquals("1", p.get("pageIndex"));
		assertEquals("t1", p.get("tId"));
		waitFor(() -> rows(a) == 2);
		assertEquals("旧评论", text(row(a, 1), R.id.tv_item_content));
		stub.put("/addTopicComment", "{\"code\":0,\"data\":{\"tcId\":\"c10\"}}");
		((EditText) a.findViewById(R.id.et_qinggan)).setText("再来");
		a.findViewById(R.id.bt_qinggan_send).performClick();
		// A new comment on the 我的 tab also goes on top, so the order becomes 再来, 加油, 旧评论.
		waitFor(() -> rows(a) == 3);
		assertEquals("再来", text(row(a, 0), R.id.tv_item_content));
		assertEquals("加油", text(row(a, 1), R.id.tv_item_content));
		assertEquals("旧评论", text(row(a, 2), R.id.tv_item_content));

		// reply to a comment
		row(a, 2).findViewById(R.id.iv_item_liuyan).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_qinggan_write).getVisibility());
		// The empty reply is refused, and the reply box is opened again below before the text is
		// typed.
		a.findViewById(R.id.tv_qinggan_mengceng_send).performClick();
		assertEquals("回复内容不能为空", toast());
		stub.put("/addTopicRecomment", "{\"code\":0}");
		row(a, 2).findViewById(R.id.iv_item_liuyan).performClick();
		((EditText) a.findViewById(R.id.et_qinggan_mengceng_liuyan)).setText("谢谢");
		a.findViewById(R.id.tv_qinggan_mengceng_send).performClick();
		p = waitRequest("/addTopicRecomment");
		assertEquals("c5", p.get("tcId"));
		assertEquals("u1", p.get("uAid"));
		assertEquals("谢谢", p.get("trInfo"));
		waitFor(() -> "评论成功".equals(toast()));
		// The reply is added to that row under the name tester.
		assertEquals("tester:  谢谢", text(row(a, 2), R.id.reply_context));

		// vote: the percentages count the new vote; a second tap is refused
		stub.put("/addTopicVoteRecord", "{\"code\":0}");
		ViewGroup bars = (ViewGroup) a.findViewById(R.id.AllProgress);
		bars.getChildAt(0).findViewById(R.id.qinggan_handview_progress1).performClick();
		p = waitRequest("/addTopicVoteRecord");
		assertEquals("v1", p.get("tvId"));
		assertEquals("u1", p.get("uAid"));
		// The first option now has 4 votes and the second 1, so 4 of 5 gives 80.00% and 1 of 5
		// gives 20.00%; the bars redraw only after the answer, hence the wait.
		waitText(bars.getChildAt(0), R.id.tv_qinggan_handview_end_good, "去\n80.00%  (4人)");
		assertEquals("不去\n20.00%  (1人)", text(bars.getChildAt(1), R.id.tv_qinggan_handview_end_good));
		bars.getChildAt(1).findViewById(R.id.qinggan_handview_progress1).performClick();
		// After one vote, tapping any option is refused without a request.
		assertEquals("请勿重复投票", toast());

		// share: the panel opens, and closes as the share goes out
		View panel = a.findViewById(R.id.emotion_share);
		a.findViewById(R.id.tv_qinggan_frident_standpoint).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		ShareAction.setShareResult(true);
		a.findViewById(R.id.seekHelpCircle).performClick();
		// Clicking the circle target hides the share panel at once.
		assertEquals(View.GONE, panel.getVisibility());

		// with the server gone, a comment says the network failed
		stub.stop();
		((EditText) a.findViewById(R.id.et_qinggan)).setText("再试");
		a.findViewById(R.id.bt_qinggan_send).performClick();
		// The failure is toasted only after the request errors, so it is awaited.
		waitFor(() -> "网络访问失败，请稍后重试".equals(toast()));
	}
}
