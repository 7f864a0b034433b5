/*
 * Tests the charity screens by driving real activities: the project list with paging, the project
 * detail with witnesses, pictures and donations, donating through WeChat pay, commenting, sharing,
 * testifying, reporting with a photo, my donations and applying for aid. Tests put JSON answers
 * for server paths on the inherited stub, start an activity, wait for its request, then check
 * views, toasts and request parameters. Screens started by taps are read with nextStarted and
 * often started to carry the flow on. detail() and openDetail() build and load project c1, whose
 * witness count and payFlg vary by test. Static fields such as GongYiDetailActivity.helped and
 * JsInterface.isOne carry results between screens and are checked directly.
 */
package com.cylevia.jobs.charitylottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.ui.gongyi.GongYiDetailActivity;
import com.cylevia.ui.gongyi.PublicBenefitActivity;

import android.widget.EditText;

import com.cylevia.model.ShareModel;
import com.cylevia.ui.gongyi.NewGongYiPayActivity;
import com.cylevia.ui.my.qinggan.WXZFSuccessActivity;
import com.cylevia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;

import com.cylevia.ui.gongyi.LovePeopleActivity;
import com.cylevia.ui.gongyi.RaisetestifyActivity;
import com.cylevia.ui.gongyi.ReportActivity;
import com.cylevia.ui.main.MainActivity;

import com.cylevia.ui.gongyi.MyHeartActivity;
import com.cylevia.ui.gongyi.ZZApplyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAbsListView;

import java.util.Map;

public class GongYiTest extends CharityLotteryTest {

	/**
	 * One list entry with fixed numbers, 12 supporters and cStatus 1; only id and title vary.
	 */
	static String project(String id, String title) {
		return "{'cAId':'" + id + "','cTitle':'" + title + "','cIndexInfo':'info','cMoney':'1000','surplusDay':'5',"
				+ "'progress':'30%','haveMoney':'300','personCount':'12','indexImg':['img'],'avatarList':['a1'],'cStatus':'1'}";
	}

	@Test
	public void browseProjectsPagesAndOpensDetail() {
		// The first request asks for page 1 with 20 per page.
		stub.put("/lstCommonveal", j("{'code':0,'data':{'commonvealIndexList':[" + project("c1", "助学") + "]}}"));
		PublicBenefitActivity a = start(PublicBenefitActivity.class, null);
		Map<String, String> p = waitRequest("/lstCommonveal");
		assertEquals("1", p.get("pageIndex"));
		assertEquals("20", p.get("pageSize"));
		ListView list = (ListView) a.findViewById(R.id.gongyi);
		View r = row(list, 0);
		assertEquals("助学", text(r, R.id.bennefitTitle));
		// cStatus 1 is shown as 进行中.
		assertEquals("进行中", text(r, R.id.isProceed));
		assertEquals("已有12人支持", text(r, R.id.supportNumber));
		// the footer is no row to tap
		assertFalse(list.getAdapter().isEnabled(1));

		// scrolled to the end: the next page is appended
		stub.put("/lstCommonveal", j("{'code':0,'data':{'commonvealIndexList':[" + project("c2", "助医") + "]}}"));
		// idle lets the first page settle before the scroll listener is driven by hand. State 0 is
		// the idle scroll state, and it makes the list ask for page 2.
		idle(100);
		((ShadowAbsListView) org.robolectric.shadow.api.Shadow.extract(list)).getOnScrollListener()
				.onScrollStateChanged(list, 0);
		// Two projects plus the footer make three entries, and the new project is appended at
		// position 1, ahead of the footer.
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("2", stub.getLastRequest("/lstCommonveal").params.get("pageIndex"));
		assertEquals("助医", text(row(list, 1), R.id.bennefitTitle));

		// logged out: to 我的; logged in: the project
		list.performItemClick(null, 1, 0);
		assertToMine(nextStarted(a));
		login("u1");
		list.performItemClick(null, 1, 0);
		// The detail intent carries the tapped project's cAId.
		Intent next = nextStarted(a);
		assertEquals(GongYiDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("c2", next.getStringExtra(GongYiDetailActivity.C_AID));
	}

	/**
	 * The share info that detail() embeds in every project.
	 */
	static final String SHARE = "{'qiniuImg':'s.png','shareTitle':'救救TA','shareDescription':'d','shareUrl':'http://s/1'}";

	/** A project with witnesses w1..wN, one donation (cpId p1) and the user's payFlg. */
	static String detail(int witnesses, String payFlg) {
		StringBuilder w = new StringBuilder();
		for (int i = 1; i <= witnesses; i++) {
			// The separator goes only between entries, so zero witnesses give an empty list and N
			// witnesses give N entries.
			w.append(i > 1 ? "," : "").append("{'cwName':'w" + i + "','cwAvatar':'a','cwRelations':'朋友','cwInfo':'他很努力很努力很努力'}");
		}
		// witnessCount mirrors the list length. One liveList entry, one donation and two
		// showImgList pictures are fixed for every call.
		return j("{'code':0,'data':{'commonvealDetail':{'cAId':'c1','cTitle':'助学','cExplain':'说明','cMoney':'1000',"
				+ "'surplusDay':'5','progress':'30%','haveMoney':'300','personCount':'12','indexImg':['i0'],"
				+ "'showImgList':['p0','p1'],'avatarList':['a1'],'cAidedPersonName':'小明','cAidedPersonInfo':'学生&孤儿',"
				+ "'cPayeePsrsonName':'老王','cPayeePsrsonInfo':'老师','witnessCount':'" + witnesses + "','witnessList':[" + w
				+ "],'liveList':[{'clTime':'1月','clInfo':'拨款','clType':'1'}],'payList':[{'cpId':'p1','payPersonName':'张三',"
				+ "'payPersonAvatar':'a','cpPayTime':'1700000000000','cpPayMoney':'50','cpPayInfo':'加油~','commentList':[]}],"
				+ "'shareInfo':" + SHARE + ",'payFlg':'" + payFlg + "'}}}");
	}

	/**
	 * The detail is stubbed before the start so that the first request finds it, and the activity
	 * is returned after that request.
	 */
	GongYiDetailActivity openDetail(int witnesses, String payFlg) {
		stub.put("/viewCommonveal", detail(witnesses, payFlg));
		GongYiDetailActivity a = start(GongYiDetailActivity.class,
				new Intent().putExtra(GongYiDetailActivity.C_AID, "c1"));
		waitRequest("/viewCommonveal");
		return a;
	}

	@Test
	public void viewProjectWithPictures() {
		login("u1");
		GongYiDetailActivity a = openDetail(2, "3");
		Map<String, String> p = stub.getLastRequest("/viewCommonveal").params;
		// The request sends the id as cAid, lower-case a, taken from the C_AID extra.
		assertEquals("c1", p.get("cAid"));
		assertEquals("u1", p.get("uAid"));
		assertEquals("助学", text(a, R.id.title_text));
		assertEquals("已有12人支持", text(a, R.id.supportNumber));
		assertEquals("受助人：小明", text(a, R.id.acceptPerson));
		// The count text follows witnessCount 2, and the first witness is shown first as
		// name-relation.
		assertEquals("已有2名爱心人士为公益作证", text(a, R.id.zuoZhengCount));
		assertEquals("w1-朋友", text(a, R.id.nameAndCommit));
		ListView list = (ListView) a.findViewById(R.id.gyDetailList);
		// Donations start at position 1 of the list.
		assertEquals("张三", text(row(list, 1), R.id.name));
		// a witness's avatar shows what they said
		click(a, R.id.image22);
		assertEquals("w2-朋友", text(a, R.id.nameAndCommit));

		// the picture grid opens the pictures at the tapped one
		android.widget.GridView grid = (android.widget.GridView) a.findViewById(R.id.eventImageGrid);
		// Tapping picture 1 of two passes its position, so the pager opens on it.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
		Intent next = nextStarted(a);
		assertEquals(com.cylevia.ui.gongyi.ImagesActivity.class.getName(), next.getComponent().getClassName());
		com.cylevia.ui.gongyi.ImagesActivity img = start(com.cylevia.ui.gongyi.ImagesActivity.class, next);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) img.findViewById(R.id.imagesPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	static final String PREPAY = "{'code':0,'data':{'appid':'wxa','mch_id':'m','prepay_id':'pp','nonce_str':'n','timeStamp':'1','sign':'s'}}";

	@Test
	public void donateThroughWeChatPay() {
		login("u1");
		// No witnesses; payFlg 3.
		GongYiDetailActivity d = openDetail(0, "3");
		click(d, R.id.helpTa);
		Intent next = nextStarted(d);
		assertEquals("c1", next.getStringExtra(NewGongYiPayActivity.CAID));
		NewGongYiPayActivity pay = start(NewGongYiPayActivity.class, next);
		// With no amount entered, the pay tap only toasts and sends nothing.
		click(pay, R.id.tv_logo);
		assertEquals("请输入金额", toast());
		assertNull(stub.getLastRequest("/getCommonvealPrepay"));

		// the slider gives at least 9; a message is optional
		((android.widget.SeekBar) pay.findViewById(R.id.seekbar)).setProgress(3);
		// Progress 3 shows 9 in the amount field, which is then overwritten with 20.
		assertEquals("9", text(pay, R.id.et_moneycount));
		((EditText) pay.findViewById(R.id.et_moneycount)).setText("20");
		// Code 6 refuses the donation as ended. The request still shows the 20 typed and, with the
		// message field empty, the default message 加油~.
		stub.put("/getCommonvealPrepay", j("{'code':6}"));
		click(pay, R.id.tv_logo);
		Map<String, String> p = waitRequest("/getCommonvealPrepay");
		assertEquals("该公益已结束", toast());
		assertEquals("u1", p.get("uAid"));
		assertEquals("c1", p.get("cAid"));
		assertEquals("20", p.get("money"));
		assertEquals("加油~", p.get("cpPayInfo"));

		// WeChat answers unpaid: the result screen says so and closes
		stub.put("/getCommonvealPrepay", j(PREPAY));
		((EditText) pay.findViewById(R.id.et_content)).setText("早日康复");
		click(pay, R.id.tv_logo);
		// The earlier request also had a message, so waiting for the new text picks out the new
		// prepay request.
		waitFor(() -> "早日康复".equals(stub.getLastRequest("/getCommonvealPrepay").params.get("cpPayInfo")));
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		// isOne is cleared first, so its being true afterwards shows that the WeChat result screen
		// set it.
		com.cylevia.ui.common.JsInterface.isOne = false;
		WXPayEntryActivity wx = start(WXPayEntryActivity.class, nextStarted(pay));
		assertEquals("支付失败", toast());
		assertTrue(wx.isFinishing());
		assertTrue(com.cylevia.ui.common.JsInterface.isOne);
		// helped stays 0 on an unpaid result and becomes 1 on a paid one.
		assertEquals(0, GongYiDetailActivity.helped);

		// paid: the project reloads on return, and the success screen gets the share info
		WXAPIFactory.setPayResult(0);
		click(pay, R.id.tv_logo);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		wx = start(WXPayEntryActivity.class, nextStarted(pay));
		assertEquals(1, GongYiDetailActivity.helped);
		next = nextStarted(wx);
		assertEquals(WXZFSuccessActivity.class.getName(), next.getComponent().getClassName());
		// The success screen gets the project's shareInfo as a parcelable ShareModel.
		ShareModel share = next.getParcelableExtra(WXZFSuccessActivity.SHAREINFO);
		assertEquals("救救TA", share.getShareTitle());
		assertTrue(wx.isFinishing());
		// back on the project: it reloads and shows its money trail once
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnResume(d);
		// The resumed project sends a second detail request. After it settles, its single liveList
		// entry gives one child, not one per load.
		waitFor(() -> stub.getRequests().stream().filter(q -> q.path.equals("/viewCommonveal")).count() == 2);
		settle();
		assertEquals(1, ((android.view.ViewGroup) d.findViewById(R.id.raisesFound)).getChildCount());
	}

	@Test
	public void commentOnDonation() {
		login("u1");
		GongYiDetailActivity a = openDetail(0, "3");
		ListView list = (ListView) a.findViewById(R.id.gyDetailList);
		// payFlg 3 means no donation yet, so commenting is refused with a toast.
		row(list, 1).findViewById(R.id.pinglun).performClick();
		assertEquals("资助善款后发布评论", toast());

		// payFlg 1 opens the comment view instead.
		a = openDetail(0, "1");
		list = (ListView) a.findViewById(R.id.gyDetailList);
		row(list, 1).findViewById(R.id.pinglun).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.pinglunView).getVisibility());
		click(a, R.id.sendPingLun);
		// An empty comment is refused before any request.
		assertEquals("内容不能为空！", toast());
		stub.put("/addCommonvealComment", j("{'code':0}"));
		((EditText) a.findViewById(R.id.pinglunText)).setText("谢谢你");
		click(a, R.id.sendPingLun);
		// The comment goes to the tapped donation's cpId, p1.
		Map<String, String> p = waitRequest("/addCommonvealComment");
		assertEquals("u1", p.get("uAid"));
		assertEquals("谢谢你", p.get("ccInfo"));
		assertEquals("p1", p.get("cpId"));
		// The new comment appears as the first child of the donation's row.
		android.widget.LinearLayout comments = (android.widget.LinearLayout) row(list, 1).findViewById(R.id.comment);
		assertEquals("tester: 谢谢你", ((android.widget.TextView) comments.getChildAt(0)).getText().toString());
	}

	@Test
	public void projectWithoutDonationsShowsNone() {
		// The replace sets payList to null and moves the original array under key x, so the answer
		// stays well formed JSON with no donations.
		stub.put("/viewCommonveal", detail(0, "3").replace("\"payList\":[", "\"payList\":null,\"x\":["));
		GongYiDetailActivity a = start(GongYiDetailActivity.class, new Intent().putExtra(GongYiDetailActivity.C_AID, "c1"));
		waitRequest("/viewCommonveal");
		assertEquals("助学", text(a, R.id.title_text));
		// With no donations the cut_item6 section is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.cut_item6).getVisibility());
		a.findViewById(R.id.gyDetailList).requestLayout(); // as when a picture arrives
		// The layout pass after the load must run without throwing; nothing further is checked.
		tick(100);
	}

	@Test
	public void headerLinksWaitForAFailedLoad() {
		login("u1");
		// Code 1 fails the load, so no project is shown.
		stub.put("/viewCommonveal", "{\"code\":1,\"msg\":\"x\"}");
		GongYiDetailActivity a = start(GongYiDetailActivity.class, new Intent().putExtra(GongYiDetailActivity.C_AID, "c1"));
		waitRequest("/viewCommonveal");
		click(a, R.id.meToTestify);
		click(a, R.id.reportTA);
		click(a, R.id.iSee);
		// None of the three header actions starts a screen while no project is loaded.
		assertNull(nextStarted(a));
	}

	@Test
	public void shareProject() {
		GongYiDetailActivity a = openDetail(0, "3");
		// Logged out, the heart leads where assertToMine expects; after login it opens the share
		// panel.
		click(a, R.id.loveHeart);
		assertToMine(nextStarted(a));
		login("u1");
		click(a, R.id.loveHeart);
		assertEquals(View.VISIBLE, a.findViewById(R.id.seekHelp).getVisibility());
		// With no share result set, the share fails; a set result succeeds and closes the panel.
		click(a, R.id.shareToFriends);
		idle(50);
		assertEquals("分享失败，请重试", toast());
		ShareAction.setShareResult(true);
		click(a, R.id.seekHelpCircle);
		idle(50);
		assertEquals("分享成功", toast());
		assertEquals(View.GONE, a.findViewById(R.id.seekHelp).getVisibility());
	}

	@Test
	public void testifyAndViewWitnesses() {
		// Eight witnesses, enough for the full list screen.
		GongYiDetailActivity d = openDetail(8, "3");
		click(d, R.id.meToTestify);
		assertToMine(nextStarted(d));
		login("u1");
		click(d, R.id.morePerson);
		Intent next = nextStarted(d);
		assertEquals(LovePeopleActivity.class.getName(), next.getComponent().getClassName());
		LovePeopleActivity people = start(LovePeopleActivity.class, next);
		ListView list = (ListView) people.findViewById(R.id.lv_lovepeople);
		// The witness list holds all eight, w8 last at position 7.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals("w8", text(row(list, 7), R.id.tv_name));
		// 逛逛 opens the 逛逛 tab
		click(people, R.id.tv_guangguang);
		assertEquals(MainActivity.class.getName(), nextStarted(people).getComponent().getClassName());
		// MainActivity.TO_INDEX is set to 2 for the tab to open.
		assertEquals(2, MainActivity.TO_INDEX);

		click(people, R.id.title_right);
		next = nextStarted(people);
		// title_right opens the testify form for c1.
		assertEquals("c1", next.getStringExtra(RaisetestifyActivity.CAID));
		RaisetestifyActivity t = start(RaisetestifyActivity.class, next);
		EditText name = (EditText) t.findViewById(R.id.et_rm_uname);
		EditText id = (EditText) t.findViewById(R.id.et_rm_uNO);
		EditText info = (EditText) t.findViewById(R.id.et_rm_situation);
		// Each row gives name, id, information and the expected toast, and each fails at its first
		// bad field: an empty name, a one-character name, a 5-digit id, information under 10
		// characters.
		String[][] checks = { { "", "", "", "请填写您的真实姓名" }, { "李", "", "", "请正确填写您的姓名" },
				{ "李四", "12345", "", "请正确填写您的身份证号码" }, { "李四", "11010119900101123X", "太短", "介绍情况不得少于10字" } };
		for (String[] c : checks) {
			name.setText(c[0]);
			id.setText(c[1]);
			info.setText(c[2]);
			click(t, R.id.bt_rm_commit);
			assertEquals(c[3], toast());
		}
		// No row reached the server.
		assertNull(stub.getLastRequest("/addCommonvealWitness"));
		info.setText("我是他的同学，他家里很困难");
		click(t, R.id.tv_content); // a tap on the page leaves the relation list to open as before
		click(t, R.id.Rl_spinner);
		ListView relations = (ListView) t.findViewById(R.id.lv_spinner);
		// Position 4 of the relation list is sent as 同学.
		relations.performItemClick(null, 4, 0);
		click(t, R.id.bt_rm_commit);
		Map<String, String> p = waitRequest("/addCommonvealWitness");
		assertEquals("c1", p.get("cAid"));
		assertEquals("u1", p.get("uAid"));
		assertEquals("李四", p.get("cwName"));
		assertEquals("11010119900101123X", p.get("cwCardNo"));
		assertEquals("同学", p.get("cwRelations"));
		assertEquals("我是他的同学，他家里很困难", p.get("cwInfo"));
		// A successful submit shows the overlay.
		assertEquals(View.VISIBLE, t.findViewById(R.id.rl_ara_mengceng).getVisibility());
	}

	@Test
	public void reportWithPhoto() throws Exception {
		GongYiDetailActivity d = openDetail(0, "3");
		d.findViewById(R.id.reportTA).performClick();
		assertToMine(nextStarted(d));
		login("u1");
		// Logged in, reporting shows the tips first, and iSee opens the form.
		d.findViewById(R.id.reportTA).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.reportTips).getVisibility());
		click(d, R.id.iSee);
		ReportActivity r = start(ReportActivity.class, nextStarted(d));
		EditText name = (EditText) r.findViewById(R.id.reportName);
		EditText id = (EditText) r.findViewById(R.id.identityNumber);
		EditText reason = (EditText) r.findViewById(R.id.reportReason);
		// Each row fails at its first bad field: an empty name, a 16-digit id, a reason under 20
		// characters; the 18-digit id passes.
		String[][] checks = { { "", "", "", "请正确填写您的姓名" }, { "李四", "1234567890123456", "", "请输入正确的身份证号码" },
				{ "李四", "110101199001011234", "太短", "举报内容不能少于20字！" } };
		for (String[] c : checks) {
			name.setText(c[0]);
			id.setText(c[1]);
			reason.setText(c[2]);
			click(r, R.id.confirmReport);
			assertEquals(c[3], toast());
		}
		// one photo picked from the gallery
		r.findViewById(R.id.fl1).findViewById(R.id.image).performClick();
		// The image slot starts ACTION_PICK. Its result is faked with a 20 by 20 PNG written to a
		// temp file and returned by file Uri, after which the slot's delete button shows.
		Intent pick = nextStarted(r);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		java.io.File png = java.io.File.createTempFile("photo", ".png");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
			android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(r).receiveResult(pick, android.app.Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.fromFile(png)));
		assertEquals(View.VISIBLE, r.findViewById(R.id.fl1).findViewById(R.id.delImage).getVisibility());

		stub.put("/addCommonvealReport", j("{'code':0}"));
		// With a reason of 20 or more characters the photo is uploaded once, and crPic refers to
		// that upload.
		reason.setText("这个项目的受助人信息与事实不符，请尽快核查");
		click(r, R.id.confirmReport);
		Map<String, String> p = waitRequest("/addCommonvealReport");
		assertEquals(1, stub.getRequests().stream().filter(q -> q.path.startsWith("/upload")).count());
		assertNotNull(stub.getUpload(p.get("crPic")));
		assertEquals("c1", p.get("cAid"));
		assertEquals("u1", p.get("uAid"));
		assertEquals("李四", p.get("crName"));
		assertEquals("110101199001011234", p.get("crCardNo"));
		assertEquals("这个项目的受助人信息与事实不符，请尽快核查", p.get("crInfo"));
		// The success view shows only after the report request, so the test waits for it.
		waitFor(() -> r.findViewById(R.id.reportSucess).getVisibility() == View.VISIBLE);
	}

	@Test
	public void myDonationsAndApplyForAid() {
		MyHeartActivity h = start(MyHeartActivity.class, null);
		// Logged out, title_right leads where assertToMine expects.
		click(h, R.id.title_right);
		assertToMine(nextStarted(h));
		login("u1");
		stub.put("/lstMyCommonvealPay", j("{'code':0,'data':{'commonvealLoveList':[{'cAId':'c9','indexShowImg':'i',"
				+ "'payMoney':'50','cTitle':'助学','cStartTime':'1700000000000','cEndTime':'1700000000000','cStatus':'2'}]}}"));
		h = start(MyHeartActivity.class, null);
		assertEquals("u1", waitRequest("/lstMyCommonvealPay").get("uAid"));
		ListView list = (ListView) h.findViewById(R.id.lv_mh_listview);
		View r = row(list, 0);
		assertEquals("助学", text(r, R.id.tv_lv_title));
		// payMoney gets the 元 suffix, and cStatus 2 is shown as 已结束.
		assertEquals("50元", text(r, R.id.tv_money));
		assertEquals("已结束", text(r, R.id.lv_ckstate));
		list.performItemClick(r, 0, 0);
		// Tapping the row passes its cAId, c9.
		assertEquals("c9", nextStarted(h).getStringExtra(GongYiDetailActivity.C_AID));

		click(h, R.id.title_right);
		// Logged in, title_right opens the aid application form.
		ZZApplyActivity z = start(ZZApplyActivity.class, nextStarted(h));
		int[] ids = { R.id.et_zza_name, R.id.et_zza_identityNo, R.id.et_zza_phoneNo, R.id.et_zza_expect_money,
				R.id.et_zza_content };
		String[] good = { "王五", "11010119900101123x", "13800000000", "5000", "家中老人重病需要手术费用" };
		String[] bad = { "王", "123", "138", "", "太短" };
		String[] msgs = { "请正确填写您的姓名", "请正确填写您的身份证号码", "请正确填写您的手机号码", "请填写期望资助金额", "申请说明不得少于10字" };
		// Each pass makes only field i bad: a one-character name, a 3-digit id, a 3-digit phone,
		// an empty amount, a message under 10 characters. The good id ends in a lower-case x and
		// passes.
		for (int i = 0; i < ids.length; i++) {
			for (int k = 0; k < ids.length; k++) {
				((EditText) z.findViewById(ids[k])).setText(k == i ? bad[k] : good[k]);
			}
			click(z, R.id.bt_zza_bt);
			assertEquals(msgs[i], toast());
		}
		assertNull(stub.getLastRequest("/addCommonvealApply"));
		((EditText) z.findViewById(R.id.et_zza_content)).setText(good[4]);
		// The last pass left the message short; once it is restored, the application goes out with
		// every field.
		stub.put("/addCommonvealApply", j("{'code':0}"));
		click(z, R.id.bt_zza_bt);
		Map<String, String> p = waitRequest("/addCommonvealApply");
		assertEquals("u1", p.get("uAid"));
		assertEquals("王五", p.get("caName"));
		assertEquals("11010119900101123x", p.get("caCardNo"));
		assertEquals("13800000000", p.get("caMobile"));
		assertEquals("5000", p.get("caMoney"));
		assertEquals(good[4], p.get("caInfo"));
		assertEquals(View.VISIBLE, z.findViewById(R.id.rl_zza_mengceng).getVisibility());
		// The success overlay's button closes the form.
		click(z, R.id.bt_zza_haode);
		assertTrue(z.isFinishing());
	}
}
