/*
 * Rewards a post's author and then claims a free gift. toPay walks from the post's geveMonry
 * button through AwardItActivity to PayActivity with a given wallet balance. Which payment way
 * PayActivity preselects depends on whether that balance covers the 20 total: 50 picks the wallet
 * and posts /payForTopic20, while 5 picks WeChat and posts /getTopicPrepay20. assertPaid checks
 * the same four parameters on either request. GOODS supplies four goods plus the last recipient's
 * name and phone, which the gift form prefills. The remaining tests check PayActivity's refusals
 * and the gift form's checks in the mode that shows two goods.
 */
package com.cylevia.jobs.goodstopics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylevia.R;
import com.cylevia.model.ShareModel;
import com.cylevia.ui.gongyi.NewGongYiPayActivity;
import com.cylevia.ui.my.duobao.PayActivity;
import com.cylevia.ui.my.qinggan.AwardItActivity;
import com.cylevia.ui.my.qinggan.EmotionActivity;
import com.cylevia.ui.my.qinggan.WXZFSuccessActivity;
import com.cylevia.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Rewarding a post's author (赏赐Ta) by balance or WeChat, then claiming the free gift. */
public class RewardTest extends PostTest {

	/** From the post's 赏赐Ta button to the pay screen, with tier 2 and the user's own words. */
	private PayActivity toPay(String balance) {
		EmotionActivity post = open();
		post.findViewById(R.id.geveMonry).performClick();
		// Put after the click but before AwardItActivity starts, because the tiers are requested
		// as it starts; the first tier (5) is the default and the second is 20.
		stub.put("/getTopicPayInfo", "{\"code\":0,\"data\":[{\"tdMoney\":\"5\",\"tdDescribe\":\"一束花\"},{\"tdMoney\":\"20\",\"tdDescribe\":\"一顿饭\"}]}");
		AwardItActivity award = start(AwardItActivity.class, nextStarted(post));
		waitRequest("/getTopicPayInfo");
		waitText(award, R.id.username, "小红亲启");
		assertEquals("一束花", text(award, R.id.et_content));
		// the author's avatar shows the loading placeholder while it loads
		ImageView photo = (ImageView) award.findViewById(R.id.user_photo);
		assertLoadingPlaceholder(photo);
		// iv2 selects the second tier, 20, and its description replaces the text; the user's own
		// words are typed after this, so they are what is sent as tpPayInfo.
		award.findViewById(R.id.iv2).performClick();
		assertEquals("一顿饭", text(award, R.id.et_content));
		((EditText) award.findViewById(R.id.et_content)).setText("请你吃饭");
		award.findViewById(R.id.confirm).performClick();
		Intent next = nextStarted(award);
		assertEquals("t1", next.getStringExtra("tid"));
		// The balance is served as a bare string, so the pay screen shows it followed by 元; for
		// example 50 becomes "50元".
		stub.put("/viewWalletMoney", "{\"code\":0,\"data\":\"" + balance + "\"}");
		PayActivity pay = start(PayActivity.class, next);
		assertEquals("u1", waitRequest("/viewWalletMoney").get("uAid"));
		// The total is the chosen tier, 20, with ¥ in front.
		assertEquals("¥20", text(pay, R.id.tv_pay_total));
		waitText(pay, R.id.tv_pay_money, balance + "元");
		return pay;
	}

	private static void assertPaid(Map<String, String> p) {
		assertEquals("t1", p.get("tId"));
		assertEquals("u1", p.get("uAid"));
		assertEquals("20", p.get("tpPayMoney"));
		assertEquals("请你吃饭", p.get("tpPayInfo"));
	}

	private static final String GOODS = "{\"code\":0,\"data\":{\"goodsList\":[{\"sgId\":\"s1\",\"sgShowTitle\":\"抱枕\"},"
			+ "{\"sgId\":\"s2\",\"sgShowTitle\":\"杯子\"},{\"sgId\":\"s3\",\"sgShowTitle\":\"雨伞\"},{\"sgId\":\"s4\",\"sgShowTitle\":\"围巾\"}],"
			+ "\"historyName\":\"张三\",\"historyPhone\":\"13900000000\"}}";

	@Test
	public void rewardByBalanceThenClaimGift() {
		PayActivity pay = toPay("50");// the balance covers it: the wallet is chosen
		stub.put("/payForTopic20", "{\"code\":0}");
		pay.findViewById(R.id.bt_pay_pay).performClick();
		assertPaid(waitRequest("/payForTopic20"));
		waitFor(() -> "支付成功".equals(toast()));
		Intent next = nextStarted(pay);
		// The success intent carries the emotion extra 10086; with it, the gift screen below asks
		// for num=4, while claimGiftChecksInTwoGoodsMode starts without it and no num is sent.
		assertEquals(10086, next.getIntExtra("emotion", 0));

		stub.put("/getStaticGoods", GOODS);
		WXZFSuccessActivity gift = start(WXZFSuccessActivity.class, next);
		// With the extra present, all four goods show, in tvname1 through tvname4.
		assertEquals("4", waitRequest("/getStaticGoods").get("num"));
		assertEquals("支付成功", text(gift, R.id.title_text));
		waitText(gift, R.id.username, "tester");
		assertEquals("抱枕", text(gift, R.id.tvname1));
		assertEquals("围巾", text(gift, R.id.tvname4));
		// Name and phone are prefilled from historyName and historyPhone, so only the address has
		// to be typed.
		assertEquals("张三", text(gift, R.id.tv_recipients_name));
		// check3 selects the third goods, so the request carries s3.
		gift.findViewById(R.id.check3).performClick();
		((EditText) gift.findViewById(R.id.tv_recipients_address)).setText("北京市朝阳区1号");
		stub.put("/chooseStaticGoods", "{\"code\":0}");
		gift.findViewById(R.id.confirm).performClick();
		Map<String, String> p = waitRequest("/chooseStaticGoods");
		assertEquals("s3", p.get("sgId"));
		assertEquals("张三", p.get("soPostName"));
		assertEquals("北京市朝阳区1号", p.get("soPostAddress"));
		assertEquals("13900000000", p.get("soPostPhone"));
		// The result shows in a dialog; the poll tolerates no dialog yet, and a dialog without a
		// msg TextView, until the message appears.
		waitFor(() -> {
			Dialog done = ShadowDialog.getLatestDialog();
			View msg = done == null ? null : done.findViewById(R.id.msg);
			return msg instanceof TextView && "商品领取成功！".equals(((TextView) msg).getText().toString());
		});
	}

	@Test
	public void rewardByWeChat() {
		NewGongYiPayActivity.ZZJM = 0;// no charity payment parked
		PayActivity pay = toPay("5");// too little: WeChat is chosen
		String prepay = "{\"code\":0,\"data\":{\"appid\":\"wxapp\",\"mch_id\":\"m\",\"prepay_id\":\"p\",\"nonce_str\":\"n\",\"timeStamp\":\"1\",\"sign\":\"s\"}}";
		stub.put("/getTopicPrepay20", prepay);
		pay.findViewById(R.id.bt_pay_pay).performClick();
		assertPaid(waitRequest("/getTopicPrepay20"));
		// The pay screen finishes after handing the payment to WeChat and leaves 123 in the static
		// PayActivity.CODE.
		waitFor(pay::isFinishing);
		assertEquals(123, PayActivity.CODE);
		// WeChat answers unpaid: the payment failed, and nothing opens
		WXPayEntryActivity result = start(WXPayEntryActivity.class, nextStarted(pay));
		assertEquals("支付失败", toast());
		assertTrue(result.isFinishing());
		assertNull(nextStarted(result));

		// paid: on to the free gift
		pay = start(PayActivity.class, pay.getIntent());
		// Restarting with the same intent requests the balance again from the still-stubbed
		// /viewWalletMoney, so 5元 shows and WeChat is preselected again.
		waitText(pay, R.id.tv_pay_money, "5元");
		// From here the WeChat API reports success for the payment, so the result screen now moves
		// on to the gift screen.
		WXAPIFactory.setPayResult(0);
		pay.findViewById(R.id.bt_pay_pay).performClick();
		waitFor(pay::isFinishing);
		result = start(WXPayEntryActivity.class, nextStarted(pay));
		assertEquals("支付成功", toast());
		Intent next = nextStarted(result);
		assertEquals(WXZFSuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(10086, next.getIntExtra("emotion", 0));
	}

	@Test
	public void payChecks() {
		PayActivity pay = toPay("5");
		pay.findViewById(R.id.Rl_pay_smallmoney).performClick();// the wallet, though it is short
		pay.findViewById(R.id.bt_pay_pay).performClick();
		View shortOf = pay.findViewById(R.id.rl_pay_mengceng);
		// rl_pay_mengceng appears when the chosen wallet is short of the total, and haoDa hides it
		// again.
		assertEquals(View.VISIBLE, shortOf.getVisibility());
		pay.findViewById(R.id.haoDa).performClick();
		assertEquals(View.GONE, shortOf.getVisibility());
		// No /payForTopic20 request was recorded, so the short wallet never reached the server.
		assertNull(stub.getLastRequest("/payForTopic20"));

		stub.put("/viewWalletMoney", "{\"code\":1,\"msg\":\"余额查询失败\"}");// no balance: no way chosen
		// Reusing the intent keeps tier 20 and the typed words; only the balance answer differs.
		pay = start(PayActivity.class, pay.getIntent());
		waitFor(() -> "余额查询失败".equals(toast()));
		pay.findViewById(R.id.bt_pay_pay).performClick();
		// With the balance failing, no payment way is selected, so the tap is refused on the
		// device.
		assertEquals("请选择支付方式", toast());
	}

	@Test
	public void claimGiftChecksInTwoGoodsMode() {
		login("u1");
		stub.put("/getStaticGoods", GOODS);
		// the charity payment's result opens it with the share info and no "emotion"
		WXZFSuccessActivity gift = start(WXZFSuccessActivity.class, new Intent().putExtra(WXZFSuccessActivity.SHAREINFO, new ShareModel()));
		// Without the emotion extra, no num parameter is sent, and only two goods show, in tvname2
		// and tvname3.
		assertNull(waitRequest("/getStaticGoods").get("num"));
		assertEquals("公益-支付完成", text(gift, R.id.title_text));
		waitText(gift, R.id.tvname2, "抱枕");
		assertEquals("杯子", text(gift, R.id.tvname3));
		gift.findViewById(R.id.check3).performClick();// check1/check4 are there though hidden
		EditText address = (EditText) gift.findViewById(R.id.tv_recipients_address);
		EditText name = (EditText) gift.findViewById(R.id.tv_recipients_name);
		EditText phone = (EditText) gift.findViewById(R.id.tv_recipients_NO);
		// Each row is address, name, phone and the expected toast; each breaks one field while the
		// others stay valid. A blank-only name and a one-character name give different messages,
		// and the ten-digit phone is rejected.
		String[][] cases = { { "", "张三", "13900000000", "请填写收货地址" }, { "北京", " ", "13900000000", "请填写收货人姓名" },
				{ "北京", "张", "13900000000", "请正确填写收货人姓名" }, { "北京", "张三", "1390000000", "请正确填写收货人手机号码" } };
		for (String[] c : cases) {
			address.setText(c[0]);
			name.setText(c[1]);
			phone.setText(c[2]);
			gift.findViewById(R.id.confirm).performClick();
			assertEquals(c[3], toast());
		}
		// None of the failing cases reached the server.
		assertNull(stub.getLastRequest("/chooseStaticGoods"));
		phone.setText("13900000000");
		stub.put("/chooseStaticGoods", "{\"code\":0}");
		gift.findViewById(R.id.confirm).performClick();
		// In this mode tvname2 and tvname3 hold s1 and s2, so check3 selects s2.
		assertEquals("s2", waitRequest("/chooseStaticGoods").get("sgId"));
	}
}
