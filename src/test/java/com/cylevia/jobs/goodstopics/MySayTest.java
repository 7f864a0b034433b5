/*
 * Tests the 我要说 form reached from a topic kind screen. open() logs in, loads kind k1 through
 * /getTopicList and taps the post button. The first test fills the text, a picked photo and two
 * vote options, then checks /addTopicByUser, the success panel and both of its exits. The second
 * steps through each refusal the form gives, then a failed send. Vote options are rows of
 * ll_void_type, and option() reads the EditText that is the first child of each row's
 * ll_voidContent.
 */
package com.cylevia.jobs.goodstopics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cylevia.R;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.qinggan.EmotionActivity;
import com.cylevia.ui.my.qinggan.EmotionTypeActivity;
import com.cylevia.ui.my.qinggan.MySayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

/** Writing a post (我要说) with a photo and a vote, and the checks of its form. */
public class MySayTest extends GoodsTopicsTest {

	private MySayActivity open() {
		login("u1");
		stub.put("/getTopicList", TopicTest.KIND);
		// The kind id k1 passed here is the tkId the post is later sent with.
		EmotionTypeActivity kind = start(EmotionTypeActivity.class, new Intent().putExtra(EmotionTypeActivity.TKID, "k1"));
		waitRequest("/getTopicList");
		kind.findViewById(R.id.textfatie).performClick();
		return start(MySayActivity.class, nextStarted(kind));
	}

	private static EditText option(MySayActivity a, int i) {
		View row = ((ViewGroup) a.findViewById(R.id.ll_void_type)).getChildAt(i);
		return (EditText) ((ViewGroup) row.findViewById(R.id.ll_voidContent)).getChildAt(0);
	}

	@Test
	public void writePostWithPhotoAndVote() throws Exception {
		MySayActivity a = open();
		((EditText) a.findViewById(R.id.et_content)).setText("今天很开心");
		// 今天很开心 is five characters, and 995 remain, so the limit is 1000.
		assertEquals("剩余995字", text(a, R.id.tv_textcount));
		// An 8×8 PNG is written to a temp file so the picked URI points at a real, decodable
		// image.
		File photo = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
		a.findViewById(R.id.iv1).performClick();
		Intent pick = nextStarted(a);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the ACTION_PICK intent as a gallery would, with a file URI for the photo.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file://" + photo.getPath())));
		assertEquals(View.VISIBLE, a.findViewById(R.id.iv_close1).getVisibility());
		// One tap of tv_sendVoid adds two option rows, both filled below.
		a.findViewById(R.id.tv_sendVoid).performClick();
		option(a, 0).setText("好");
		option(a, 1).setText("不好");
		stub.put("/addTopicByUser", "{\"code\":0,\"data\":{\"tId\":\"t7\"}}");
		a.findViewById(R.id.title_right).performClick();
		Map<String, String> p = waitRequest("/addTopicByUser");
		assertEquals("k1", p.get("tkId"));
		assertEquals("今天很开心", p.get("tInfo"));
		// The options are joined with | in the order shown.
		assertEquals("好|不好", p.get("tVote"));
		// The photo is sent by the name the upload returned, upload1.
		assertEquals("upload1", p.get("tImg"));
		waitFor(() -> a.findViewById(R.id.Mysay_success).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.lookcard).performClick();
		Intent next = nextStarted(a);
		assertEquals(EmotionActivity.class.getName(), next.getComponent().getClassName());
		// lookcard opens the new post by the tId t7 from the answer.
		assertEquals("t7", next.getStringExtra("EMOTION_ID"));
		// Reset to 0 so the assertion below shows that goback itself sets tab 1.
		MainActivity.TO_INDEX = 0;
		a.findViewById(R.id.goback).performClick();// 继续发帖 opens 话题
		assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
		assertEquals(1, MainActivity.TO_INDEX);
	}

	@Test
	public void postChecks() {
		MySayActivity a = open();
		a.findViewById(R.id.title_right).performClick();
		// Empty text is refused before any vote option is looked at.
		assertEquals("情感话提内容不能为空", toast());
		((EditText) a.findViewById(R.id.et_content)).setText("话");
		a.findViewById(R.id.tv_sendVoid).performClick();
		option(a, 0).setText("好");
		a.findViewById(R.id.title_right).performClick();
		// With the second option still empty, the send is refused.
		assertEquals("每项投票内容不能为空哦~", toast());
		a.findViewById(R.id.tv_sendVoid).performClick();
		// Adding another option while one is empty is refused as well.
		assertEquals("请填写投票选项内容", toast());
		// Starting from two rows, each pass fills the newest row and taps add, reaching 8 rows at
		// i = 6; the tap at i = 7 is refused with the limit message.
		for (int i = 1; i < 8; i++) {
			option(a, i).setText("项" + i);
			a.findViewById(R.id.tv_sendVoid).performClick();
		}
		assertEquals(8, ((ViewGroup) a.findViewById(R.id.ll_void_type)).getChildCount());
		assertEquals("投票选项不能超过8个", toast());
		// None of the refused sends reached the server.
		assertNull(stub.getLastRequest("/addTopicByUser"));
		// with the server gone, the upload dialog closes and says so
		stub.stop();
		a.findViewById(R.id.title_right).performClick();
		waitFor(() -> "请检查网络连接".equals(toast()));
		// After the failure the upload progress dialog is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
