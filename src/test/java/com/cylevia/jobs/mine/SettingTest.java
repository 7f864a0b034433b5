/*
 * Drives the settings screen, its password form and the profile editor by clicking real views
 * while a stubbed backend answers, then checks text, drawables, stored preferences and the
 * parameters of each request. fromMy is the shared entry: it logs in as u1, stubs /myIndex, opens
 * MainActivity on index 3, clicks one entry and returns the intent that click starts, which each
 * test then starts itself. Several assertions read static fields (MainActivity.TO_INDEX,
 * WXBindActivity.TAG, MobileBindActivity.TAG_BIND_PHONE), so each is set to a known value before
 * the click that is expected to change it.
 */
package com.cylevia.jobs.mine;

import com.cylevia.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

import com.cylevia.R;
import com.cylevia.sp.UserSPManager;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.InviteFriendsActivity;
import com.cylevia.ui.my.ModifyPWDActivity;
import com.cylevia.ui.my.SettingActivity;
import com.cylevia.ui.my.UserInfoModifyActivity;
import com.cylevia.ui.regist.MobileBindActivity;
import com.cylevia.ui.regist.WXBindActivity;
import com.cylevia.util.UserUtil;
import com.umeng.socialize.ShareAction;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** 我的 → 设置 (bind, change password, invite friends, push switch) and the profile from 我的's header. */
public class SettingTest extends JobTest {

	/**
	 * Returns the intent the clicked entry starts, not a started activity, so callers can check
	 * its target class first and can start it more than once.
	 */
	private Intent fromMy(int id) {
		login("u1");
		stub.put("/myIndex", "{\"code\":0,\"data\":{\"user\":{\"uAid\":\"u1\",\"uName\":\"tester\"}}}");
		// Static field, so it has to be set before MainActivity is started on the next line.
		MainActivity.TO_INDEX = 3;
		MainActivity a = start(MainActivity.class, null);
		// Clicking only after /myIndex has been answered means the entry is clicked on the page as
		// it is once the first answer has arrived.
		waitRequest("/myIndex");
		My.view(a).findViewById(id).performClick();
		return nextStarted(a);
	}

	/**
	 * Compares drawables by the resource id Robolectric's shadow records, so assertions can use
	 * R.drawable ids directly.
	 */
	private static int drawable(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void settingsBindWeChatAndPushSwitch() {
		Intent i = fromMy(R.id.mysetting);
		assertEquals(SettingActivity.class.getName(), i.getComponent().getClassName());
		SettingActivity s = start(SettingActivity.class, i);
		// The number shown comes from the logged-in user's stored mobile; blanking UMOBILE further
		// down is what brings up the 未绑定 branch instead.
		assertEquals("13800000000", text(s, R.id.phoneNumber));
		assertEquals("未绑定", text(s, R.id.isBindWX));
		ImageView push = (ImageView) s.findViewById(R.id.jpush_img);
		assertEquals(R.drawable.tuisong, drawable(push));
		// The click has to change both the stored UISPUSH value ("0") and the icon (tuisong to
		// butuisong), so both are checked.
		s.findViewById(R.id.jpush_switch).performClick();
		assertEquals("0", UserSPManager.getVlaueByKey(UserSPManager.UISPUSH));
		assertEquals(R.drawable.butuisong, drawable(push));

		// With a mobile already bound, the phone row starts nothing and nextStarted gives null.
		s.findViewById(R.id.bindIphone).performClick();
		assertNull(nextStarted(s));
		// Reset to 0 so that reading 1 after the click shows the click wrote it.
		WXBindActivity.TAG = 0;
		s.findViewById(R.id.bindWX).performClick();
		assertEquals(WXBindActivity.class.getName(), nextStarted(s).getComponent().getClassName());
		assertEquals(1, WXBindActivity.TAG);
		s.findViewById(R.id.inviteFriends).performClick();
		// Registered before the invite screen is started, so its request gets this answer; the
		// request must carry the logged-in uAid.
		stub.put("/getAppInvitationInfo", "{\"code\":0,\"data\":{\"share\":{\"shareUrl\":\"http://127.0.0.1/invite\"}}}");
		InviteFriendsActivity invite = start(InviteFriendsActivity.class, nextStarted(s));
		assertEquals("u1", waitRequest("/getAppInvitationInfo").get("uAid"));
		// Makes ShareAction report success, which is what leads to the 分享成功 toast.
		ShareAction.setShareResult(true);
		invite.findViewById(R.id.weixin_friends).performClick();
		waitFor(() -> "分享成功".equals(toast()));

		// Reuses the same intent with the stored mobile emptied, so the screen shows 未绑定 and the
		// phone row now opens MobileBindActivity.
		UserSPManager.saveVlaueByKey(UserSPManager.UMOBILE, "");
		s = start(SettingActivity.class, i);
		assertEquals("未绑定", text(s, R.id.phoneNumber));
		// Set to 100 beforehand so the 200 read afterwards can only come from the click.
		MobileBindActivity.TAG_BIND_PHONE = 100;
		s.findViewById(R.id.bindIphone).performClick();
		assertEquals(MobileBindActivity.class.getName(), nextStarted(s).getComponent().getClassName());
		assertEquals(200, MobileBindActivity.TAG_BIND_PHONE);
	}

	/**
	 * Goes the full way from the main screen through settings to the password form, so the form is
	 * reached as a user would reach it.
	 */
	private ModifyPWDActivity modifyPwd() {
		SettingActivity s = start(SettingActivity.class, fromMy(R.id.mysetting));
		s.findViewById(R.id.modifypwd).performClick();
		return start(ModifyPWDActivity.class, nextStarted(s));
	}

	/**
	 * Fills all three fields and submits; the same helper feeds both valid and invalid input.
	 */
	private void submit(Activity a, String old, String p1, String p2) {
		((EditText) a.findViewById(R.id.oldpwd)).setText(old);
		((EditText) a.findViewById(R.id.newpwd1)).setText(p1);
		((EditText) a.findViewById(R.id.newpwd2)).setText(p2);
		a.findViewById(R.id.submit).performClick();
	}

	@Test
	public void changePassword() {
		ModifyPWDActivity m = modifyPwd();
		stub.put("/changePassWord", "{\"code\":0}");
		submit(m, "old123", "new456", "new456");
		// Old and new passwords go out as oldpwd and pwd; the repeat field is only asserted
		// through the mismatch toast.
		Map<String, String> p = waitRequest("/changePassWord");
		assertEquals("old123", p.get("oldpwd"));
		assertEquals("new456", p.get("pwd"));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("密码修改成功！", text(d.getWindow().getDecorView(), R.id.msg));
		// Confirming the success dialog is what finishes the form.
		d.findViewById(R.id.confirm).performClick();
		assertEquals(true, m.isFinishing());
	}

	@Test
	public void changePasswordChecks() {
		ModifyPWDActivity m = modifyPwd();
		// Each case trips one check, in this order: empty old password, empty new one, a
		// 5-character new one (under 6), then two differing new ones.
		submit(m, "", "new456", "new456");
		assertEquals("请输入原密码", toast());
		submit(m, "old123", "", "new456");
		assertEquals("请输入新密码", toast());
		submit(m, "old123", "new45", "new45");
		assertEquals("密码不能少于6位", toast());
		submit(m, "old123", "new456", "new457");
		assertEquals("两次输入的新密码不一致", toast());
		// Lets pending work run, so a request sent late by any rejected submit would still show up
		// before the null check.
		settle();
		assertNull(stub.getLastRequest("/changePassWord"));
	}

	@Test
	public void profileEditsStoredUser() throws Exception {
		Intent i = fromMy(R.id.userInfo);
		// Built through ActivityController instead of start so the test can drive pause itself at
		// the end.
		ActivityController<UserInfoModifyActivity> c = Robolectric.buildActivity(UserInfoModifyActivity.class, i).setup();
		UserInfoModifyActivity u = c.get();
		assertEquals("tester", text(u, R.id.uName));
		assertEquals("未设置", text(u, R.id.uSex));
		// Choosing male must both show 男 and store uSex "1" on the logged-in user.
		u.findViewById(R.id.male).performClick();
		assertEquals("男", text(u, R.id.uSex));
		assertEquals("1", UserUtil.getLoginUserInfo().getuSex());
		u.findViewById(R.id.userBirthday).performClick();
		((DatePicker) u.findViewById(R.id.datePicker)).updateDate(1990, 4, 6);
		u.findViewById(R.id.cancleChange).performClick();
		assertEquals("1990-05-06", text(u, R.id.uBirthday));
		assertEquals("1990-05-06", UserUtil.getLoginUserInfo().getuBirthday());

		u.findViewById(R.id.uAvatar).performClick();
		// The avatar click is expected to start an ACTION_PICK for a result, which the test
		// answers itself below.
		Intent pick = shadowOf(u).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real 20×20 JPEG in the cache dir gives the returned file URI something that decodes as
		// an image.
		File img = new File(u.getCacheDir(), "a.jpg");
		try (FileOutputStream out = new FileOutputStream(img)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(u).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file://" + img.getPath())));
		// Upload and store happen off the click, so this polls until uAvatarQn is no longer empty
		// before checking its value.
		waitFor(() -> !"".equals(UserUtil.getLoginUserInfo().getuAvatarQn()));
		assertEquals("upload1", UserUtil.getLoginUserInfo().getuAvatarQn());

		((EditText) u.findViewById(R.id.uName)).setText("新名字");
		// No save is clicked; pausing the activity is what is expected to write the typed name
		// into the stored user.
		c.pause();
		assertEquals("新名字", UserUtil.getLoginUserInfo().getuName());
	}
}
