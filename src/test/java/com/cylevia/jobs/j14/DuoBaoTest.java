package com.cylevia.jobs.j14;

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

public class DuoBaoTest extends Base14 {

	static String round(String id, String status, String title) {
		return "{'tId':'" + id + "','status':'" + status + "','tNo':'7','tTitle':'" + title + "','countdownTime':'01:00:05',"
				+ "'surplus':'30','tPrice':'100','involved':'70','probability':'0.00%','tOpenTime':'1700000000',"
				+ "'tOpenNumber':'10000042','winName':'赢家','winFlg':'1','tImg':'i'}";
	}

	@Test
	public void browseRoundsAndOpenItem() {
		stub.put("/lstTreasure", j("{'code':0,'data':{'treasureLst':[" + round("t2", "2", "手机") + ","
				+ round("t1", "1", "电脑") + "]}}"));
		YiYuanDuoBaoActivity a = start(YiYuanDuoBaoActivity.class, null);
		Map<String, String> p = waitRequest("/lstTreasure");
		assertNull(p.get("uAid"));
		ListView list = (ListView) a.findViewById(R.id.duobaoList);
		View r = row(list, 0);
		assertEquals("手机", text(r, R.id.goodsTitle));
		assertEquals("总需100人次 / 剩余：30人次", text(r, R.id.personNumber));
		assertEquals("01:00:05", text(r, R.id.time));
		assertEquals("本期夺宝还未开启", text(row(list, 1), R.id.goodsTitle));
		tick(1000);
		assertEquals("01:00:04", text(row(list, 0), R.id.time));

		// the footer appends the ended rounds
		stub.put("/lstTreasure", j("{'code':0,'data':{'treasureLst':[" + round("t4", "4", "相机") + "]}}"));
		click(a, R.id.footer);
		waitFor(() -> list.getAdapter().getCount() == 4);
		assertEquals("sasa", stub.getLastRequest("/lstTreasure").params.get("endFlg"));
		assertEquals("赢家", text(row(list, 2), R.id.personName));
		assertEquals("10000042", text(row(list, 2), R.id.luckNumber));

		list.performItemClick(null, 1, 0);
		assertNull(nextStarted(a));
		list.performItemClick(null, 0, 0);
		assertEquals("t2", nextStarted(a).getStringExtra(DuoBaoGoodsActivity.DUO_BAO_ID));
		click(a, R.id.myDuoBao);
		assertToMine(nextStarted(a));
		login("u1");
		click(a, R.id.myDuoBao);
		assertEquals(MyDuoBaoActivity.class.getName(), nextStarted(a).getComponent().getClassName());
	}

	static final String SHARE = "{'qiniuImg':'s','shareTitle':'帮我夺宝','shareDescription':'d','shareUrl':'http://s/2'}";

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

	DuoBaoGoodsActivity openItem(String status, String surplus, String winFlg, String express) {
		stub.put("/viewTreasure", item(status, surplus, winFlg, express));
		DuoBaoGoodsActivity a = start(DuoBaoGoodsActivity.class, new Intent().putExtra(DuoBaoGoodsActivity.DUO_BAO_ID, "t2"));
		waitRequest("/viewTreasure");
		return a;
	}

	@Test
	public void viewItemWithPagerRecordsAndCountdown() {
		login("u1");
		DuoBaoGoodsActivity a = openItem("2", "300", "0", "0");
		Map<String, String> p = stub.getLastRequest("/viewTreasure").params;
		assertEquals("t2", p.get("tId"));
		assertEquals("u1", p.get("uAid"));
		assertEquals("手机", text(a, R.id.goodsTitle));
		assertEquals("7期", text(a, R.id.goodsNumber));
		assertEquals("总需1000人次", text(a, R.id.personNumber));
		assertEquals("剩余：300人次", text(a, R.id.surplus));
		assertEquals(3, ((LinearLayout) a.findViewById(R.id.viewIndicator)).getChildCount());
		assertEquals("00:00:10", text(a, R.id.numberOrTime));
		tick(1000);
		assertEquals("00:00:09", text(a, R.id.numberOrTime));

		ListView records = (ListView) a.findViewById(R.id.pagerListView);
		assertEquals(1, records.getAdapter().getCount() - 2);
		assertEquals("3人次", text(row(records, 1), R.id.joinNumber));
		click(a, R.id.allDuoBao);
		assertEquals(2, records.getAdapter().getCount() - 2);
		assertEquals("他", text(row(records, 1), R.id.who));

		click(a, R.id.lookCalculateRule);
		CountActivity c = start(CountActivity.class, nextStarted(a));
		assertEquals("本期=  奖项计算中", text(c, R.id.tv_count_result));
		assertNull(stub.getLastRequest("/viewTreasureCalculation"));
		click(a, R.id.goodsDetail);
		assertEquals("g9", nextStarted(a).getStringExtra(GoodsDetailActivity2.EXTRA_GOODS_ID));
	}
}
