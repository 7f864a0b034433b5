/*
 * Covers the order screens reached from 我的: the order list with its tabs, the order detail, the
 * receiver address form and the claim step. orders stubs /viewSendOrderList with the given rows
 * and an optional address fragment; open logs in, starts MainActivity on tab 3, taps an entry and
 * waits for the read-mark and list requests the order screen sends. loads counts list requests so
 * a test can tell when the list has been fetched again. Each tab is expected to send its own
 * soType: 0 for unclaimed, 2 for shipped and 3 for all.
 */
package com.cylevia.jobs.mine;

import com.cylevia.JobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cylevia.R;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.myOrder.GetGoodsActivity;
import com.cylevia.ui.my.myOrder.MyOrderActivity;
import com.cylevia.ui.my.myOrder.MyReceiveAddress;
import com.cylevia.ui.my.myOrder.OrderListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** 我的 → orders: the tabs, cancelling, viewing and claiming a gift, and the receiver address. */
public class OrderTest extends JobTest {

	/**
	 * Filled by soId, the suffix of soOrderId, soStatus and the title; status "0" is rendered as
	 * unclaimed and "2" as shipped.
	 */
	static final String ORDER = "{\"soId\":\"%s\",\"soOrderId\":\"NO%s\",\"soStatus\":\"%s\",\"sgTitle\":\"%s\",\"sgPrice\":\"9.9\","
			+ "\"sgStyle\":\"红色\",\"soPostCompany\":\"顺丰\",\"soPostNum\":\"SF1\"}";

	private void orders(String address, String... rows) {
		// address is spliced in front of orderList, so it must be empty or end with a comma, as in
		// the second test; with no rows the list is empty.
		stub.put("/viewSendOrderList", "{\"code\":0,\"data\":{" + address + "\"orderList\":[" + String.join(",", rows) + "]}}");
	}

	private MyOrderActivity open(int id) {
		login("u1");
		stub.put("/myIndex", "{\"code\":0,\"data\":{\"user\":{\"uAid\":\"u1\"}}}");
		// The order screen marks orders read on opening, so this reply is stubbed before the tap.
		stub.put("/setOrderRead", "{\"code\":0}");
		MainActivity.TO_INDEX = 3;
		MainActivity a = start(MainActivity.class, null);
		waitRequest("/myIndex");
		My.view(a).findViewById(id).performClick();
		MyOrderActivity o = start(MyOrderActivity.class, nextStarted(a));
		waitRequest("/setOrderRead");
		waitRequest("/viewSendOrderList");
		return o;
	}

	private long loads() {
		// Counts the recorded requests to the list path; comparing the count before and after a
		// tap shows a reload.
		return stub.getRequests().stream().filter(r -> r.path.equals("/viewSendOrderList")).count();
	}

	private static View row(MyOrderActivity o, int position) {
		// Goes through Lists.row so the list is laid out before the row is read.
		return Lists.row((ListView) o.findViewById(R.id.myroder_lv), position);
	}

	@Test
	public void ordersByTabAndCancel() {
		orders("", String.format(ORDER, "1", "1", "0", "口红"));
		MyOrderActivity o = open(R.id.tv_my_daiLingQu);
		Map<String, String> p = stub.getLastRequest("/viewSendOrderList").params;
		assertEquals("0", p.get("soType"));
		assertEquals("u1", p.get("uAid"));
		assertEquals("未领取", text(row(o, 0), R.id.tv_myorder_lv_waitPay));
		assertEquals("口红", text(row(o, 0), R.id.tv_myorder_lv_Goodstitle));
		// The pay or cancel bar is visible for the unclaimed order and hidden for the shipped one
		// later on.
		assertEquals(View.VISIBLE, row(o, 0).findViewById(R.id.ll_PayOrCancel).getVisibility());

		stub.put("/cancelSendOrderGift", "{\"code\":0}");
		// The list stub is emptied before cancelling so the reload that follows returns no orders.
		orders("");
		long loads = loads();
		row(o, 0).findViewById(R.id.deleteOrder).performClick();
		assertEquals("1", waitRequest("/cancelSendOrderGift").get("soId"));
		// The cancel reply alone is not enough; the test waits for a further list request and then
		// settles before the empty panel can be checked.
		waitFor(() -> loads() > loads);
		settle();
		assertEquals(View.VISIBLE, o.findViewById(R.id.Rl_no_order).getVisibility());

		orders("", String.format(ORDER, "2", "2", "2", "手表"));
		o.findViewById(R.id.myorder_tv_waitFaHuo).performClick();
		// Switching tab refetches with soType "2"; waiting on the last request's parameter rather
		// than a count keeps the check apart from earlier loads.
		waitFor(() -> "2".equals(stub.getLastRequest("/viewSendOrderList").params.get("soType")));
		settle();
		assertEquals(View.GONE, o.findViewById(R.id.Rl_no_order).getVisibility());
		assertEquals("已发货", text(row(o, 0), R.id.tv_myorder_lv_waitPay));
		assertEquals(View.GONE, row(o, 0).findViewById(R.id.ll_PayOrCancel).getVisibility());
		o.findViewById(R.id.myorder_tv_all).performClick();
		waitFor(() -> "3".equals(stub.getLastRequest("/viewSendOrderList").params.get("soType")));

		// Reset to 0 so the 2 asserted next can only come from the nowGo tap.
		MainActivity.TO_INDEX = 0;
		o.findViewById(R.id.nowGo).performClick();
		assertEquals(2, MainActivity.TO_INDEX);
	}

	@Test
	public void viewOrderChangeAddressAndClaim() {
		// The history fields fill the detail's receiver block.
		orders("\"historyName\":\"张三\",\"historyPhone\":\"13800000000\",\"historyAddress\":\"北京\",",
				String.format(ORDER, "1", "1", "0", "口红"));
		MyOrderActivity o = open(R.id.tv_lookAllOrder);
		assertEquals("3", stub.getLastRequest("/viewSendOrderList").params.get("soType"));
		row(o, 0).findViewById(R.id.rl_model).performClick();
		Intent i = nextStarted(o);
		assertEquals(OrderListActivity.class.getName(), i.getComponent().getClassName());
		// A controller is kept so the detail can be paused and resumed to pick up the edited
		// address.
		ActivityController<OrderListActivity> c = Robolectric.buildActivity(OrderListActivity.class, i).setup();
		OrderListActivity d = c.get();
		assertEquals("张三", text(d, R.id.Usename));
		assertEquals("北京", text(d, R.id.UseAddress));
		assertEquals("订单编号：NO1", text(d, R.id.tv_order_NO));
		assertEquals("订单状态：未领取", text(d, R.id.tv_Orderstate));
		assertEquals(View.VISIBLE, d.findViewById(R.id.nowGet).getVisibility());

		d.findViewById(R.id.chageAddress).performClick();
		MyReceiveAddress r = start(MyReceiveAddress.class, nextStarted(d));
		((EditText) r.findViewById(R.id.tv_recipients_name)).setText("李四");
		((EditText) r.findViewById(R.id.tv_recipients_NO)).setText("13900000000");
		((EditText) r.findViewById(R.id.tv_recipients_address)).setText("上海");
		r.findViewById(R.id.saveAddress).performClick();
		assertTrue(r.isFinishing());
		// After resuming, the detail is expected to show the values just saved in
		// MyReceiveAddress.
		c.pause().resume();
		assertEquals("李四", text(d, R.id.Usename));
		assertEquals("上海", text(d, R.id.UseAddress));

		stub.put("/getSendOrderGift", "{\"code\":0}");
		d.findViewById(R.id.nowGet).performClick();
		// Claiming sends the order id and the edited receiver fields, then opens the success
		// screen and finishes the detail.
		Map<String, String> p = waitRequest("/getSendOrderGift");
		assertEquals("1", p.get("soId"));
		assertEquals("李四", p.get("soPostName"));
		assertEquals("上海", p.get("soPostAddress"));
		assertEquals("13900000000", p.get("soPostPhone"));
		i = nextStarted(d);
		assertEquals(GetGoodsActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(d.isFinishing());
		assertEquals("领取成功", text(start(GetGoodsActivity.class, i), R.id.title_text));
	}

	@Test
	public void claimWithoutAddressAsksForOne() {
		orders("", String.format(ORDER, "1", "1", "0", "口红"));
		MyOrderActivity o = open(R.id.tv_my_daiLingQu);
		row(o, 0).findViewById(R.id.liJiLingQu).performClick();
		Intent i = nextStarted(o);
		assertEquals(MyReceiveAddress.class.getName(), i.getComponent().getClassName());
		// Claiming from the list row opens the address form with code 2 in the intent.
		assertEquals(2, i.getIntExtra("code", 0));
		MyReceiveAddress r = start(MyReceiveAddress.class, i);
		EditText name = (EditText) r.findViewById(R.id.tv_recipients_name);
		EditText phone = (EditText) r.findViewById(R.id.tv_recipients_NO);
		EditText address = (EditText) r.findViewById(R.id.tv_recipients_address);
		View save = r.findViewById(R.id.saveAddress);
		save.performClick();
		// The checks run in this order: empty name, a one-character name, a 7-digit phone, then an
		// empty address; an 11-digit phone passes.
		assertEquals("请填写姓名", toast());
		name.setText("李");
		save.performClick();
		assertEquals("请正确填写姓名", toast());
		name.setText("李四");
		phone.setText("1390000");
		save.performClick();
		assertEquals("请正确填写手机号码", toast());
		phone.setText("13900000000");
		save.performClick();
		assertEquals("请填写收货地址", toast());
		// No screen starts while any field fails.
		assertNull(nextStarted(r));
		address.setText("上海");
		save.performClick();
		i = nextStarted(r);
		// Once valid, saving starts the detail with the entered receiver values.
		OrderListActivity d = start(OrderListActivity.class, i);
		assertEquals("李四", text(d, R.id.Usename));
		assertEquals("13900000000", text(d, R.id.UsePhotoNo));
		assertEquals("上海", text(d, R.id.UseAddress));
	}
}
