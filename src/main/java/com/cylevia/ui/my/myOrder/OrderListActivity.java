/*
 * Shows one item of a MyOrder passed in the launching Intent and lets the user claim it. onCreate
 * reads the order and the item index, then initView binds the views and click handlers. onResume
 * calls inSetView, which fills every view from myOrder.getOrderList().get(position), so the
 * details are redrawn each time the screen comes back to the front. The claim button posts the
 * item id with the stored recipient details; when the server answers code 0 it opens
 * GetGoodsActivity and closes this screen.
 */
package com.cylevia.ui.my.myOrder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.MyOrder;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: OrderListActivity
 * @Description: (订单详情)
 *
 */
public class OrderListActivity extends BaseActivity implements
		View.OnClickListener {
	/*
	 * 订单详情的订单对象
	 */
	static MyOrder myOrder;
	/*
	 * 加载动画
	 */
	LoadingProgressDialog lp;
	/*
	 * 标题
	 */
	TextView title;
	/*
	 * 收货人姓名
	 */
	TextView tvName;
	/*
	 * 收货人电话
	 */
	TextView tvPhoto;
	/*
	 * 收货人地址
	 */
	TextView address;
	/*
	 * 订单编号
	 */
	TextView orderNO;
	/*
	 * 订单状态
	 */
	TextView orderState;
	/*
	 * 快递单号
	 */
	TextView orderTime;
	/*
	 * 订单内容
	 */
	TextView orderContent;
	/*
	 * 价格
	 */
	TextView goodsPrice;
	/*
	 * 图片
	 */
	ImageView GoodsPhoto;
	/*
	 * 规格
	 */
	TextView goodsGuiGe;
	
	TextView goodYunFei;
	/*
	 * 单子价格
	 */
	TextView goodsprice;
	/*
	 * 优惠价格
	 */
	TextView goodsYouHui;
	/*
	 * 快递类型
	 */
	TextView goodsKuaiDi;
	/*
	 * 修改地址
	 */
	TextView changeAddress;
	/*
	 * 立即领取
	 */
	TextView bt;
	/*
	 * 当前点击的item位置
	 */
	int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_order_list);
		Intent intent = getIntent();
		// myOrder is static, so every instance of this activity shares it and the latest launch
		// overwrites it; the Intent must carry a serialized MyOrder under "MYORDER".
		myOrder = (MyOrder) intent.getSerializableExtra("MYORDER");
		// position selects the item in getOrderList() that inSetView and getGoods read; when "key"
		// is absent it becomes 10010, so callers must pass an index inside the list.
		position = intent.getIntExtra("key", 10010);
		// Views must be bound here, before onResume calls inSetView, because every setText there
		// writes through these fields.
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refilling in onResume rather than onCreate redraws the details from myOrder whenever the
		// user returns, for example from MyReceiveAddress.
		inSetView();
	}

	/**
	 * inSetView(填充数据)
	 */
	private void inSetView() {
		title.setText("订单详情");
		tvName.setText(myOrder.getHistoryName());
		tvPhoto.setText(myOrder.getHistoryPhone());
		address.setText(myOrder.getHistoryAddress());
		orderNO.setText("订单编号："+myOrder.getOrderList().get(position).getSoOrderId());
		// Status strings map to labels: "0" is unclaimed with the address editable, "1" is being
		// prepared, "2" is shipped with carrier and tracking number; any other value leaves these
		// views as the layout set them.
		if (myOrder.getOrderList().get(position).getSoStatus().equals("0")) {
			orderTime.setText("快递单号："+"未发货");
			orderState.setText("订单状态：未领取");
			changeAddress.setVisibility(View.VISIBLE);
			changeAddress.setClickable(true);
		}
		if(myOrder.getOrderList().get(position).getSoStatus().equals("1")){
			orderTime.setText("快递单号："+"未发货");
			orderState.setText("订单状态：备货中");
			changeAddress.setVisibility(View.INVISIBLE);
			changeAddress.setClickable(false);
		}
		if (myOrder.getOrderList().get(position).getSoStatus().equals("2")) {
			orderState.setText("订单状态：已发货");
			// Company and number are joined by two spaces, e.g. company "SF" and number "123" give
			// 快递单号：SF  123.
			orderTime.setText("快递单号："+myOrder.getOrderList().get(position).getSoPostCompany()
					+"  "+myOrder.getOrderList().get(position).getSoPostNum());
			
			changeAddress.setVisibility(View.INVISIBLE);
			changeAddress.setClickable(false);
		}
		orderContent.setText(myOrder.getOrderList().get(position).getSgTitle());
		goodsPrice.setText("¥ "+myOrder.getOrderList().get(position).getSgPrice()); 
		
		// QiniuUtil turns the stored image key into a full URL before it is loaded into
		// GoodsPhoto.
		ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(myOrder.getOrderList()
				.get(position).getSgIndexImg()),GoodsPhoto);
		
		goodsGuiGe.setText("规格："+myOrder.getOrderList().get(position).getSgStyle());
		// goodsPrice and goodsprice are separate views that both show the same item price.
		goodsprice.setText("¥ "+myOrder.getOrderList().get(position).getSgPrice());
		// Discount and delivery method are fixed strings and are not read from the order.
		goodsYouHui.setText("- ¥ 00.00");
		goodsKuaiDi.setText("货到付款");
		// Only status "0" keeps the claim button; GONE also removes it from the layout instead of
		// only hiding it.
		if(myOrder.getOrderList().get(position).getSoStatus().equals("0")){
			bt.setVisibility(View.VISIBLE);
		}else {
			bt.setVisibility(View.GONE);
		}
	}

	/**
	 * initView(初始化View)
	 *
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title_text);
		tvName = (TextView) findViewById(R.id.Usename);
		tvPhoto = (TextView) findViewById(R.id.UsePhotoNo);
		address = (TextView) findViewById(R.id.UseAddress);
		changeAddress = (TextView) findViewById(R.id.chageAddress);
		changeAddress.setOnClickListener(this);
		orderNO = (TextView) findViewById(R.id.tv_order_NO);
		orderState = (TextView) findViewById(R.id.tv_Orderstate);
		orderTime = (TextView) findViewById(R.id.tv_order_kuaidi);
		orderContent = (TextView) findViewById(R.id.order_content);
		
		goodsPrice = (TextView) findViewById(R.id.Goods_price);
		GoodsPhoto = (ImageView) findViewById(R.id.iv_Goods_Photo);
		goodsGuiGe = (TextView) findViewById(R.id.Goods_GuiGe);
		
		goodsprice = (TextView) findViewById(R.id.Goods_qingdan_price);
		goodsYouHui = (TextView) findViewById(R.id.Goods_qingdan_youhui);
		goodYunFei = (TextView) findViewById(R.id.Goods_yunfei);
		goodsKuaiDi = (TextView) findViewById(R.id.Goods_kuaidi);
		bt = (TextView) findViewById(R.id.nowGet);
		bt.setOnClickListener(this);
		findViewById(R.id.WeiXinGoods).setOnClickListener(this);
		findViewById(R.id.toBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;

		// REORDER_TO_FRONT brings an existing MyReceiveAddress instance forward instead of
		// stacking a new one; "code" 1 is passed for that screen to read.
		case R.id.chageAddress: {
			Intent intent = new Intent(OrderListActivity.this,
					MyReceiveAddress.class);
			intent.putExtra("code", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
		}
			break;
		case R.id.nowGet:
			getGoods();
			break;
		case R.id.WeiXinGoods:
			  Intent intent =new Intent(OrderListActivity.this,SJWealActivity.class);
			  intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					  |Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			  intentTo(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Description: (立即领取，领取成功后跳转到领取结果页)
	 *
	 */
	private void getGoods() {
		// lp is replaced on every call, and all three handlers dismiss whatever dialog the field
		// holds when they run.
		lp = LoadingProgressDialog.show(OrderListActivity.this, "正在加载");
		EncryptRequestParams params = new EncryptRequestParams();
		// The request sends the item's soId plus the name, address and phone held in myOrder, so
		// any address change must already be in myOrder before the claim.
		params.put("soId", myOrder.getOrderList().get(position).getSoId());
		params.put("soPostName", myOrder.getHistoryName());
		params.put("soPostAddress", myOrder.getHistoryAddress());
		params.put("soPostPhone", myOrder.getHistoryPhone());
		
		HttpRequestUtil.requestFromURL("https://api.shop.example/getSendOrderGift",
				 params.getRequestParams(),new JsonHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						lp.dismiss();
						try {
							// Only code 0 counts as success; any other code drops the dialog and
							// leaves the user here with no message. A missing "code" key throws
							// JSONException, which is only printed.
							if(response.getInt("code") == 0){
								Intent intent =new  Intent(OrderListActivity.this,GetGoodsActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
										| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								intentTo(intent);
								// Closing after starting GetGoodsActivity takes the claimed item's
								// screen off the back stack.
								closeActivity();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						lp.dismiss();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish dismisses too, so the dialog closes on success, failure or any
						// other end of the request.
						lp.dismiss();
					}
				});
	}

}
