package com.cylevia.jobs.j14;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.junit.Test;
import org.robolectric.shadows.ShadowAbsListView;

import java.util.Map;

public class GongYiTest extends Base14 {

	static String project(String id, String title) {
		return "{'cAId':'" + id + "','cTitle':'" + title + "','cIndexInfo':'info','cMoney':'1000','surplusDay':'5',"
				+ "'progress':'30%','haveMoney':'300','personCount':'12','indexImg':['img'],'avatarList':['a1'],'cStatus':'1'}";
	}

	@Test
	public void browseProjectsPagesAndOpensDetail() {
		stub.put("/lstCommonveal", j("{'code':0,'data':{'commonvealIndexList':[" + project("c1", "助学") + "]}}"));
		PublicBenefitActivity a = start(PublicBenefitActivity.class, null);
		Map<String, String> p = waitRequest("/lstCommonveal");
		assertEquals("1", p.get("pageIndex"));
		assertEquals("20", p.get("pageSize"));
		ListView list = (ListView) a.findViewById(R.id.gongyi);
		View r = row(list, 0);
		assertEquals("助学", text(r, R.id.bennefitTitle));
		assertEquals("进行中", text(r, R.id.isProceed));
		assertEquals("已有12人支持", text(r, R.id.supportNumber));
		// issue 11 #11: the footer is no row to tap
		assertFalse(list.getAdapter().isEnabled(1));

		// scrolled to the end: the next page is appended
		stub.put("/lstCommonveal", j("{'code':0,'data':{'commonvealIndexList':[" + project("c2", "助医") + "]}}"));
		idle(100);
		((ShadowAbsListView) org.robolectric.shadow.api.Shadow.extract(list)).getOnScrollListener()
				.onScrollStateChanged(list, 0);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("2", stub.getLastRequest("/lstCommonveal").params.get("pageIndex"));
		assertEquals("助医", text(row(list, 1), R.id.bennefitTitle));

		// logged out: to 我的; logged in: the project
		list.performItemClick(null, 1, 0);
		assertToMine(nextStarted(a));
		login("u1");
		list.performItemClick(null, 1, 0);
		Intent next = nextStarted(a);
		assertEquals(GongYiDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("c2", next.getStringExtra(GongYiDetailActivity.C_AID));
	}

	static final String SHARE = "{'qiniuImg':'s.png','shareTitle':'救救TA','shareDescription':'d','shareUrl':'http://s/1'}";

	/** A project with witnesses w1..wN, one donation (cpId p1) and the user's payFlg. */
	static String detail(int witnesses, String payFlg) {
		StringBuilder w = new StringBuilder();
		for (int i = 1; i <= witnesses; i++) {
			w.append(i > 1 ? "," : "").append("{'cwName':'w" + i + "','cwAvatar':'a','cwRelations':'朋友','cwInfo':'他很努力很努力很努力'}");
		}
		return j("{'code':0,'data':{'commonvealDetail':{'cAId':'c1','cTitle':'助学','cExplain':'说明','cMoney':'1000',"
				+ "'surplusDay':'5','progress':'30%','haveMoney':'300','personCount':'12','indexImg':['i0'],"
				+ "'showImgList':['p0','p1'],'avatarList':['a1'],'cAidedPersonName':'小明','cAidedPersonInfo':'学生&孤儿',"
				+ "'cPayeePsrsonName':'老王','cPayeePsrsonInfo':'老师','witnessCount':'" + witnesses + "','witnessList':[" + w
				+ "],'liveList':[{'clTime':'1月','clInfo':'拨款','clType':'1'}],'payList':[{'cpId':'p1','payPersonName':'张三',"
				+ "'payPersonAvatar':'a','cpPayTime':'1700000000000','cpPayMoney':'50','cpPayInfo':'加油~','commentList':[]}],"
				+ "'shareInfo':" + SHARE + ",'payFlg':'" + payFlg + "'}}}");
	}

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
		assertEquals("c1", p.get("cAid"));
		assertEquals("u1", p.get("uAid"));
		assertEquals("助学", text(a, R.id.title_text));
		assertEquals("已有12人支持", text(a, R.id.supportNumber));
		assertEquals("受助人：小明", text(a, R.id.acceptPerson));
		assertEquals("已有2名爱心人士为公益作证", text(a, R.id.zuoZhengCount));
		assertEquals("w1-朋友", text(a, R.id.nameAndCommit));
		ListView list = (ListView) a.findViewById(R.id.gyDetailList);
		assertEquals("张三", text(row(list, 1), R.id.name));
		// a witness's avatar shows what they said
		click(a, R.id.image22);
		assertEquals("w2-朋友", text(a, R.id.nameAndCommit));

		// the picture grid opens the pictures at the tapped one
		android.widget.GridView grid = (android.widget.GridView) a.findViewById(R.id.eventImageGrid);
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
		GongYiDetailActivity d = openDetail(0, "3");
		click(d, R.id.helpTa);
		Intent next = nextStarted(d);
		assertEquals("c1", next.getStringExtra(NewGongYiPayActivity.CAID));
		NewGongYiPayActivity pay = start(NewGongYiPayActivity.class, next);
		click(pay, R.id.tv_logo);
		assertEquals("请输入金额", toast());
		assertNull(stub.getLastRequest("/getCommonvealPrepay"));

		// the slider gives at least 9; a message is optional
		((android.widget.SeekBar) pay.findViewById(R.id.seekbar)).setProgress(3);
		assertEquals("9", text(pay, R.id.et_moneycount));
		((EditText) pay.findViewById(R.id.et_moneycount)).setText("20");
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
		waitFor(() -> "早日康复".equals(stub.getLastRequest("/getCommonvealPrepay").params.get("cpPayInfo")));
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		WXPayEntryActivity wx = start(WXPayEntryActivity.class, nextStarted(pay));
		assertEquals("支付失败", toast());
		assertTrue(wx.isFinishing());
		assertEquals(0, GongYiDetailActivity.helped);

		// paid: the project reloads on return, and the success screen gets the share info
		WXAPIFactory.setPayResult(0);
		click(pay, R.id.tv_logo);
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		wx = start(WXPayEntryActivity.class, nextStarted(pay));
		assertEquals(1, GongYiDetailActivity.helped);
		next = nextStarted(wx);
		assertEquals(WXZFSuccessActivity.class.getName(), next.getComponent().getClassName());
		ShareModel share = next.getParcelableExtra(WXZFSuccessActivity.SHAREINFO);
		assertEquals("救救TA", share.getShareTitle());
		assertTrue(wx.isFinishing());
	}

	@Test
	public void commentOnDonation() {
		login("u1");
		GongYiDetailActivity a = openDetail(0, "3");
		ListView list = (ListView) a.findViewById(R.id.gyDetailList);
		row(list, 1).findViewById(R.id.pinglun).performClick();
		assertEquals("资助善款后发布评论", toast());

		a = openDetail(0, "1");
		list = (ListView) a.findViewById(R.id.gyDetailList);
		row(list, 1).findViewById(R.id.pinglun).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.pinglunView).getVisibility());
		click(a, R.id.sendPingLun);
		assertEquals("内容不能为空！", toast());
		stub.put("/addCommonvealComment", j("{'code':0}"));
		((EditText) a.findViewById(R.id.pinglunText)).setText("谢谢你");
		click(a, R.id.sendPingLun);
		Map<String, String> p = waitRequest("/addCommonvealComment");
		assertEquals("u1", p.get("uAid"));
		assertEquals("谢谢你", p.get("ccInfo"));
		assertEquals("p1", p.get("cpId"));
		android.widget.LinearLayout comments = (android.widget.LinearLayout) row(list, 1).findViewById(R.id.comment);
		assertEquals("tester: 谢谢你", ((android.widget.TextView) comments.getChildAt(0)).getText().toString());
	}

	@Test
	public void shareProject() {
		GongYiDetailActivity a = openDetail(0, "3");
		click(a, R.id.loveHeart);
		assertToMine(nextStarted(a));
		login("u1");
		click(a, R.id.loveHeart);
		assertEquals(View.VISIBLE, a.findViewById(R.id.seekHelp).getVisibility());
		click(a, R.id.shareToFriends);
		idle(50);
		assertEquals("分享失败，请重试", toast());
		ShareAction.setShareResult(true);
		click(a, R.id.seekHelpCircle);
		idle(50);
		assertEquals("分享成功", toast());
		assertEquals(View.GONE, a.findViewById(R.id.seekHelp).getVisibility());
	}
}
