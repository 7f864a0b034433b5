/*
 * Shows the user's paged list of system notices, fetched 30 at a time from a JSON API, and lets
 * the user delete one by swiping, clear all, or mark all read when leaving. onCreate starts the
 * first fetch and then builds the views; each successful page is appended to noticeMessageList,
 * and dataInflateView reinstalls the adapter and a scroll listener that asks for the next page
 * near the end. A busy flag and a no-more flag per list keep one request in flight and stop paging
 * after a short page. A parallel red-packet list, fetch and row adapter share the same views but
 * are selected only when curTab is 0.
 */
package com.cylevia.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.DateUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.kr.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.model.NoticeMessageModel;
import com.cylevia.model.RedPacketsModel;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.util.UserUtil;
import com.cylevia.widget.SwipeListView;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyNoticeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView redPacketsTv, noticeMessageTv;
	private LinearLayout noNotice;
	private SwipeListView mListView;
	
	/**
	 * Page indices start at 1 and advance only after a page parses with code 0, so a failed
	 * request asks for the same page again; pageCount also serves as the short-page threshold.
	 */
	private int hongBaoStartIndex = 1, systemMessageStartIndex = 1, pageCount = 30;
	/**
	 * Each searching flag is set before its request and cleared in onFinish, so scroll events
	 * during a fetch are dropped; the no-more flags are never reset, so paging for that list ends
	 * for the life of the activity.
	 */
	private boolean isRedPacketsSearching = false, isNoticeSearching = false, redPacketsNoMore = false, noticeNoMore = false;
	/**
	 * curTab is never changed in this class, so it stays 1 and the scroll listener and item clicks
	 * follow the notice branch that the adapter shows.
	 */
	private int curTab = 1;
	final Gson gson = new GsonBuilder().create();
	private List<RedPacketsModel> redPacketsList = new ArrayList<RedPacketsModel>();
	/**
	 * The TypeToken keeps the element type that erasure would drop, so Gson builds RedPacketsModel
	 * objects rather than generic maps.
	 */
	final Type hongBaoModelType = new TypeToken<List<RedPacketsModel>>(){}.getType();
	private List<NoticeMessageModel> noticeMessageList = new ArrayList<NoticeMessageModel>();
	final Type noticeMessageModelType = new TypeToken<List<NoticeMessageModel>>(){}.getType();
	
	/**
	 * The loading footer sits at position equal to the data size, which is why onItemClick
	 * bounds-checks position.
	 */
	private View mFooter;
	private TextView loadingTV;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		// The fetch starts before the layout exists; its handler touches noNotice, loadingTV and
		// mListView, so it relies on answering only after initView has run.
		getSystemMessageData();
		setContentView(R.layout.my_notice);
		initView();		
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
	}
	private void initView(){
		((TextView) findViewById(R.id.title_text)).setText("消息");
		findViewById(R.id.toBack).setOnClickListener(this);
		
		noNotice = (LinearLayout)findViewById(R.id.no_notice);
		findViewById(R.id.clearNotice).setOnClickListener(this);
		
		mListView = (SwipeListView) findViewById(R.id.listView);		
		mFooter = View.inflate(this, R.layout.common_loading_footer, null);
		mListView.addFooterView(mFooter);
		loadingTV = (TextView)mFooter.findViewById(R.id.loading);
	}
	private NoticeAdapter mAdapter;
	private void dataInflateView(){
		// An empty first page only shows the placeholder: no adapter or scroll listener is
		// attached, so no later page is ever requested.
		if(noticeMessageList != null && noticeMessageList.size() == 0){
			noNotice.setVisibility(View.VISIBLE);
		}else{
			noNotice.setVisibility(View.GONE);
			// A new adapter and listeners are installed after every successful page, not just the
			// first; the list's right-view width is passed along for the swipe action.
			mAdapter = new NoticeAdapter(MyNoticeActivity.this, mListView.getRightViewWidth(), noticeMessageList,new NoticeAdapter.IOnItemRightClickListener(){
						@Override
						public void onRightClick(View v, final int position) {
							// Deletes one notice on the server by its nId; the row is removed
							// locally only after the reply has code 0, otherwise the server's msg
							// is toasted.
							NoticeMessageModel rpm = noticeMessageList.get(position);
							EncryptRequestParams params = new EncryptRequestParams();
							params.put("nId", rpm.getnId());
							HttpRequestUtil.requestFromURL("https://api.app.example/cleanNotice", params.getRequestParams(), new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode, Header[] headers,
										JSONObject response) {
									try {
										int code = response.getInt("code");
										if(code == 0){
											refreshListView(position);
											// Closes the swiped-open row that the list tracks in
											// mPreItemView.
											mListView.hiddenRight(mListView.mPreItemView);
										}else{
											ToastUtil.shortShow(response.getString("msg"));
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
								@Override
								public void onFinish() {
									super.onFinish();
									
								}
							});
						}
					}	);
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(this);
			mAdapter.notifyDataSetChanged();
			
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {				
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}
				
				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// load the next page when within 10 items of the end
					if (firstVisibleItem + visibleItemCount +10 > totalItemCount ) {
						// curTab stays 1, so this always takes the notice branch.
						if(curTab == 0){
							getHongBaoData();
						}else{
							getSystemMessageData();
						}	
					}
				}
			});
		}
	}
	
	/**
	 * Removes the row at position after a server delete and shows the placeholder once the list is
	 * empty.
	 */
	public void refreshListView(int position) {
		noticeMessageList.remove(position);
		mAdapter.notifyDataSetChanged();
		if(noticeMessageList.size() == 0){
			noNotice.setVisibility(View.VISIBLE);
		}
	}
	private void getHongBaoData(){
		// Returns at once while a request is running or after a short page has been seen.
		if(isRedPacketsSearching || redPacketsNoMore)	return;
		
		isRedPacketsSearching = true;
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("pageIndex", hongBaoStartIndex);
		params.put("pageSize", pageCount);
		HttpRequestUtil.requestFromURL("https://api.app.example/lstRedPackets", params.getRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					int code = response.getInt("code");
					if(code == 0){
						List<RedPacketsModel> tList = gson.fromJson(response.getJSONObject("data").getString("redPacketsLst"), hongBaoModelType);
						// Example: a page of 12 is below 30, so this was the last page; a full
						// page of 30 means one more request, which may return 0 and end paging
						// then.
						if(tList.size() < pageCount){
							redPacketsNoMore = true;
							loadingTV.setVisibility(View.GONE);
							// Swaps the loading footer for a spacer footer so the list end no
							// longer shows a loader.
							mListView.removeFooterView(mFooter);
							mListView.addFooterView(View.inflate(MyNoticeActivity.this,  R.layout.common_space_footer, null));
						}
						redPacketsList.addAll(tList);
						hongBaoStartIndex++;
						dataInflateView();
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
				isRedPacketsSearching = false;
			}
		});
		
	}
	private void getSystemMessageData(){
		if(isNoticeSearching || noticeNoMore)	return;
		
		isNoticeSearching = true;
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("pageIndex", systemMessageStartIndex);
		params.put("pageSize", pageCount);
		HttpRequestUtil.requestFromURL("https://api.app.example/lstNotices", params.getRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					int code = response.getInt("code");
					if(code == 0){
						List<NoticeMessageModel> tList = gson.fromJson(response.getJSONObject("data").getString("noticeLst"), noticeMessageModelType);
						// Unlike the red-packet path, only the loading text is hidden; the footer
						// view itself stays attached.
						if(tList.size() < pageCount){
							noticeNoMore = true;
							loadingTV.setVisibility(View.GONE);
						}
						noticeMessageList.addAll(tList);
						systemMessageStartIndex++;
						dataInflateView();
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
				isNoticeSearching = false;
			}
		});
		
	}
	
	private void readAllNotice(){
		// The shared unread counter is zeroed before the request is sent, whatever the server
		// replies.
		MainActivity.unReadNoticeCount = 0;
		EncryptRequestParams params = new EncryptRequestParams();
		// Sends the index of the next page to fetch, which is one past the last page loaded.
		params.put("pageIndex", systemMessageStartIndex);
		params.put("pageSize", pageCount);
		HttpRequestUtil.requestFromURL("https://api.app.example/readAllNotice", params.getRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					int code = response.getInt("code");
					if(code != 0){
						ToastUtil.shortShow(response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed, so the request is sent while the activity is finishing.
		readAllNotice();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.toBack:
			// Marks all read before closing, matching the back-key path.
			this.readAllNotice();
			closeActivity();
			break;
		case R.id.clearNotice:
			this.cleanAllNotice();
			break;
		}
	}
	
	
	 public void cleanAllNotice(){
		EncryptRequestParams rp = new EncryptRequestParams();
		// The server clears every notice of the logged-in user, identified by UserUtil's login
		// UID.
		rp.put("uAid", UserUtil.getLoginUID());
		HttpRequestUtil.requestFromURL("https://api.app.example/cleanAllNotice", rp.getRequestParams(), new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try{
					int code = response.getInt("code");
					// A non-zero code gives no message, and any exception is swallowed, so a
					// failed clear leaves the list untouched without feedback.
					if(code == 0){
						refrshListView();
						ToastUtil.shortShow(response.getString("msg"));
					}
				}catch (Exception e) {
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
			}
		});
	 }
	 public void refrshListView(){
		noticeMessageList.clear();
		// mAdapter is null if no non-empty page was ever shown, hence the check.
		if(mAdapter != null) mAdapter.notifyDataSetChanged();
		noNotice.setVisibility(View.VISIBLE);
	 }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(curTab == 0){
			// Clicks with position at or past the list size land on the footer and are ignored.
			if(position < redPacketsList.size()){
				RedPacketsModel srm = redPacketsList.get(position);
				if("1".equals(srm.getRpType())){
					Intent intent = new Intent();
					intent.setClass(MyNoticeActivity.this, MyRespondActivity.class);
					intent.putExtra(MyRespondActivity.RESPONSE_ID, srm.getRpId());
					// These flags reuse an existing instance of the target activity instead of
					// stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intentTo(intent);
				}else if("2".equals(srm.getRpType())){
					Intent intent = new Intent();
					intent.setClass(MyNoticeActivity.this, MyWalletActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intentTo(intent);
				}
			}
		}
	}
	
	/**
	 * Chooses its data by curTab on every call, so getCount and getView must read the same list
	 * for positions to match.
	 */
	class RedPacketsAdapter extends BaseAdapter {
		@Override
		public int getCount() {			
			return curTab == 0 ? redPacketsList.size() : noticeMessageList.size();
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
			// Reused rows keep their inflated layout but the child views are looked up again on
			// each call.
			if(convertView == null) 
				convertView = View.inflate(MyNoticeActivity.this, R.layout.my_notice_item, null);
			
			ImageView headerIv = (ImageView)convertView.findViewById(R.id.userImage);			
			TextView nameTv = (TextView)convertView.findViewById(R.id.name);
			TextView messageTv = (TextView)convertView.findViewById(R.id.message);			
			TextView timeTv = (TextView)convertView.findViewById(R.id.time);
			TextView moneyTv = (TextView)convertView.findViewById(R.id.money);
			TextView tipTv = (TextView)convertView.findViewById(R.id.tip);
			TextView isNewTv = (TextView)convertView.findViewById(R.id.isNew);	
			if(curTab == 0){
				RedPacketsModel sm = redPacketsList.get(position);
				
				int wh = getResources().getDimensionPixelSize(R.dimen.list_my_avatar_width);
				String qiniuUrl = QiniuUtil.getImageUrl(sm.getRpAvatarQn(), wh, wh);
				ImageLoadUtil.loadCirImage(qiniuUrl, headerIv, wh);
				
				// An rpIsread value of "2" marks the packet as unread and shows the new badge.
				if("2".equals(sm.getRpIsread())){
					isNewTv.setVisibility(View.VISIBLE);
				}else{
					isNewTv.setVisibility(View.GONE);
				}
				
				nameTv.setText(sm.getRpName());		
				messageTv.setText(sm.getRpIntention());			
				// Creation time comes in seconds and is scaled to milliseconds, e.g. "1500000000"
				// becomes 1500000000000; a non-numeric value throws NumberFormatException.
				timeTv.setText(DateUtil.formatDateTimeNosecend(Long.valueOf(sm.getRpCreateTime()) * 1000));
				moneyTv.setText("￥" + sm.getRpMoney());
				if("1".equals(sm.getRpType())){
					tipTv.setBackgroundColor(getResources().getColor(R.color.pink));
					tipTv.setText("心意红包");
				}else if("2".equals(sm.getRpType())){
					tipTv.setBackgroundColor(getResources().getColor(R.color.black));
					tipTv.setText("系统红包");
				}else{
					tipTv.setBackgroundColor(getResources().getColor(R.color.pink));
					tipTv.setTextColor(getResources().getColor(R.color.white));
					tipTv.setText("现金大奖");
				}
			}else{
				NoticeMessageModel sm = noticeMessageList.get(position);
				
				int wh = getResources().getDimensionPixelSize(R.dimen.list_my_avatar_width);
				String qiniuUrl = QiniuUtil.getImageUrl(sm.getuAvatarQn(), wh, wh);
				ImageLoadUtil.loadCirImage(qiniuUrl, headerIv, wh);
				
				nameTv.setText("系统消息");		
				messageTv.setText(sm.getnBody());			
				timeTv.setText(DateUtil.formatDateTimeNosecend(Long.valueOf(sm.getnCreated()) * 1000));
				// Money and tip are blanked so a reused red-packet row does not keep its old
				// amount or label.
				moneyTv.setText("");
				tipTv.setText("");
			}					
			return convertView;
		}
	}
}
