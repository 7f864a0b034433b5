/*
 * Walks the wallet from 我的 through to a finished withdrawal, plus the checks that block one,
 * against stubbed backend answers. openWallet stubs /myIndex and /viewWallet with a chosen total
 * and two packet rows, opens the wallet from the main screen and waits for its request; cash then
 * clicks a withdrawal button and starts GetCashActivity from the intent that click produced. The
 * amount field zfsize counts whole units of 50: erMoney is that count times 50, zfcash shows the
 * same product, and the balance caps the count. Tests run the Alipay path, the WeChat path (first
 * a code-6 answer, then success), input checks, and the bind-mobile panel that appears when no
 * mobile is stored.
 */
package com.cylevia.jobs.mine;

import com.cylevia.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.sp.UserSPManager;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.GetCashActivity;
import com.cylevia.ui.my.MyWalletActivity;
import com.cylevia.ui.my.MyWalletWXAttentionActivity;
import com.cylevia.ui.my.duobao.YiYuanDuoBaoActivity;
import com.cylevia.util.UserUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** 我的 → 撒娇钱包: the wallet, withdrawing by Alipay or WeChat (with its how-to), and binding a mobile first. */
public class WalletTest extends JobTest {

	/**
	 * The total is passed as a string so tests can drive the limits: 120.5 allows two units, 60
	 * one, 40 none.
	 */
	private MyWalletActivity openWallet(String total) {
		stub.put("/myIndex", "{\"code\":0,\"data\":{\"user\":{\"uAid\":\"u1\"}}}");
		stub.put("/viewWallet", "{\"code\":0,\"data\":{\"totleMoney\":\"" + total + "\",\"packetLst\":["
				+ "{\"name\":\"小红\",\"type\":\"1\",\"money\":\"20\",\"time\":\"1500000000\",\"deepest\":\"1\"},"
				+ "{\"name\":\"提现\",\"type\":\"2\",\"money\":\"50\",\"time\":\"1500000000\"}]}}");
		MainActivity.TO_INDEX = 3;
		MainActivity a = start(MainActivity.class, null);
		waitRequest("/myIndex");
		My.view(a).findViewById(R.id.myqianbao).performClick();
		// The wallet is started from the intent its entry produced, so the entry's target is
		// covered as well.
		MyWalletActivity w = start(MyWalletActivity.class, nextStarted(a));
		// The wallet asks for its data with the logged-in uAid.
		assertEquals("u1", waitRequest("/viewWallet").get("uAid"));
		return w;
	}

	private GetCashActivity cash(MyWalletActivity w, int button) {
		w.findViewById(button).performClick();
		return start(GetCashActivity.class, nextStarted(w));
	}

	private static void type(GetCashActivity g, int id, String s) {
		((EditText) g.findViewById(id)).setText(s);
	}

	@Test
	public void walletAndAlipayWithdrawal() {
		login("u1");
		MyWalletActivity w = openWallet("120.5");
		assertEquals("￥120.5", text(w, R.id.money));
		ListView list = (ListView) w.findViewById(R.id.mList);
		// Rows 1 and 2 hold the two packets; the type "1" entry shows as income with the 用情最深 tip
		// because deepest is "1".
		assertEquals("心意红包", text(Lists.row(list, 1), R.id.message));
		assertEquals("+￥20", text(Lists.row(list, 1), R.id.money));
		assertEquals("用情最深", text(Lists.row(list, 1), R.id.tip));
		// The type "2" entry shows as an outgoing amount.
		assertEquals("-￥50", text(Lists.row(list, 2), R.id.money));

		GetCashActivity g = cash(w, R.id.aliTiXian);
		// The Alipay button passes Alipay=1001, which shows the account block layout1; the WeChat
		// path hides it.
		assertEquals(1001, g.getIntent().getIntExtra("Alipay", 0));
		assertEquals(View.VISIBLE, g.findViewById(R.id.layout1).getVisibility());
		// Balance 120.5 fits two units of 50, so zfsize starts at "2" and zfcash at "100".
		assertEquals("2", text(g, R.id.zfsize));
		assertEquals("100", text(g, R.id.zfcash));
		stub.put("/addEncashMent", "{\"code\":0}");
		stub.put("/viewWalletMoney", "{\"code\":0,\"data\":\"20.5\"}");
		type(g, R.id.zfcount, "a@b.com");
		type(g, R.id.zfname, "张三");
		// One unit, so the request below must carry erMoney "50".
		type(g, R.id.zfsize, "1");
		g.findViewById(R.id.submit).performClick();
		Map<String, String> p = waitRequest("/addEncashMent");
		assertEquals("a@b.com", p.get("erAccountId"));
		assertEquals("张三", p.get("erAccountName"));
		assertEquals("50", p.get("erMoney"));
		// After the withdrawal succeeds the balance is fetched again and shown as 20.5 in the
		// success overlay.
		waitRequest("/viewWalletMoney");
		assertEquals(View.VISIBLE, g.findViewById(R.id.rl_tixian_mengcengsuc).getVisibility());
		assertEquals("您账户余额为： 20.5元", text(g, R.id.tv_surplusmonery));
		// The overlay's snatch button opens YiYuanDuoBaoActivity.
		g.findViewById(R.id.rl_mengceng_snatch).performClick();
		assertEquals(YiYuanDuoBaoActivity.class.getName(), nextStarted(g).getComponent().getClassName());
	}

	@Test
	public void weChatWithdrawalNeedsTheServiceAccount() {
		login("u1");
		// A 60 balance gives one unit, so erMoney is 50 even though no amount is typed here.
		GetCashActivity g = cash(openWallet("60"), R.id.wxTiXian);
		assertEquals(View.GONE, g.findViewById(R.id.layout1).getVisibility());
		// Code 6 is the answer that leads to the dialog about the service account.
		stub.put("/addEncashMentByWeixin20", "{\"code\":6,\"msg\":\"未关注\"}");
		type(g, R.id.zfname, "张三");
		g.findViewById(R.id.submit).performClick();
		Map<String, String> p = waitRequest("/addEncashMentByWeixin20");
		assertEquals("u1", p.get("uAid"));
		// Sorting the keys checks the exact parameter set: only erMoney, realName and uAid, with
		// no account field.
		assertEquals("[erMoney, realName, uAid]", new java.util.TreeSet<String>(p.keySet()).toString());
		assertEquals("50", p.get("erMoney"));
		assertEquals("张三", p.get("realName"));
		Dialog d = ShadowDialog.getLatestDialog();
		View root = d.getWindow().getDecorView();
		assertEquals("微信提现需要先关注“撒个娇”服务号", text(root, R.id.msg));
		assertEquals("查看操作流程", text(root, R.id.confirm));
		// The dialog's confirm button opens the how-to screen rather than just closing.
		d.findViewById(R.id.confirm).performClick();
		Intent i = nextStarted(g);
		assertEquals(MyWalletWXAttentionActivity.class.getName(), i.getComponent().getClassName());
		MyWalletWXAttentionActivity h = start(MyWalletWXAttentionActivity.class, i);
		assertEquals("微信提现操作流程", text(h, R.id.title_text));

		// withdrawn: the overlay's 逛逛 opens the goods tab
		stub.put("/addEncashMentByWeixin20", "{\"code\":0}");
		// Stubbed so the success path can refresh the balance before the overlay is used.
		stub.put("/viewWalletMoney", "{\"code\":0,\"data\":\"10\"}");
		g.findViewById(R.id.submit).performClick();
		waitRequest("/viewWalletMoney");
		// Reset to 0 so the 2 read afterwards shows the lookgoods button set it before starting
		// MainActivity.
		MainActivity.TO_INDEX = 0;
		g.findViewById(R.id.rl_mengceng_lookgoods).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted(g).getComponent().getClassName());
		assertEquals(2, MainActivity.TO_INDEX);
	}

	@Test
	public void withdrawalChecks() {
		login("u1");
		// A 40 balance is under one unit, so the button starts nothing and a dialog explains why.
		MyWalletActivity w = openWallet("40");
		w.findViewById(R.id.aliTiXian).performClick();
		assertNull(nextStarted(w));
		assertEquals("金额不足50元，不能提现", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.msg));

		// Started directly with Alipay=1001 and Monery "120", so validation runs without a wallet
		// and with no /addEncashMent stub registered.
		GetCashActivity g = start(GetCashActivity.class, new Intent().putExtra("Alipay", 1001).putExtra("Monery", "120"));
		g.findViewById(R.id.submit).performClick();
		assertEquals("请输入支付宝账号", toast());
		type(g, R.id.zfcount, "a@b.com");
		g.findViewById(R.id.submit).performClick();
		assertEquals("请输入真实姓名", toast());
		// A one-character name is refused; two characters are needed.
		type(g, R.id.zfname, "张");
		g.findViewById(R.id.submit).performClick();
		assertEquals("姓名至少为两个字", toast());
		type(g, R.id.zfname, "张三");
		type(g, R.id.zfsize, "");
		g.findViewById(R.id.submit).performClick();
		assertEquals("请输入提现金额", toast());
		// The 0 and 5 cases toast while typing, with no submit: 0 is raised to one unit (zfcash
		// 50), and 5 units would exceed 120, so the field drops back to 2 and zfcash to 100.
		type(g, R.id.zfsize, "0");
		assertEquals("提现金额不得小于50元", toast());
		assertEquals("50", text(g, R.id.zfcash));
		type(g, R.id.zfsize, "5");
		assertEquals("提现金额不得大于钱包余额", toast());
		assertEquals("2", text(g, R.id.zfsize));
		assertEquals("100", text(g, R.id.zfcash));
		// None of the refused submits may have reached the backend.
		settle();
		assertNull(stub.getLastRequest("/addEncashMent"));
	}

	@Test
	public void bindMobileBeforeWithdrawing() {
		login("u1");
		// With the stored mobile emptied, the WeChat button shows the bind panel instead of
		// starting anything.
		UserSPManager.saveVlaueByKey(UserSPManager.UMOBILE, "");
		MyWalletActivity w = openWallet("60");
		w.findViewById(R.id.wxTiXian).performClick();
		assertNull(nextStarted(w));
		assertEquals(View.VISIBLE, w.findViewById(R.id.bindRL).getVisibility());

		w.findViewById(R.id.getCode).performClick();
		assertEquals("请输入手机号", toast());
		stub.put("/getRegistSmsCode", "{\"code\":0}");
		((EditText) w.findViewById(R.id.mobile)).setText("13900000000");
		w.findViewById(R.id.getCode).performClick();
		assertEquals("13900000000", waitRequest("/getRegistSmsCode").get("mobile"));
		// Once the code request is sent, the button turns into a countdown that starts at 60s.
		assertEquals("60s", text(w, R.id.getCode));

		// With a mobile typed, the missing password is reported before the missing code; clearing
		// the mobile makes it the reported field even though the code is still empty.
		w.findViewById(R.id.bind).performClick();
		assertEquals("请输入6位以上密码", toast());
		((EditText) w.findViewById(R.id.password)).setText("abc123");
		w.findViewById(R.id.bind).performClick();
		assertEquals("请输入短信验证码", toast());
		((EditText) w.findViewById(R.id.mobile)).setText("");
		w.findViewById(R.id.bind).performClick();
		assertEquals("请输入手机号", toast());

		// A successful bind writes uMobile into the stored user, swaps bindRL for bindSucc, and
		// lets the WeChat button start GetCashActivity on the next click.
		stub.put("/bandMobile2Partner", "{\"code\":0,\"data\":{\"uAid\":\"u1\",\"uMobile\":\"13900000000\"}}");
		((EditText) w.findViewById(R.id.mobile)).setText("13900000000");
		((EditText) w.findViewById(R.id.smsCode)).setText("1234");
		w.findViewById(R.id.bind).performClick();
		Map<String, String> p = waitRequest("/bandMobile2Partner");
		assertEquals("13900000000", p.get("mobile"));
		assertEquals("abc123", p.get("pwd"));
		assertEquals("1234", p.get("smsCode"));
		assertEquals("13900000000", UserUtil.getLoginUserInfo().getuMobile());
		assertEquals(View.VISIBLE, w.findViewById(R.id.bindSucc).getVisibility());
		assertEquals(View.GONE, w.findViewById(R.id.bindRL).getVisibility());
		w.findViewById(R.id.wxTiXian).performClick();
		assertTrue(nextStarted(w).getComponent().getClassName().endsWith("GetCashActivity"));
	}
}
