/*
 * Drives the user's "my" page inside MainActivity. On every resume it checks the login state and
 * swaps between the logged-in and logged-out panels. When logged in, it fetches a profile summary
 * whose JSON "data" is parsed by Gson into myIndexModel; dataInflateView then draws the name,
 * avatar, counts, verification states and order badges. The same model is read later by click
 * handlers such as bind and the mysajiao entry. All clicks go through one onClick switch that
 * mostly builds an Intent with single-top and reorder-to-front flags and passes it to the host's
 * intentTo, so the host must be a MainActivity.
 */
package com.cylevia.ui.my;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.JpushUtil;
import com.kr.util.QiniuUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.ConfirmMsgDialog;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.common.Messages;
import com.cylevia.model.MyIndexModel;
import com.cylevia.model.WXLoginModel;
import com.cylevia.sp.UserSPManager;
import com.cylevia.ui.gongyi.MyHeartActivity;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.duobao.MyDuoBaoActivity;
import com.cylevia.ui.my.myOrder.MyOrderActivity;
import com.cylevia.ui.my.myOrder.SJWealActivity;
import com.cylevia.ui.my.qinggan.EmotionListActivity;
import com.cylevia.ui.regist.LoginActivity;
import com.cylevia.ui.regist.MobileBindActivity;
import com.cylevia.util.LoginUtil;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMainFm extends Fragment implements View.OnClickListener{

	public static boolean isOne = false;
	
	/**
	 * Root of the inflated layout, kept so dataInflateView can look up child views when the
	 * asynchronous response arrives later.
	 */
	private View view;
	
	/**
	 * The logged-in panel, the logged-out panel and the unread-notice dot; onResume toggles their
	 * visibility.
	 */
	private View loginLL,unloginLL,newNoticeV;
	
	LoadingProgressDialog lp;
	
	Gson gson = new GsonBuilder().create();
	/**
	 * Starts as an empty model and is replaced as a whole on each successful fetch; click handlers
	 * read whichever instance is current at click time.
	 */
	private MyIndexModel myIndexModel = new MyIndexModel();
	/**
	 * Runtime Type handed to Gson for parsing the "data" string; for this non-generic class it is
	 * equivalent to MyIndexModel.class.
	 */
	Type collectionType = new TypeToken<MyIndexModel>(){}.getType();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment framework attaches the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.my_main1, container,false);
		initView(view);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so coming back from login, logout or binding screens redraws the
		// page; bind's callback also calls onResume directly to force a refresh.
		if(UserUtil.isUserLogin()){
			// getData is asynchronous: the panels switch at once, and the numbers fill in only
			// when the response arrives.
			getData();
			loginLL.setVisibility(View.VISIBLE);
			unloginLL.setVisibility(View.GONE);
			// The notice dot follows the static unread count on MainActivity as it stands at
			// resume time; it does not update while the page stays visible.
			if(MainActivity.unReadNoticeCount>0)newNoticeV.setVisibility(View.VISIBLE);
			else newNoticeV.setVisibility(View.GONE);
		}else{
			loginLL.setVisibility(View.GONE);
			unloginLL.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Caches the panels and registers this fragment as the click listener for every entry, so
	 * onClick can dispatch by view id.
	 */
	private void initView(View v){
		
		loginLL = v.findViewById(R.id.loginLL);
		unloginLL = v.findViewById(R.id.unloginLL);
		newNoticeV = v.findViewById(R.id.hasNewNotice);
		
		TextView titleTv = (TextView)v.findViewById(R.id.title_text);
		titleTv.setText("登录后即可发起撒娇");
		
		// The shared title bar's back button is hidden on this page.
		v.findViewById(R.id.toBack).setVisibility(View.GONE);
		
		v.findViewById(R.id.myDuoBao).setOnClickListener(this);
		v.findViewById(R.id.mysetting).setOnClickListener(this);
		v.findViewById(R.id.newNotice).setOnClickListener(this);
		
		v.findViewById(R.id.tv_lookAllOrder).setOnClickListener(this);
		
		v.findViewById(R.id.emotionpecial).setOnClickListener(this);
		
		v.findViewById(R.id.tiplayout).setOnClickListener(this);
		v.findViewById(R.id.freeGoods).setOnClickListener(this);
		v.findViewById(R.id.mysajiao).setOnClickListener(this);
		v.findViewById(R.id.myqianbao).setOnClickListener(this);
		
		v.findViewById(R.id.myLoveHeart).setOnClickListener(this);
		
		
		v.findViewById(R.id.myrenyuan).setOnClickListener(this);
		v.findViewById(R.id.mycollect).setOnClickListener(this);
		v.findViewById(R.id.mycollect1).setOnClickListener(this);
		
		v.findViewById(R.id.myyijianfankui).setOnClickListener(this);
		v.findViewById(R.id.logout).setOnClickListener(this);
		
		v.findViewById(R.id.wxLogin).setOnClickListener(this);
		v.findViewById(R.id.mobileLogin).setOnClickListener(this);
		
		v.findViewById(R.id.userInfo).setOnClickListener(this);
		v.findViewById(R.id.about_sajiao).setOnClickListener(this);
		v.findViewById(R.id.give_goodReputation).setOnClickListener(this);
		v.findViewById(R.id.tv_my_daiLingQu).setOnClickListener(this);
		v.findViewById(R.id.tv_my_daiFaHuo).setOnClickListener(this);
		v.findViewById(R.id.tv_my_waitShouHuo).setOnClickListener(this);
		
		
		emotionSize =(TextView)v.findViewById(R.id.emotionsize);
		daiLingQuSize = (TextView)v.findViewById(R.id.tv_my_daiLingQuSize);
	}
	TextView emotionSize,daiLingQuSize;
	/**
	 * Copies myIndexModel into the views; it needs the fragment to be attached, because it calls
	 * getResources and reads the view field. Each badge count arrives as a string: null or "0"
	 * hides the badge, anything above 99 shows "99+", and other values show as is, e.g. "150"
	 * becomes "99+" and "7" shows "7". Integer.parseInt throws NumberFormatException for
	 * non-numeric text.
	 */
	private void dataInflateView(){
		
		TextView daiLingQuSize =(TextView)view.findViewById(R.id.tv_my_daiLingQuSize);
		TextView daiFaHuoSize = (TextView) view.findViewById(R.id.tv_my_daiFaHuoSize);
		TextView waitShouHuoSize = (TextView) view.findViewById(R.id.tv_my_waitShouHuoSize);
		
		if(myIndexModel.getUnreceiveOrderCount() != null && !myIndexModel.getUnreceiveOrderCount().equals("0")){
			daiLingQuSize.setVisibility(View.VISIBLE);
			
			if (Integer.parseInt(myIndexModel.getUnreceiveOrderCount()) > 99) {
				daiLingQuSize.setText("99+");
			}else {
				daiLingQuSize.setText(myIndexModel.getUnreceiveOrderCount());
			}
			
		}else {
			// INVISIBLE rather than GONE keeps the badge's space in the layout, so the order row
			// does not shift when counts change.
			daiLingQuSize.setVisibility(android.view.View.INVISIBLE);
		}
		
		if(myIndexModel.getReadyOrderCount() != null && !myIndexModel.getReadyOrderCount().equals("0")){
			daiFaHuoSize.setVisibility(View.VISIBLE);
			if (Integer.parseInt(myIndexModel.getReadyOrderCount()) > 99) {
				daiFaHuoSize.setText("99+");
			}else {
				daiFaHuoSize.setText(myIndexModel.getReadyOrderCount());
			}
			
		}else {
			daiFaHuoSize.setVisibility(android.view.View.INVISIBLE);
		}
		
		if(myIndexModel.getSentOrderCount() != null && !myIndexModel.getSentOrderCount().equals("0")){
			waitShouHuoSize.setVisibility(View.VISIBLE);
			if (Integer.parseInt(myIndexModel.getSentOrderCount()) > 99) {
				waitShouHuoSize.setText("99+");
			}else {
				waitShouHuoSize.setText(myIndexModel.getSentOrderCount());
			}
			
		}else {
			waitShouHuoSize.setVisibility(android.view.View.INVISIBLE);
		}
		
		TextView nameTv = (TextView)view.findViewById(R.id.name); // 用户名称
		ImageView headerIV = (ImageView)view.findViewById(R.id.headerimg); //头像
		TextView mysajiaoTv = (TextView)view.findViewById(R.id.sajiaocount); //撒娇次数
		TextView telcheckTv = (TextView)view.findViewById(R.id.telcheck); //手机认证状态
		TextView start_sj1 =(TextView)view.findViewById(R.id.start_sj1);
		// Shows the collection count string straight from the model.
		start_sj1.setText(myIndexModel.getCollectionCount());
		
		ImageView mobileIV = (ImageView)view.findViewById(R.id.mobileIcon); //手机认证图标
		
		ImageView wxIv = (ImageView)view.findViewById(R.id.wxIcon);  // 微信认证图标
		TextView wechatcheckTv = (TextView)view.findViewById(R.id.wechatcheck);
		LinearLayout layout = (LinearLayout)view.findViewById(R.id.about_sajiao);
		TextView myRenYuanTV = (TextView)view.findViewById(R.id.renyuancount); //用户数量
		
		nameTv.setText(myIndexModel.getUser().getuName());
		myRenYuanTV.setText(myIndexModel.getPersonCount());
		
		//加载头像
		int wh = getResources().getDimensionPixelSize(R.dimen.my_avatar_width);
		// Requests the avatar from Qiniu at the exact square pixel size of the avatar dimension
		// (wh by wh) and loads it as a circular image of that width.
		String qiniuUrl = QiniuUtil.getImageUrl(myIndexModel.getUser().getuAvatarQn(), wh, wh);
		ImageLoadUtil.loadCirImage(qiniuUrl, headerIV,wh);
		
		int iconWidth = getResources().getDimensionPixelSize(R.dimen.best_love_width);
		String sajiaocount = myIndexModel.getCoquetryCount();
		String sajiaoText = sajiaocount;
		mysajiaoTv.setText(sajiaoText);
		
		//手机认证
		if(TextUtils.isEmpty(myIndexModel.getUser().getuMobile())){
			telcheckTv.setText("未认证");
			telcheckTv.setTextColor(Color.WHITE);
			mobileIV.setImageDrawable(getResources().getDrawable(R.drawable.iphone_no));
		}else{
			telcheckTv.setText("已认证");
		}

		//微信认证
		if(TextUtils.isEmpty(myIndexModel.getUser().getuWxId())){
			wechatcheckTv.setText("未认证");
			wechatcheckTv.setTextColor(Color.WHITE);
			wxIv.setImageDrawable(getResources().getDrawable(R.drawable.wechat_no));
		}else{
			wechatcheckTv.setText("已认证");
		}
		
	}
	
	/**
	 * Posts the encrypted parameters to the index endpoint. A response code of 0 means success and
	 * carries the model as a JSON string under "data"; any other code shows the server's "msg" as
	 * a toast. A JSONException is only logged, so the page keeps showing its previous values.
	 */
	private void getData() {
		EncryptRequestParams params = new EncryptRequestParams();
		HttpRequestUtil.requestFromURL("https://api.app.example/myIndex",params.getRequestParams(), new JsonHttpResponseHandler(){
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					int code = response.getInt("code");
					if(code == 0){
						myIndexModel = gson.fromJson(response.getString("data"), collectionType);
						// The response can arrive after the fragment has been detached; this guard
						// skips drawing then, while still keeping the new model.
						if (isAdded()) dataInflateView();
					}else{
						ToastUtil.shortShow(response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	
	private void logout(){
		// Acts only on confirmation. It clears the stored login and sets the push alias to an
		// empty string, then relaunches MainActivity with reorder-to-front so the existing
		// instance is brought forward instead of a new one being created.
		ConfirmMsgDialog.showDialog(getActivity(), "确认退出登录？", new ConfirmMsgDialog.CallBack(){
			@Override
			public void onConfirm() {
				UserSPManager.ClearLogin();		//清除登录信息
				JpushUtil.setJpushAlias("");	//清除jpush别名
				MainActivity ma = (MainActivity)getActivity();
				// The static TO_INDEX is set before the intent is sent, so MainActivity sees the
				// new value when the intent reaches it.
				MainActivity.TO_INDEX = 3;
				Intent intent = new Intent(ma,MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				ma.intentTo(intent);
			}

			@Override
			public void onCancel() {}
		});
	}

	@Override
	public void onClick(View v) {
		// mc and intent are declared in the first case and reused by later cases, because all
		// cases share one switch scope. Each cast of getActivity() to MainActivity throws
		// ClassCastException under any other host.
		switch(v.getId()){
		case R.id.myDuoBao:
			MainActivity mc = (MainActivity)getActivity();
			Intent intent = new Intent();
			intent.setClass(mc, MyDuoBaoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		case R.id.mysetting: 
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, SettingActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		case R.id.newNotice:
			// The static curTab must be set before launching so the notice screen opens on tab 1.
			MyNoticeActivity2.curTab=1;
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, MyNoticeActivity2.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		case R.id.userInfo: //用户信息
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, UserInfoModifyActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		case R.id.tiplayout: //绑定按钮：手机或微信
			bind();
			break;
		case R.id.mysajiao: //我的撒娇
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, SaJiaoListActivity.class);
			// Passes the user's aid from the current model, so this entry relies on a fetch having
			// filled in the user.
			intent.putExtra("userUId", myIndexModel.getUser().getuAid());
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		case R.id.mycollect: //我的收藏
			mc = (MainActivity)getActivity();
			intent = new Intent();
			// mycollect and mycollect1 open the same collection screen and differ only in curTab,
			// which is 0 here and 1 below.
			intent.putExtra("curTab", 0);
			intent.setClass(mc, MyCollectionActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		case R.id.myrenyuan: //用户管理列表
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, MyRenyuanListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		case R.id.tv_lookAllOrder: //查看全部的撒娇的订单
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, MyOrderActivity.class);
			// Each order entry sends a TO_INDEX and currentIndex pair: "view all" sends 0 and 3,
			// pending pickup 1 and 0, pending shipment 2 and 1, awaiting receipt 3 and 2.
			intent.putExtra(MyOrderActivity.TO_INDEX, 0);
			intent.putExtra("currentIndex", 3);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		
		case R.id.tv_my_daiLingQu: //查看全部的撒娇的订单 待领取
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, MyOrderActivity.class);
			intent.putExtra(MyOrderActivity.TO_INDEX, 1);
			intent.putExtra("currentIndex", 0);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		
		case R.id.tv_my_daiFaHuo: //查看全部的撒娇的订单 待发货
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, MyOrderActivity.class);
			intent.putExtra(MyOrderActivity.TO_INDEX, 2);
			intent.putExtra("currentIndex", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
			
		case R.id.tv_my_waitShouHuo: //查看全部的撒娇的订单 待收货
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, MyOrderActivity.class);
			intent.putExtra(MyOrderActivity.TO_INDEX, 3);
			intent.putExtra("currentIndex", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
			
		case R.id.myqianbao: //撒娇钱包
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, MyWalletActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		case R.id.myLoveHeart:
			// 我的爱心
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, MyHeartActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		case R.id.emotionpecial:
			//我的情感
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, EmotionListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		case R.id.mycollect1: //我的收藏
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.putExtra("curTab", 1);
			intent.setClass(mc, MyCollectionActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		case R.id.freeGoods: //撒娇福利
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, SJWealActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		case R.id.myyijianfankui://意见反馈
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, FeedBackActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		case R.id.give_goodReputation:
			 mc = (MainActivity)getActivity();
			// A plain ACTION_VIEW with no flags on a market: URI, so whatever app handles that
			// scheme opens the listing for AppRunData.PACKAGE_NAME.
			Uri uri = Uri.parse("market://details?id=" + AppRunData.PACKAGE_NAME);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			mc.intentTo(it);
			break;
		case R.id.about_sajiao: //关于撒娇
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, AboutSajiaoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		case R.id.logout:
			logout(); //退出登录
			break;
		case R.id.wxLogin:
			wxLogin();
			break;
		case R.id.mobileLogin:
			mc = (MainActivity)getActivity();
			intent = new Intent();
			intent.setClass(mc, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 是否需要绑定微信（或手机）
	 */
	private void bind(){
		
		//未绑定手机
		if (TextUtils.isEmpty(myIndexModel.getUser().getuMobile())) {
			// The mobile number is checked first, so a user missing both bindings is sent to phone
			// binding; WeChat binding is offered only once a mobile exists. With both present,
			// nothing happens.
			MainActivity mc = (MainActivity)getActivity();
			Intent intent = new Intent();
			intent.setClass(mc, MobileBindActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			mc.intentTo(intent);
		} 
		//未绑定微信
		else if (TextUtils.isEmpty(myIndexModel.getUser().getuWxId())) {
			LoginUtil.wxBind(getActivity(), new LoginUtil.WXBindCallBack(){

				@Override
				public void onComplete(WXLoginModel wxModel) {
					// Calls onResume directly to refetch the model and redraw the verification
					// states after a successful bind.
					MyMainFm.this.onResume();
					ToastUtil.shortShow(Messages.REGIST_BIND_SUCC);
				}

				@Override
				public void onFailure() {
					ToastUtil.longShow(Messages.REGIST_WX_BIND_FAIL);
				}
				
			});
		}
		
	}
	
	private void wxLogin(){	
		// The progress dialog is shown before the login starts, and both callbacks dismiss it.
		final LoadingProgressDialog lpd = LoadingProgressDialog.show(getActivity(), "正在登录...", true);
		LoginUtil.wxLogin(getActivity(), new LoginUtil.WXBindCallBack(){

			@Override
			public void onComplete(WXLoginModel wxModel) {
				ToastUtil.shortShow(Messages.REGIST_BIND_SUCC);
				lpd.dismiss();
				// Reads the freshly stored login user. If there is no mobile, it sets the static
				// TAG_BIND_PHONE before opening phone binding; otherwise it switches the host to
				// tab 0 through setTab(0, 0).
				if(TextUtils.isEmpty(UserUtil.getLoginUserInfo().getuMobile())){
					MobileBindActivity.TAG_BIND_PHONE=100;
					MainActivity mc = (MainActivity)getActivity();
					Intent intent = new Intent();
					intent.setClass(mc, MobileBindActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					mc.intentTo(intent);
				}else{
					((MainActivity)getActivity()).setTab(0, 0);
				}
			}

			@Override
			public void onFailure() {
				// On failure the dialog is closed and a long toast is shown; the page state is
				// left unchanged.
				lpd.dismiss();
				ToastUtil.longShow(Messages.REGIST_WX_LOGIN_FAIL);
			}
			
		});
	}

}
