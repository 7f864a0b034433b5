/*
 * Base for tests on one post. open() logs in as u1, serves TopicTest.KIND and POST, starts
 * EmotionTypeActivity for kind k1 and clicks the post row, then starts the EmotionActivity that
 * click asked for. It returns once the title shows the post's tTitle. row and rows read the
 * comment list through its adapter, skipping a header at position 0 and a footer at the end.
 * comment builds one comment object that POST embeds.
 */
package com.cylevia.jobs.goodstopics;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.ui.my.qinggan.EmotionActivity;
import com.cylevia.ui.my.qinggan.EmotionTypeActivity;

/** A post opened as the user opens it (from the posts of its kind), with its comment rows. */
public abstract class PostTest extends GoodsTopicsTest {

	/**
	 * tcCreateTime comes from System.currentTimeMillis(); each comment also carries one nested
	 * reply in tcRecommentList.
	 */
	static String comment(String tcId, String info, String uAid) {
		return "{\"tcId\":\"" + tcId + "\",\"tcInfo\":\"" + info + "\",\"uName\":\"小王\",\"uAid\":\"" + uAid + "\",\"tcType\":\"1\","
				+ "\"tcUserType\":\"2\",\"tcCreateTime\":\"" + System.currentTimeMillis() + "\",\"tcRecommentList\":[{\"rName\":\"小李\",\"rInfo\":\"同意\"}]}";
	}

	/**
	 * Static final, so it is built once at class initialisation and its comment's time is fixed
	 * then; it holds one comment (c1 by u2), two vote options, one goods entry and one image.
	 */
	static final String POST = "{\"code\":0,\"data\":{\"topic\":{\"tId\":\"t1\",\"tTitle\":\"第一次约会\",\"tTag\":\"恋爱|约会\","
			+ "\"tCreateTime\":\"1700000000000\",\"tInfo\":\"开头<img>结尾\"},\"user\":{\"uName\":\"小红\",\"uAvatarQn\":\"av\"},"
			+ "\"topicViewCount\":\"30\",\"commentCount\":\"2\",\"tImgList\":[{\"tiImgUrl\":\"i1\"}],"
			+ "\"tGoodsList\":[{\"gId\":\"g1\",\"tgName\":\"玫瑰花\",\"tgImgUrl\":\"gi\"}],"
			+ "\"tVoteList\":[{\"tvId\":\"v1\",\"tvInfo\":\"去\",\"voteCount\":\"3\"},{\"tvId\":\"v2\",\"tvInfo\":\"不去\",\"voteCount\":\"1\"}],"
			+ "\"tCommentList\":[" + comment("c1", "祝福", "u2") + "],\"shareInfo\":{\"shareUrl\":\"http://127.0.0.1/t\"}}}";

	protected EmotionActivity open() {
		login("u1");
		stub.put("/getTopicList", TopicTest.KIND);
		stub.put("/viewTopicInfoByTid", POST);
		EmotionTypeActivity kind = start(EmotionTypeActivity.class, new Intent().putExtra(EmotionTypeActivity.TKID, "k1"));
		waitRequest("/getTopicList");
		ListView rows = (ListView) kind.findViewById(R.id.listView);
		waitFor(() -> rows.getChildCount() == 2);
		// KIND has one post, but the wait is for two children, so the post sits at row 1 and row 0
		// is not a post.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		EmotionActivity a = start(EmotionActivity.class, nextStarted(kind));
		waitRequest("/viewTopicInfoByTid");
		waitText(a, R.id.title_text, "第一次约会");
		return a;
	}

	/** The row view for comment i of the list the screen shows (the header is row 0). */
	protected static View row(EmotionActivity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.lv_qinggan_pinglunlistview);
		// i + 1 skips the header; with a null convertView getView builds a fresh row, so this
		// works even for rows the ListView has not laid out.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	protected static int rows(EmotionActivity a) {
		ListView lv = (ListView) a.findViewById(R.id.lv_qinggan_pinglunlistview);
		// Example: one comment gives an adapter count of 3, and 3 - 2 returns 1.
		return lv.getAdapter().getCount() - 2;// header and footer
	}

	/** The view shows the loading placeholder (the 4-argument loadCirImage). */
	protected static void assertLoadingPlaceholder(ImageView iv) {
		assertNotNull(iv.getDrawable());
		// sameAs compares pixels, so a freshly decoded loading bitmap matches the one in the
		// ImageView even though they are different objects.
		Bitmap loading = ((BitmapDrawable) iv.getContext().getResources().getDrawable(R.drawable.loading)).getBitmap();
		assertTrue(((BitmapDrawable) iv.getDrawable()).getBitmap().sameAs(loading));
	}
}
