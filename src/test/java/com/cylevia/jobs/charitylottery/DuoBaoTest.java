/*
 * Tests the lottery screens by driving real activities: the round list, the item page, joining and
 * paying by balance or WeChat, sharing, claiming a prize, the draw calculation and my entries.
 * Tests put a JSON answer for a server path on the inherited stub, start the activity that asks
 * for it, wait for the request, then check views, toasts and the request parameters. Screens
 * started by a tap are read with nextStarted and often started in turn to carry the flow on.
 * round() and item() build the payloads, and openItem joins stubbing, starting and waiting. Static
 * results such as PayActivity.tjAid and PayActivity.CODE are checked directly.
 */
package com.cylevia.jobs.charitylottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.ui.gongyi.NewGongYiPayActivity;
import com.cylevia.ui.look.GoodsDetailActivity2;
import com.cylevia.ui.my.duobao.AddReceiverAddressActivity;
import com.cylevia.ui.my.duobao.CountActivity;
import com.cylevia.ui.my.duobao.DuoBaoGoodsActivity;
import com.cylevia.ui.my.duobao.MyDuoBaoActivity;
import com.cylevia.ui.my.duobao.PayActivity;
import com.cylevia.ui.my.duobao.PayCompleteActivity;
import com.cylevia.ui.my.duobao.YiYuanDuoBaoActivity;
import com.cylevia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;

import org.junit.Test;

import java.util.Map;

public class DuoBaoTest extends CharityLotteryTest {

	/**
	 * Builds one round as a fragment that callers splice into a list before wrapping: total 100
	 * seats, 30 left, 70 taken, countdown 01:00:05 and winner 赢家. Only id, status and title vary,
	 * so rows differ by status alone.
	 */
	static String round(String id, String status, String title) {
		return "{'tId':'" + id + "','status':'" + status + "','tNo':'7','tTitle':'" + title + "','countdownTime':'01:00:05',"
				+ "'surplus':'30','tPrice':'100','involved':'70','probability':'0.00%','tOpenTime':'1700000000',"
				+ "'tOpenNumber':'10000042','winName':'赢家','winFlg':'1','tImg':'i'}";
	}

	@Test
	public void browseRoundsAndOpenItem() {
		// The status 2 round comes first and the status 1 round second; the list keeps that order,
		// and the status 1 row shows the not-yet-open notice in place of its title.
		stub.put("/lstTreasure", j("{'code':0,'data':{'treasureLst':[" + round("t2", "2", "手机") + ","
				+ round("t1", "1", "电脑") + "]}}"));
		YiYuanDuoBaoActivity a = start(YiYuanDuoBaoActivity.class, null);
		Map<String, String> p = waitRequest("/lstTreasure");
		// No user is logged in yet, so the list request carries no uAid.
		assertNull(p.get("uAid"));
		ListView list = (ListView) a.findViewById(R.id.duobaoList);
		View r = row(list, 0);
		assertEquals("手机", text(r, R.id.goodsTitle));
		// The seat line joins tPrice 100 and surplus 30 from round().
		assertEquals("总需100人次 / 剩余：30人次", text(r, R.id.personNumber));
		assertEquals("01:00:05", text(r, R.id.time));
		assertEquals("本期夺宝还未开启", text(row(list, 1), R.id.goodsTitle));
		// One second of ticking takes the countdown from 01:00:05 to 01:00:04 with no reload, so
		// the row counts down by itself.
		tick(1000);
		assertEquals("01:00:04", text(row(list, 0), R.id.time));

		// the footer appends the ended rounds
		stub.put("/lstTreasure", j("{'code':0,'data':{'treasureLst':[" + round("t4", "4", "相机") + "]}}"));
		click(a, R.id.footer);
		// The append keeps the two earlier rounds, so a count of 4 means three rounds plus one
		// further adapter entry.
		waitFor(() -> list.getAdapter().getCount() == 4);
		// The footer's request carries endFlg, checked against the literal as it stands.
		assertEquals("sasa", stub.getLastRequest("/lstTreasure").params.get("endFlg"));
		// Row 2 is the appended status 4 round, which shows the winner and the opening number.
		assertEquals("赢家", text(row(list, 2), R.id.personName));
		assertEquals("10000042", text(row(list, 2), R.id.luckNumber));

		// Tapping the round that has not opened (position 1) starts nothing; the open round at
		// position 0 passes its tId on.
		list.performItemClick(null, 1, 0);
		assertNull(nextStarted(a));
		list.performItemClick(null, 0, 0);
		assertEquals("t2", nextStarted(a).getStringExtra(DuoBaoGoodsActivity.DUO_BAO_ID));
		// My entries needs a login: logged out, the tap leads where assertToMine expects, and
		// after login it opens MyDuoBaoActivity.
		click(a, R.id.myDuoBao);
		assertToMine(nextStarted(a));
		login("u1");
		click(a, R.id.myDuoBao);
		assertEquals(MyDuoBaoActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	/**
	 * Used by item() for shareInfo and, with its title replaced, for viewShareInfo.
	 */
	static final String SHARE = "{'qiniuImg':'s','shareTitle':'帮我夺宝','shareDescription':'d','shareUrl':'http://s/2'}";

	/**
	 * Only status, surplus, winFlg and expressStatus vary. The rest is fixed: tId t2, gId g9,
	 * price 1000, countdown 00:00:10, three pager images, two winning numbers, one record of mine
	 * and two of everyone's.
	 */
	static String item(String status, String surplus, String winFlg, String express) {
		return j("{'code':0,'data':{'treasureView':{'tId':'t2','gId':'g9','status':'" + status + "','tNo':'7','tTitle':'手机',"
				+ "'tTags':'正品,包邮','indexImgList':['a','b','c'],'tPrice':'1000','surplus':'" + surplus + "',"
				+ "'countdownTime':'00:00:10','probability':'0.00%','involved':'5','winFlg':'" + winFlg + "','winName':'赢家',"
				+ "'winAvatar':'w','tOpenTime':'1700000000','tOpenNumber':'10000042','winUserNoList':['10000041','10000042'],"
				+ "'expressStatus':'" + express + "','tExpressName':'顺丰','tExpressNo':'SF1',"
				+ "'treasureMyUser':[{'avatar':'a','name':'我','tjJoinCount':3,'tjJoinTime':1700000000,'type':'1','treasureNo':['10000041']}],"
				+ "'treasureAllUser':[{'avatar':'a','name':'他','tjJoinCount':2,'tjJoinTime':1700000000,'type':'1','treasureNo':['10000001']},"
				+ "{'avatar':'a','name':'我','tjJoinCount':3,'tjJoinTime':1700000000,'type':'1','treasureNo':['10000041']}],"
				+ "'shareInfo':" + SHARE + ",'viewShareInfo':" + SHARE.replace("帮我夺宝", "看看") + "}}}");
	}

	/**
	 * The answer is stubbed before the activity starts so that its first request finds it, and the
	 * activity is returned only after that request was made.
	 */
	DuoBaoGoodsActivity openItem(String status, String surplus, String winFlg, String express) {
		stub.put("/viewTreasure", item(status, surplus, winFlg, express));
		DuoBaoGoodsActivity a = start(DuoBaoGoodsActivity.class, new Intent().putExtra(DuoBaoGoodsActivity.DUO_BAO_ID, "t2"));
		waitRequest("/viewTreasure");
		return a;
	}

	@Test
	public void viewItemWithPagerRecordsAndCountdown() {
		// Logging in first makes the item request carry uAid u1.
		login("u1");
		DuoBaoGoodsActivity a = openItem("2", "300", "0", "0");
		Map<String, String> p = stub.getLastRequest("/viewTreasure").params;
		assertEquals("t2", p.get("tId"));
		assertEquals("u1", p.get("uAid"));
		assertEquals("手机", text(a, R.id.goodsTitle));
		// tNo 7 gets the 期 suffix; unlike the list row, price and surplus go to separate views
		// here.
		assertEquals("7期", text(a, R.id.goodsNumber));
		assertEquals("总需1000人次", text(a, R.id.personNumber));
		assertEquals("剩余：300人次", text(a, R.id.surplus));
		// One indicator child per entry of indexImgList, three here.
		assertEquals(3, ((LinearLayout) a.findViewById(R.id.viewIndicator)).getChildCount());
		assertEquals("00:00:10", text(a, R.id.numberOrTime));
		tick(1000);
		assertEquals("00:00:09", text(a, R.id.numberOrTime));
		// leaving the screen pauses the countdown, and coming back runs it on
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		tick(1000);
		org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnResume(a);
		tick(1000);
		assertEquals("00:00:08", text(a, R.id.numberOrTime));

		ListView records = (ListView) a.findViewById(R.id.pagerListView);
		// My records come first; the count less two gives the record rows, which start at position
		// 1.
		assertEquals(1, records.getAdapter().getCount() - 2);
		assertEquals("3人次", text(row(records, 1), R.id.joinNumber));
		// Switching to all records shows both entries of treasureAllUser, the other user's first.
		click(a, R.id.allDuoBao);
		assertEquals(2, records.getAdapter().getCount() - 2);
		assertEquals("他", text(row(records, 1), R.id.who));

		// Status 2 is not drawn yet, so the calculation screen shows the pending text and sends no
		// calculation request.
		click(a, R.id.lookCalculateRule);
		CountActivity c = start(CountActivity.class, nextStarted(a));
		assertEquals("本期=  奖项计算中", text(c, R.id.tv_count_result));
		assertNull(stub.getLastRequest("/viewTreasureCalculation"));
		// The goods detail gets gId g9, not the round's tId.
		click(a, R.id.goodsDetail);
		assertEquals("g9", nextStarted(a).getStringExtra(GoodsDetailActivity2.EXTRA_GOODS_ID));
	}

	@Test
	public void entryTabsWaitForAFailedLoad() {
		// A failed load (code 1) leaves no item; the test passes as long as both record tabs can
		// be tapped without throwing.
		stub.put("/viewTreasure", "{\"code\":1}");
		DuoBaoGoodsActivity a = start(DuoBaoGoodsActivity.class, new Intent().putExtra(DuoBaoGoodsActivity.DUO_BAO_ID, "t2"));
		waitRequest("/viewTreasure");
		click(a, R.id.myDuoBao);
		click(a, R.id.allDuoBao);
	}

	@Test
	public void joinRoundAndPayByBalance() {
		DuoBaoGoodsActivity a = openItem("2", "1000", "0", "0");
		// Logged out, joining leads where assertToMine expects; after login the same tap opens the
		// join panel.
		click(a, R.id.mySelfDuobao);
		assertToMine(nextStarted(a));
		login("u1");
		click(a, R.id.mySelfDuobao);
		assertEquals(View.VISIBLE, a.findViewById(R.id.ziJiDuoBao).getVisibility());
		// With zero seats chosen, the join is refused with a toast and nothing starts.
		click(a, R.id.quicklyDuoBao);
		assertEquals("参与人次最少等于1！", toast());
		assertNull(nextStarted(a));
		// 1 of 1000 seats is 0.1000%
		click(a, R.id.addOne);
		assertEquals("您当前的获奖概率为：0.1000%", text(a, R.id.getProbability));
		// One plus ten gives 11 seats, the count that is passed on to payment.
		click(a, R.id.addTen);
		assertEquals("11", text(a, R.id.joinRenCi));
		// closing the panel leaves the record tab as it was
		click(a, R.id.allDuoBao);
		click(a, R.id.bgImage);
		assertEquals(View.GONE, a.findViewById(R.id.ziJiDuoBao).getVisibility());
		assertEquals(View.VISIBLE, ((LinearLayout) a.findViewById(R.id.allDuoBao)).getChildAt(1).getVisibility());
		click(a, R.id.quicklyDuoBao);
		// The pay intent carries both the tId and the count as strings.
		Intent next = nextStarted(a);
		assertEquals("t2", next.getStringExtra(PayActivity.DUO_BAO_TID));
		assertEquals("11", next.getStringExtra(PayActivity.DUO_BAO_COUNT));

		// a balance of 5 is short of 11: the overlay says so
		stub.put("/viewWalletMoney", j("{'code':0,'data':'5'}"));
		PayActivity pay = start(PayActivity.class, next);
		assertEquals("u1", waitRequest("/viewWalletMoney").get("uAid"));
		assertEquals("5元", text(pay, R.id.tv_pay_money));
		assertEquals("¥11", text(pay, R.id.tv_pay_total));
		// Balance 5 is below the total of 11, so picking balance and paying shows the overlay and
		// no balance payment is sent.
		click(pay, R.id.Rl_pay_smallmoney);
		click(pay, R.id.bt_pay_pay);
		assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_pay_mengceng).getVisibility());
		assertNull(stub.getLastRequest("/payTreasureByBalance"));

		// A fresh PayActivity loads balance 50. The wait counts balance requests up to two so that
		// this load has gone out, and idle gives its answer time to apply before paying.
		stub.put("/viewWalletMoney", j("{'code':0,'data':'50'}"));
		pay = start(PayActivity.class, next);
		waitFor(() -> stub.getRequests().stream().filter(q -> q.path.equals("/viewWalletMoney")).count() == 2);
		idle(200);
		// Balance 50 covers 11, so paying goes to /payTreasureByBalance without picking the
		// balance row; code 3 gives the failure toast.
		stub.put("/payTreasureByBalance", j("{'code':3}"));
		click(pay, R.id.bt_pay_pay);
		Map<String, String> p = waitRequest("/payTreasureByBalance");
		assertEquals("支付失败！", toast());
		assertEquals("u1", p.get("uAid"));
		assertEquals("t2", p.get("tId"));
		assertEquals("11", p.get("count"));
		// The successful payment returns two numbers. The complete screen counts them and lists
		// them in order, so position 1 holds the second.
		stub.put("/payTreasureByBalance", j("{'code':0,'data':{'treasureNoList':['10000101','10000102']}}"));
		click(pay, R.id.bt_pay_pay);
		PayActivity payer = pay;
		waitFor(() -> org.robolectric.Shadows.shadowOf(payer).peekNextStartedActivity() != null);
		PayCompleteActivity done = start(PayCompleteActivity.class, nextStarted(pay));
		assertEquals("您一共参与了2次，夺宝号码如下：", text(done, R.id.tv_complete_count));
		GridView numbers = (GridView) done.findViewById(R.id.gridView);
		assertEquals("10000102", text(numbers.getAdapter().getView(1, null, numbers), R.id.number));
		// Continue leads back to the round list.
		click(done, R.id.bt_complete_continue);
		assertEquals(YiYuanDuoBaoActivity.class.getName(), nextStarted(done).getComponent().getClassName());

		// a balance that did not load can't pay either: the overlay says so
		stub.put("/viewWalletMoney", j("{'code':1,'msg':'忙'}"));
		PayActivity unloaded = start(PayActivity.class, next);
		// Waiting for the third balance request makes sure its code 1 answer has arrived before
		// the balance row is picked.
		waitFor(() -> stub.getRequests().stream().filter(q -> q.path.equals("/viewWalletMoney")).count() == 3);
		settle();
		click(unloaded, R.id.Rl_pay_smallmoney);
		click(unloaded, R.id.bt_pay_pay);
		assertEquals(View.VISIBLE, unloaded.findViewById(R.id.rl_pay_mengceng).getVisibility());
	}

	@Test
	public void payByWeChat() {
		login("u1");
		// Balance 0 is below 3 seats, so paying takes the WeChat route with a prepay request
		// carrying tId, uAid and count.
		stub.put("/viewWalletMoney", j("{'code':0,'data':'0'}"));
		stub.put("/getTreasurePrepay", j("{'code':0,'data':{'appid':'wxb','mch_id':'m','prepay_id':'pp','nonce_str':'n',"
				+ "'timeStamp':'1','sign':'s','tjAid':'tj5'}}"));
		Intent intent = new Intent().putExtra(PayActivity.DUO_BAO_TID, "t2").putExtra(PayActivity.DUO_BAO_COUNT, "3");
		PayActivity pay = start(PayActivity.class, intent);
		waitRequest("/viewWalletMoney");
		// too little balance: WeChat is chosen; it answers unpaid
		click(pay, R.id.bt_pay_pay);
		Map<String, String> p = waitRequest("/getTreasurePrepay");
		assertEquals("t2", p.get("tId"));
		assertEquals("u1", p.get("uAid"));
		assertEquals("3", p.get("count"));
		// The tjAid from the prepay answer lands in a static field of PayActivity, and the pay
		// screen finishes once WeChat has the payment.
		assertEquals("tj5", PayActivity.tjAid);
		assertTrue(pay.isFinishing());
		// WXPayEntryActivity gets the intent PayActivity issued. With no pay result set, it
		// reports failure, finishes and starts nothing.
		WXPayEntryActivity wx = start(WXPayEntryActivity.class, nextStarted(pay));
		assertEquals("支付失败", toast());
		assertTrue(wx.isFinishing());
		assertNull(nextStarted(wx));

		// a donation refused as ended never reaches WeChat, so it does not take this payment's route
		stub.put("/getCommonvealPrepay", j("{'code':6}"));
		NewGongYiPayActivity gy = start(NewGongYiPayActivity.class, new Intent().putExtra(NewGongYiPayActivity.CAID, "c1"));
		((EditText) gy.findViewById(R.id.et_moneycount)).setText("20");
		click(gy, R.id.tv_logo);
		waitRequest("/getCommonvealPrepay");

		// paid: on to my lottery entries
		WXAPIFactory.setPayResult(0);
		// The same intent again; the second balance request is awaited and given time to apply
		// before paying.
		pay = start(PayActivity.class, intent);
		waitFor(() -> stub.getRequests().stream().filter(q -> q.path.equals("/viewWalletMoney")).count() == 2);
		idle(200);
		click(pay, R.id.bt_pay_pay);
		PayActivity payer = pay;
		waitFor(() -> org.robolectric.Shadows.shadowOf(payer).peekNextStartedActivity() != null);
		wx = start(WXPayEntryActivity.class, nextStarted(pay));
		// A paid result leads from the WeChat screen to my entries and leaves PayActivity.CODE at
		// 0.
		assertEquals(MyDuoBaoActivity.class.getName(), nextStarted(wx).getComponent().getClassName());
		assertEquals(0, PayActivity.CODE);
	}

	@Test
	public void askFriendsAndShareItem() {
		DuoBaoGoodsActivity a = openItem("2", "300", "0", "0");
		// Logged out, inviting leads where assertToMine expects; logged in, it opens the seekHelp
		// panel with the friends text.
		click(a, R.id.inviteHelp);
		assertToMine(nextStarted(a));
		login("u1");
		click(a, R.id.inviteHelp);
		assertEquals(View.VISIBLE, a.findViewById(R.id.seekHelp).getVisibility());
		assertEquals("将夺宝分享给一个或者多个好友让他们帮你夺宝", text(a, R.id.shareText));
		// With no share result set, the share fails with a retry toast and the panel stays open.
		click(a, R.id.shareToFriends);
		idle(50);
		assertEquals("分享失败，请重试", toast());
		// Picking the circle switches the panel to the shorter text.
		click(a, R.id.shareToCircle);
		assertEquals("将夺宝分享给一个或者多个好友", text(a, R.id.shareText));
		ShareAction.setShareResult(true);
		// A successful share closes the panel.
		click(a, R.id.seekHelpCircle);
		idle(50);
		assertEquals("分享成功", toast());
		assertEquals(View.GONE, a.findViewById(R.id.seekHelp).getVisibility());

		// after paying, 找人帮忙 shares the item loaded last
		PayCompleteActivity done = start(PayCompleteActivity.class,
				new Intent().putExtra(PayCompleteActivity.DUO_BAO_NUMBER, "10000101"));
		// The complete screen gets only DUO_BAO_NUMBER, and no item request is stubbed or awaited
		// before it shares.
		click(done, R.id.bt_complete_findsb);
		assertEquals(View.VISIBLE, done.findViewById(R.id.seekHelp).getVisibility());
		ShareAction.setShareResult(true);
		click(done, R.id.shareToFriends);
		idle(50);
		assertEquals("分享成功", toast());
	}

	@Test
	public void claimPrize() {
		login("u1");
		// Status 4 with winFlg 1 means the user won, so the winner name, the opening number and
		// the winPrize view show. expressStatus 4 makes accepting show the express name and
		// number.
		DuoBaoGoodsActivity a = openItem("4", "0", "1", "4");
		assertEquals("获奖用户：赢家", text(a, R.id.prizeUserName));
		assertEquals("10000042", text(a, R.id.numberOrTime));
		assertEquals(View.VISIBLE, a.findViewById(R.id.winPrize).getVisibility());
		click(a, R.id.accpetPrize);
		assertEquals("奖品已通过顺丰寄出\n订单号为：SF1", text(a, R.id.giftText));
		click(a, R.id.lookLuckNumber);
		// The luck grid lists winUserNoList, two numbers.
		assertEquals(2, ((GridView) a.findViewById(R.id.gridLuck)).getAdapter().getCount());

		// expressStatus 2 instead sends accepting to the address form.
		a = openItem("4", "0", "1", "2");
		click(a, R.id.accpetPrize);
		AddReceiverAddressActivity r = start(AddReceiverAddressActivity.class, nextStarted(a));
		int[] ids = { R.id.et_ara_username, R.id.et_ara_usernum, R.id.et_ara_userpostcode, R.id.et_ara_useraddress };
		String[] good = { "张三", "13800000000", "710000", "西安市雁塔路1号" };
		String[] bad = { "", "1380", "7100", "" };
		String[] msgs = { "请输入姓名！", "请输入正确手机号码！", "邮编必需为6位", "请输入地址！" };
		// Each pass fills every field good except field i, so the toast is that field's message:
		// an empty name, a 4-digit phone, a 4-digit postcode, an empty address.
		for (int i = 0; i < ids.length; i++) {
			for (int k = 0; k < ids.length; k++) {
				((EditText) r.findViewById(ids[k])).setText(k == i ? bad[k] : good[k]);
			}
			click(r, R.id.bt_ara_commit);
			assertEquals(msgs[i], toast());
		}
		// No pass reached the server.
		assertNull(stub.getLastRequest("/addTreasureAddress"));
		((EditText) r.findViewById(R.id.et_ara_useraddress)).setText(good[3]);
		((EditText) r.findViewById(R.id.et_ara_userpostcode)).setText("");
		// The last pass left the address empty, so it is restored. The cleared postcode is
		// accepted and sends no postNo, while a 4-digit one was refused.
		stub.put("/addTreasureAddress", j("{'code':0}"));
		click(r, R.id.bt_ara_commit);
		Map<String, String> p = waitRequest("/addTreasureAddress");
		assertEquals("u1", p.get("uAid"));
		assertEquals("t2", p.get("tId"));
		assertEquals("张三", p.get("name"));
		assertEquals("13800000000", p.get("mobile"));
		assertEquals("西安市雁塔路1号", p.get("address"));
		assertFalse(p.containsKey("postNo"));
		assertEquals(View.VISIBLE, r.findViewById(R.id.rl_ara_mengceng).getVisibility());
		// The success overlay's continue leads back to the round list.
		click(r, R.id.jixu);
		assertEquals(YiYuanDuoBaoActivity.class.getName(), nextStarted(r).getComponent().getClassName());
	}

	@Test
	public void seeCalculation() {
		// The calculation answer is stubbed after the tap but before CountActivity starts, which
		// is when its request goes out.
		DuoBaoGoodsActivity a = openItem("4", "0", "0", "0");
		click(a, R.id.lookCalculateRule);
		stub.put("/viewTreasureCalculation", j("{'code':0,'data':{'winNo':'10000042','calculationList':"
				+ "[{'name':'王小明','day':'2016-01-01','time':'10:00:00','standTime':'100000123'}]}}"));
		CountActivity c = start(CountActivity.class, nextStarted(a));
		assertEquals("t2", waitRequest("/viewTreasureCalculation").get("tId"));
		// The result line shows winNo after the fixed prefix.
		assertEquals("本期=  10000042", text(c, R.id.tv_count_result));
		ListView list = (ListView) c.findViewById(R.id.lv_pay);
		// The calculation entry sits at position 1 and shows its name and standTime.
		View r = row(list, 1);
		assertEquals("王小明", text(r, R.id.user));
		assertEquals("100000123", text(r, R.id.joinnum));
	}

	@Test
	public void myEntries() {
		login("u1");
		// A status 3 round comes first and a status 4 round second: the first shows my 70 seats
		// with a running countdown, the second the winner.
		stub.put("/lstMyTreasure", j("{'code':0,'data':{'treasureLst':[" + round("t3", "3", "手机") + ","
				+ round("t4", "4", "相机") + "]}}"));
		MyDuoBaoActivity a = start(MyDuoBaoActivity.class, null);
		assertEquals("u1", waitRequest("/lstMyTreasure").get("uAid"));
		ListView list = (ListView) a.findViewById(R.id.myDuoBaoList);
		assertEquals("我已参与：70人次", text(row(list, 0), R.id.text1));
		assertEquals("01:00:05", text(row(list, 0), R.id.time));
		tick(1000);
		assertEquals("01:00:04", text(row(list, 0), R.id.time));
		assertEquals("获奖者：赢家", text(row(list, 1), R.id.timeDescribe));
		// Tapping the status 4 row opens its item by tId.
		list.performItemClick(null, 1, 0);
		assertEquals("t4", nextStarted(a).getStringExtra(DuoBaoGoodsActivity.DUO_BAO_ID));
	}
}
