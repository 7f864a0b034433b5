/*
 * Exercises the sajiao-making screen in its photo, caption-overlay and voice-recording modes. The
 * @Before step serves the overlay list and the addCoquetry20 reply, deletes any old recording and
 * makes shares answer as failed. Each test logs in, grants or withholds permissions and picks a
 * photo through pickPhoto. It then checks the addCoquetry20 parameters and the uploaded bytes.
 * recorded() writes the file the screen uploads as its take, and seconds() advances the one-second
 * recording ticks so the timer, the 5-second minimum and the 30-second limit can be checked.
 */
package com.cylevia.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cylevia.R;
import com.cylevia.model.GoodsDetailModel2;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.myOrder.MyOrderActivity;
import com.cylevia.ui.sj.MakeSajiaoStyleActivity;
import com.cylevia.sp.UserSPManager;
import com.google.gson.Gson;
import com.kr.util.SDUtil;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * Make a sajiao (MakeSajiaoStyleActivity): a photo from the gallery with a caption overlay or
 * a voice recording, uploaded to the stand-in, addCoquetry20, the share panel and the orders screen.
 */
public class MakeSajiaoTest extends HomeBase {
	/**
	 * Plain text written as the second take; the voice test looks for it in the uploaded bytes to
	 * prove that the re-recorded take, not the first, was sent.
	 */
	static final String AUDIO = "#!AMR test recording";

	@Before
	public void sajiaoStandIn() {
		stub.put("/loadCoquetryPicture", "{\"code\":0,\"data\":{\"coquetryImgLst\":[\"w1.png\",\"w2.png\"]}}");
		stub.put("/addCoquetry20", "{\"code\":0,\"data\":{\"shareTitle\":\"帮我买单\",\"shareUrl\":\"http://pages.example/c\"}}");
		// Deleting the file keeps a take left over from another test from counting as a recording
		// in this one.
		new File(SDUtil.getTempDir(), "audiorecordtest").delete();
		// Every test starts with shares answering as failed; a test that needs a successful share
		// switches this to true first.
		ShareAction.setShareResult(false);
	}

	@Test
	public void captionedPhotoFromHomeCardIsUploadedSentSharedAndLeadsToOrders() throws Exception {
		login("m1");
		// As in RecommendTest, clearing this key lets the home recommendation card show on this
		// launch.
		UserSPManager.saveVlaueByKey("registRate", "");
		stub.put("/index30", INDEX);
		stub.put("/viewFristCoquetryGoods", "{\"code\":0,\"data\":{\"fristCoquetryLst\":[{\"gId\":\"103\",\"gTitle\":\"毛绒小熊\"}]}}");
		MainActivity mc = main();
		waitFor(() -> mc.findViewById(R.id.shareLayout).getVisibility() == View.VISIBLE);
		mc.findViewById(R.id.gotoSajiao).performClick();
		// Permissions are granted before the screen opens, because its onResume asks for them.
		grantAll();
		MakeSajiaoStyleActivity sj = open(nextStarted(mc));
		waitRequest("/loadCoquetryPicture");

		pickPhoto(sj);
		sj.findViewById(R.id.set_words_on_photo).performClick();
		assertEquals("给照片配文字", text(sj, R.id.title_text));
		assertEquals(View.VISIBLE, sj.findViewById(R.id.set_style_words).getVisibility());
		// One tap on change_words moves the overlay from the first to the second picture of the
		// served list, which is why layerImg below is w2.png.
		sj.findViewById(R.id.change_words).performClick();
		sj.findViewById(R.id.get_to_sajiao).performClick();
		waitFor(() -> sj.findViewById(R.id.faQiSaJiao).getVisibility() == View.VISIBLE);
		Map<String, String> p = stub.getLastRequest("/addCoquetry20").params;
		// uAid comes from login, gId from the card's goods, cShowImg is the name the upload reply
		// gave the photo, and layerImg is the chosen overlay.
		assertEquals(Arrays.asList("m1", "103", "upload1", "w2.png"),
				Arrays.asList(p.get("uAid"), p.get("gId"), p.get("cShowImg"), p.get("layerImg")));
		// phoneTime is expected in epoch milliseconds; the check allows one minute either side of
		// the test's clock.
		assertTrue(Math.abs(Long.parseLong(p.get("phoneTime")) - System.currentTimeMillis()) < 60000);
		assertFalse(p.containsKey("cShowSong"));
		// The PNG picked in pickPhoto is found as JFIF data in the upload, so the screen
		// re-encodes it as JPEG before sending it.
		assertTrue(new String(stub.getUpload("upload1"), StandardCharsets.ISO_8859_1).contains("JFIF"));

		// The share button is tapped while share results still answer as failed, set in
		// sajiaoStandIn.
		sj.findViewById(R.id.sajiaoToFriends).performClick(); // the share answers cancelled: the panel stays
		idle(0);
		assertEquals(View.VISIBLE, sj.findViewById(R.id.faQiSaJiao).getVisibility());
		ShareAction.setShareResult(true);
		sj.findViewById(R.id.sajiaoToFriends).performClick();
		idle(0);
		assertEquals(View.GONE, sj.findViewById(R.id.faQiSaJiao).getVisibility());
		assertEquals(View.VISIBLE, sj.findViewById(R.id.againSajiao).getVisibility());

		// changeGoodsSj finishes this screen and starts the order list; the list is opened with an
		// empty reply to check its empty state.
		sj.findViewById(R.id.changeGoodsSj).performClick();
		assertTrue(sj.isFinishing());
		Intent orders = nextStarted(sj);
		assertEquals(MyOrderActivity.class.getName(), orders.getComponent().getClassName());
		stub.put("/viewSendOrderList", "{\"code\":0,\"data\":{\"orderList\":[]}}");
		MyOrderActivity list = open(orders);
		waitFor(() -> list.findViewById(R.id.Rl_no_order).getVisibility() == View.VISIBLE);
		p = stub.getLastRequest("/viewSendOrderList").params;
		// The order list asks for soType 0 for the logged-in user.
		assertEquals(Arrays.asList("0", "m1"), Arrays.asList(p.get("soType"), p.get("uAid")));
	}

	@Test
	public void voiceOverPhotoUploadsRecordingAndPhotoUnderTheirNames() throws Exception {
		login("m2");
		grantAll();
		MakeSajiaoStyleActivity sj = start(MakeSajiaoStyleActivity.class, goods("105"));
		pickPhoto(sj);
		sj.findViewById(R.id.set_voice_on_photo).performClick();
		assertEquals("给照片配音", text(sj, R.id.title_text));
		assertEquals(View.VISIBLE, sj.findViewById(R.id.set_voice_footer).getVisibility());
		View record = sj.findViewById(R.id.record_voice);
		touch(record, MotionEvent.ACTION_DOWN);
		// The take is written after the press, as the recorder would write it while the button is
		// held.
		File audio = recorded("first take");
		seconds(6);
		// Six ticks show as the two-digit 06 on the timer label.
		assertEquals("正在录音： 06秒", text(sj, R.id.voice_time));
		touch(record, MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, sj.findViewById(R.id.againRecord).getVisibility());

		// listen: the progress follows the playback
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(6000, 0));
		sj.findViewById(R.id.listen).performClick();
		pass(1000);
		ProgressBar progress = (ProgressBar) sj.findViewById(R.id.voice_progress);
		assertEquals(3000, progress.getMax());
		// After one second of playback the bar, whose max is 3000, is expected near 100, with 10
		// allowed either side.
		assertTrue(progress.getProgress() >= 90 && progress.getProgress() <= 110);
		// 按下重录: a new take replaces the first
		View again = sj.findViewById(R.id.again_record);
		touch(again, MotionEvent.ACTION_DOWN);
		assertEquals("松开完成", text(sj, R.id.again_record));
		// The new take overwrites the same file with AUDIO, replacing "first take".
		recorded(AUDIO);
		seconds(7);
		touch(again, MotionEvent.ACTION_UP);
		assertEquals("按下重录", text(sj, R.id.again_record));

		sj.findViewById(R.id.let_ta_pay_money).performClick();
		waitFor(() -> sj.findViewById(R.id.faQiSaJiao).getVisibility() == View.VISIBLE);
		Map<String, String> p = stub.getLastRequest("/addCoquetry20").params;
		assertEquals(Arrays.asList("m2", "105"), Arrays.asList(p.get("uAid"), p.get("gId")));
		// cShowSong names the upload that holds the recording; finding AUDIO in it proves the
		// re-recorded take was the one uploaded.
		assertTrue(new String(stub.getUpload(p.get("cShowSong")), StandardCharsets.UTF_8).contains(AUDIO));
		assertTrue(new String(stub.getUpload(p.get("cShowImg")), StandardCharsets.ISO_8859_1).contains("JFIF"));
		// Voice mode sends no layerImg, just as caption mode sends no cShowSong.
		assertFalse(p.containsKey("layerImg"));

		ShareAction.setShareResult(true);
		sj.findViewById(R.id.sajiaoToCricle).performClick();
		idle(0);
		assertEquals(View.VISIBLE, sj.findViewById(R.id.againSajiao).getVisibility());
		// closeSajiao hides the again-panel that the successful share showed.
		sj.findViewById(R.id.closeSajiao).performClick();
		assertEquals(View.GONE, sj.findViewById(R.id.againSajiao).getVisibility());
	}

	@Test
	public void photoPermissionPhotoAndRecordingLengthAreChecked() throws Exception {
		login("m3");
		MakeSajiaoStyleActivity sj = start(MakeSajiaoStyleActivity.class, goods("106"));
		sj.findViewById(R.id.mySajiaoStyle).performClick(); // no storage permission: the hint, no gallery
		assertEquals(View.VISIBLE, sj.findViewById(R.id.recordPermissionSet).getVisibility());
		assertTrue(text(sj, R.id.permision).contains("SD卡权限"));
		// Only permission prompts were started, so nextPick runs out of intents and returns null.
		assertNull(nextPick(sj));
		sj.findViewById(R.id.goToSeting).performClick();

		grantAll();
		// With permissions granted but no photo, both modes refuse with the same toast and the
		// voice footer stays hidden.
		sj.findViewById(R.id.set_words_on_photo).performClick();
		assertEquals("请选择照片！", toast());
		sj.findViewById(R.id.set_voice_on_photo).performClick();
		assertEquals("请选择照片！", toast());
		assertEquals(View.GONE, sj.findViewById(R.id.set_voice_footer).getVisibility());

		pickPhoto(sj);
		sj.findViewById(R.id.set_voice_on_photo).performClick();
		View record = sj.findViewById(R.id.record_voice);
		touch(record, MotionEvent.ACTION_DOWN);
		// A 3-second take is under the 5-second minimum, so it is rejected: sending makes no
		// upload and listening only gives a hint.
		seconds(3);
		touch(record, MotionEvent.ACTION_UP);
		assertEquals("录音少于5秒，请重新录制！", toast());
		sj.findViewById(R.id.let_ta_pay_money).performClick();
		assertNull(stub.getLastRequest("/upload"));
		sj.findViewById(R.id.listen).performClick();
		assertEquals("您还没有录音，或者录音少于5秒", toast());

		touch(record, MotionEvent.ACTION_DOWN);
		// Holding past 30 seconds stops the take without an ACTION_UP: the limit toast appears,
		// the re-record panel shows and the record button is hidden.
		seconds(31);
		assertEquals("录音只能有30秒哦！", toast());
		assertEquals(View.VISIBLE, sj.findViewById(R.id.againRecord).getVisibility());
		assertEquals(View.GONE, record.getVisibility());
	}

	/** Stands for the microphone: the recorder's output file, written while the button is held. */
	private static File recorded(String sound) throws Exception {
		// The same fixed name in the temp dir that sajiaoStandIn deletes before each test.
		File f = new File(SDUtil.getTempDir(), "audiorecordtest");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(sound.getBytes(StandardCharsets.UTF_8));
		}
		return f;
	}

	private static void grantAll() {
		// Both storage permissions for the gallery, plus audio recording for the voice mode.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
	}

	/** The extra the goods screens give: the goods as the server describes it. */
	private static Intent goods(String gId) {
		// The goods is built through Gson from JSON, with the given gId and a fixed title, the
		// same way a server reply would be parsed.
		GoodsDetailModel2 g = new Gson().fromJson("{\"gId\":\"" + gId + "\",\"gTitle\":\"巧克力\"}", GoodsDetailModel2.class);
		return new Intent().putExtra(MakeSajiaoStyleActivity.EXTRA_GOODS_DETAIL, g);
	}

	/** Taps the photo, and answers the gallery's ACTION_PICK with a picture file. */
	private static void pickPhoto(MakeSajiaoStyleActivity sj) throws Exception {
		sj.findViewById(R.id.mySajiaoStyle).performClick();
		Intent pick = nextPick(sj);
		assertNotNull(pick);
		// A small opaque orange 40x30 PNG in the cache dir; the test needs only a decodable
		// picture.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xFFFF8800);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Answers the pick with the file's URI as RESULT_OK; the checks below expect a thumbnail
		// and a visible delete button.
		shadowOf(sj).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertNotNull(((ImageView) sj.findViewById(R.id.mySajiaoStyle)).getDrawable());
		assertEquals(View.VISIBLE, sj.findViewById(R.id.deletePhoto).getVisibility());
	}

	/** The next screen started other than the system's permission prompts (onResume asks for them). */
	private static Intent nextPick(Activity a) {
		Intent next = nextStarted(a);
		// Skips each started intent that is not ACTION_PICK, and returns null once no started
		// intents are left.
		while (next != null && !Intent.ACTION_PICK.equals(next.getAction())) {
			next = nextStarted(a);
		}
		return next;
	}

	private static void touch(View v, int action) {
		// The event uses the same uptime for down time and event time, at point (5, 5) inside the
		// view.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
	}

	/** Lets the recording run: its ticks are posted one second apart. */
	private void seconds(int n) {
		idle(100); // the first tick is posted from a thread of its own
		// Each pass(1000) lets one tick run, so n ticks show n seconds on the timer; for example
		// seconds(6) shows 06.
		for (int i = 0; i < n; i++) {
			pass(1000);
		}
	}
}
