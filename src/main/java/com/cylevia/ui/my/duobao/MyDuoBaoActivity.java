/*
 * Shows the logged-in user's treasure entries as a list or as an empty panel, reloading them from
 * the server each time the screen resumes. getData posts a 7.5-second timeout and sends the
 * request. On a code 0 reply it parses the data into duoBaoModel and calls inflateView.
 * inflateView puts the remaining seconds of each entry whose status is not "4" into timeList,
 * formats them into timeStringList and starts MyHandler. MyHandler lowers every value by one
 * second per tick and refreshes the adapter. getView finds a row's countdown by subtracting the
 * number of status "4" rows at or before it, using the shared count field.
 */
package com.cylevia.ui.my.duobao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.ToastUtil;
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.DuoBaoModel;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyDuoBaoActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private ListView myDuoBaoList; 
	private LinearLayout noDuoBao;
	/**
	 * Static, like run and lpd, so this handler, its runnable and the dialog are shared by every
	 * instance of the activity.
	 */
	private static Handler handler = new Handler();
	/**
	 * Posted by getData as a request timeout. Both network callbacks remove it, so it fires only
	 * when no reply comes within 7500 ms, and it acts on whichever dialog lpd last held.
	 */
	private static Runnable run = new Runnable() {
		@Override
		public void run() {
			lpd.dismiss();
			ToastUtil.shortShow("网络访问超时");	
		}
	};
	/**
	 * Replaced on each getData call; the timeout, the callbacks and onDestroy all dismiss
	 * whichever dialog it holds at that moment.
	 */
	private static LoadingProgressDialog lpd;
	
	private MyAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_duo_bao);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The resumed flag decides whether inflateView starts the countdown; getData then reloads
		// the list, which restarts the ticks that onPause stopped.
		resumed = true;
		getData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		// Stops the once-per-second countdown while the screen is hidden; onResume restarts it by
		// reloading the data.
		if(myHandler != null){
			myHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels a pending timeout so it cannot dismiss the dialog or show its toast after the
		// activity is gone.
		handler.removeCallbacks(run);
		if (lpd != null) {
			lpd.dismiss();
		}
		super.onDestroy();
	}
	
	private void initView(){
		noDuoBao = (LinearLayout) findViewById(R.id.noDuoBao);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText("我的夺宝");
		myDuoBaoList = (ListView) findViewById(R.id.myDuoBaoList);
		findViewById(R.id.toBack).setOnClickListener(this);
		findViewById(R.id.swiftDuoBao).setOnClickListener(this);
		myDuoBaoList.setOnItemClickListener(this);
		findViewById(R.id.lijichaKan).setOnClickListener(this);
	}
	
	private void getData() {
		// Scheduled before the request is sent; each callback below cancels it with
		// removeCallbacks(run).
		handler.postDelayed(run, 7500);
		EncryptRequestParams requestParams = new EncryptRequestParams();
		requestParams.put("uAid", UserUtil.getLoginUID());
		lpd = LoadingProgressDialog.show(this, "正在加载...");
		HttpRequestUtil.requestFromURL("https://api.shop.example/lstMyTreasure",
				requestParams.getRequestParams(), new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						// Cancels the timeout before dismissing the dialog, so the timeout toast
						// cannot follow a reply.
						handler.removeCallbacks(run);
						lpd.dismiss();
						try {
							// Only code 0 refreshes the list; any other code, or an exception
							// caught below, leaves the current view unchanged and shows no
							// message.
							int code = response.getInt("code");
							if (code == 0) {
								duoBaoModel = gson.fromJson(response.getString("data"),modelType);
								inflateView();
							}
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						// A failure cancels the timeout and closes the dialog but shows no message
						// and keeps the current list.
						handler.removeCallbacks(run);
						lpd.dismiss();
					}

					@Override
					public void onFinish() {
						// Runs after either success or failure and dismisses the dialog once more.
						lpd.dismiss();
					}
				});
	}

	/**
	 * Starts as an empty model and is replaced by each successful response; the adapter, the
	 * countdown and the click handler all read the current instance.
	 */
	DuoBaoModel duoBaoModel = new DuoBaoModel();
	final Gson gson = new GsonBuilder().create();
	/**
	 * Captures DuoBaoModel as the Gson target type for parsing the data field.
	 */
	final Type modelType = new TypeToken<DuoBaoModel>() {}.getType();

	private void inflateView(){
		// Clears ticks queued by an earlier load before timeList is rebuilt, so only one chain of
		// ticks runs after a reload.
		if(myHandler != null){
			myHandler.removeCallbacksAndMessages(null);
		}
		// With no entries, the empty panel is shown, the list is detached and no countdown starts.
		if(duoBaoModel.getTreasureLst().isEmpty()){
			noDuoBao.setVisibility(View.VISIBLE);
			adapter = null;
			myDuoBaoList.setAdapter(null);
		}else{
			noDuoBao.setVisibility(View.GONE);
			timeList = new ArrayList<Integer>();
			for(int i=0;i<duoBaoModel.getTreasureLst().size();i++){
				// Only entries not in status "4" get a countdown, so timeList can be shorter than
				// the entry list; getView corrects the index with getStatus4Count.
				if(!"4".equals(duoBaoModel.getTreasureLst().get(i).getStatus())){
					timeList.add(getSecond(duoBaoModel.getTreasureLst().get(i).getCountdownTime()));
				}
			}
			getTimeList(timeList);
			adapter = new MyAdapter();
			myDuoBaoList.setAdapter(adapter);
			myHandler = new MyHandler();
			// If the data arrives while paused, the handler is created but not started; the next
			// onResume reloads and starts it.
			if(resumed){
				myHandler.sendEmptyMessageDelayed(MY_DAO_JI_SHI, 1000);
			}
		}
	}
	
	private boolean resumed = false;
	
	private List<Integer> timeList;//未结束的夺宝时间
	private List<String> timeStringList;
	/**
	 * Stays null until the first non-empty load, which is why onPause and inflateView check it.
	 */
	private MyHandler myHandler = null;
	/**
	 * Message id for one countdown tick handled by MyHandler.
	 */
	private final int MY_DAO_JI_SHI = 200;
	/**
	 * Scratch list that each tick fills before it replaces timeList.
	 */
	private List<Integer> list;
	class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return duoBaoModel.getTreasureLst().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row and looks up every view; convertView is not reused,
			// and the holder lives only for this call.
			convertView = View.inflate(MyDuoBaoActivity.this, R.layout.my_duo_bao_item_one, null);
			ViewHolder holder = new ViewHolder();
			holder.clock = (ImageView) convertView.findViewById(R.id.clock);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.goodsImage);
			holder.goodsTitle = (TextView) convertView.findViewById(R.id.goodsTitle);
			holder.timeDescribe = (TextView) convertView.findViewById(R.id.timeDescribe);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			holder.text2 = (TextView) convertView.findViewById(R.id.text2);
			holder.text3 = (TextView) convertView.findViewById(R.id.text3);
			holder.personNumber = (TextView) convertView.findViewById(R.id.personNumber);
			holder.duobaoState = (TextView) convertView.findViewById(R.id.duobaoState);
			holder.superaddition = (TextView) convertView.findViewById(R.id.superaddition);
			holder.howPhase = (TextView) convertView.findViewById(R.id.howPhase);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.progress);
			holder.isGetPrize = (ImageView) convertView.findViewById(R.id.isGetPrize);
			DuoBaoModel.TreasureLst tl = duoBaoModel.getTreasureLst().get(position);
			// Status "4" draws an ended entry with the winner, lucky number and open time and
			// hides the clock. A status other than "4" or "3" returns the inflated layout
			// unfilled.
			if(tl.getStatus().equals("4")){
				ImageLoadUtil.loadImage(tl.gettImg(), holder.goodsImage);
				holder.personNumber.setText("总需"+tl.gettPrice()+"人次 / 剩余："+tl.getSurplus()+"人次");
				holder.duobaoState.setText("状态：已结束");
				holder.progress.setProgress(0);
				holder.howPhase.setText(tl.gettNo()+"期");
				holder.superaddition.setVisibility(View.GONE);
				holder.howPhase.setBackgroundResource(R.drawable.gray);
				holder.isGetPrize.setVisibility(View.VISIBLE);
				if("1".equals(tl.getWinFlg())){
					holder.isGetPrize.setImageResource(R.drawable.redzj);
				}else{
					holder.isGetPrize.setImageResource(R.drawable.graynozj);
				}
				holder.goodsTitle.setText(tl.gettTitle());
				holder.text1.setText("幸运号码："+tl.gettOpenNumber());
				holder.text2.setText("本期参与："+tl.getInvolved());
				holder.text3.setText("揭晓时间："+tl.gettOpenTime());
				holder.clock.setVisibility(View.GONE);
				holder.time.setVisibility(View.GONE);
				holder.timeDescribe.setText("获奖者："+tl.getWinName());
			}else if("3".equals(tl.getStatus())){
				ImageLoadUtil.loadImage(tl.gettImg(), holder.goodsImage);
				holder.personNumber.setText("总需"+tl.gettPrice()+"人次 / 剩余："+tl.getSurplus()+"人次");
				holder.duobaoState.setText("状态：进行中");
				// The bar shows slots taken: the maximum is the price and the progress is price
				// minus surplus, so a price of 100 with a surplus of 30 draws 70 of 100.
				holder.progress.setMax(Integer.parseInt(tl.gettPrice()));
				holder.progress.setProgress(Integer.parseInt(tl.gettPrice())-Integer.parseInt(tl.getSurplus()));
				holder.howPhase.setText(tl.gettNo()+"期");
				holder.superaddition.setVisibility(View.VISIBLE);
				holder.howPhase.setBackgroundResource(R.drawable.red);
				holder.isGetPrize.setVisibility(View.GONE);
				// The countdown index is the position minus the status "4" rows at or before it.
				// For statuses 4,3,4,3 at position 3 that gives 3 - 2 = 1, the second countdown.
				holder.time.setText(timeStringList.get(position-getStatus4Count(position)));
				// Clears the counter that getStatus4Count adds into, so the next row counts from
				// zero.
				count = 0;
				holder.goodsTitle.setText(tl.gettTitle());
				holder.text1.setText("我已参与："+tl.getInvolved()+"人次");
				holder.text2.setText("我的中奖概率："+tl.getProbability());
				holder.text3.setText("提示：每增加1人次，提升1分中奖几率");
				holder.clock.setVisibility(View.VISIBLE);
				holder.time.setVisibility(View.VISIBLE);
				holder.timeDescribe.setText("开奖倒计时：");
			}
			return convertView;
		}
	}
	
	class ViewHolder{
		ImageView clock;
		ImageView goodsImage;
		TextView goodsTitle;
		TextView timeDescribe;
		TextView time;
		TextView text1;
		TextView text2;
		TextView text3;
		TextView personNumber;
		TextView duobaoState;
		TextView superaddition;
		TextView howPhase;
		ProgressBar progress;
		ImageView isGetPrize;
	}
	
	/**
	 * 
	 * 
	 * @param position
	 * @return 当前进行状态为“4”的条数
	 */
	private int count = 0;
	/**
	 * Counts status "4" entries from index 0 through position by adding to the count field, so it
	 * depends on count being zero when called; getView clears it after each use.
	 */
	private int getStatus4Count(int position){
		for(int i=0;i<=position;i++){
			if("4".equals(duoBaoModel.getTreasureLst().get(i).getStatus())){
				count++;
			}
		}
		return count;
	}

	class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MY_DAO_JI_SHI:
				// Builds a new list with every countdown one second lower, never below zero, then
				// swaps it in and reformats the strings; rows read the new strings when
				// notifyDataSetChanged redraws them.
				list = new ArrayList<Integer>();
				for(int i=0;i<timeList.size();i++){
					int time = timeList.get(i)-1;
					if(time <= 0){
						time = 0;
					}
					list.add(time);
				}
				timeList = list;
				getTimeList(timeList);
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
				// Reschedules itself, so ticks go on every second until onPause or inflateView
				// calls removeCallbacksAndMessages.
				myHandler.sendEmptyMessageDelayed(MY_DAO_JI_SHI, 1000);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Rebuilds timeStringList in the same order as the countdowns; the loop runs to
	 * timeList.size() but reads from list, so callers pass timeList itself.
	 */
	public void getTimeList(List<Integer> list){
		timeStringList = new ArrayList<String>();
		for(int i=0;i<timeList.size();i++){
			timeStringList.add(getTime(list.get(i)));
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Entries in status "1" open nothing; any other entry opens the goods screen for its tId.
		if(!"1".equals(duoBaoModel.getTreasureLst().get(position).getStatus())){
			Intent intent = new Intent();
			intent.setClass(this, DuoBaoGoodsActivity.class);
			intent.putExtra(DuoBaoGoodsActivity.DUO_BAO_ID, duoBaoModel.getTreasureLst().get(position).gettId());
			// These flags bring an existing goods screen to the front instead of stacking a new
			// copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		// This button and lijichaKan both open YiYuanDuoBaoActivity with the same flags.
		case R.id.swiftDuoBao:
			Intent intent = new Intent();
			intent.setClass(this, YiYuanDuoBaoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
			break;
		case R.id.lijichaKan:
			Intent intent2 = new Intent();
			intent2.setClass(this, YiYuanDuoBaoActivity.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent2);
			break;
		default:
			break;
		}
	}
	
	/**
	 * @return 参数传一个"04:45:08"这样的字符串，返回一个以秒为单位的int
	 */
	public int getSecond(String time){
		int returnInt = 0;
		// Positions 0, 1, 3, 4, 6 and 7 must be ASCII digits (48 to 57 are '0' to '9'); the
		// separators at 2 and 5 are not checked, and any other input returns 0.
		if(!(time.charAt(0) >= 48 && time.charAt(0) <= 57 && time.charAt(1) >= 48 && time.charAt(1) <= 57 && time.charAt(3) >= 48 && time.charAt(3) <= 57 && time.charAt(4) >= 48 && time.charAt(4) <= 57 && time.charAt(6) >= 48 && time.charAt(6) <= 57 && time.charAt(7) >= 48 && time.charAt(7) <= 57 )){
			return 0;
		}
		// Weights the digits as the tens and units of hours, minutes and seconds: "04:45:08" gives
		// 4*3600 + 4*600 + 5*60 + 8 = 17108.
		returnInt = Integer.parseInt(String.valueOf(time.charAt(0))) * 10 * 60 * 60 + Integer.parseInt(String.valueOf(time.charAt(1))) * 60 * 60 + Integer.parseInt(String.valueOf(time.charAt(3))) * 10 * 60 + Integer.parseInt(String.valueOf(time.charAt(4))) * 60 + Integer.parseInt(String.valueOf(time.charAt(6))) * 10 + Integer.parseInt(String.valueOf(time.charAt(7)));
		return returnInt;
	}
	
	/**
	 * @return 参数传一个以秒为单位的int，如42354
	 */
	public String getTime(int second){
		// Each part is padded to two digits. 42354 gives 54 seconds, then 705 minutes mod 60 = 45,
		// then 11 hours, so the result is "11:45:54".
		String miao = "";
		if(second%60>=10){
			miao = miao + second%60;
		}else{
			miao = miao + "0" + second%60;
		}
		
		String fen = "";
		if((second/60)%60 >= 10){
			fen = fen + (second/60)%60;
		}else{
			fen = fen + "0" + (second/60)%60;
		}
		
		String s = "";
		// Hours do not wrap at 24, and 100 or more hours print with three or more digits.
		if(second/60/60>=10){
			s = s + second/60/60;
		}else{
			s = s + "0" + second/60/60;
		}
		return s+":"+fen+":"+miao;
	}
}
