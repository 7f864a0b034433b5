/*
 * Shows one topic in detail and lets the user comment on it, reply to comments and vote. getData
 * fetches the topic with its first comment page, then initSetView fills a ListView header: author,
 * tags, body text mixed with images, goods slots and vote bars. Myadapter renders whichever list
 * the field `list` points at. Three tabs (all, mine, others; TYPESIGIN 3, 2, 1) each keep their
 * own backing list and page-index history, and loadMessage appends pages to them when the list is
 * scrolled to the bottom. addPingLun, addHuiFu and voteResult post to the server and then patch
 * the in-memory lists or bars without reloading the topic.
 */
package com.cylevia.ui.my.qinggan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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
import com.kr.widget.LoadingProgressDialog;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.AddCommentSize;
import com.cylevia.model.ComClass;
import com.cylevia.model.QingGanDetailModel;
import com.cylevia.model.QingGanGoodList;
import com.cylevia.model.TCommentListClass;
import com.cylevia.ui.look.GoodsDetailActivity2;
import com.cylevia.util.ShareUtil;
import com.cylevia.util.UserUtil;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.next.tagview.TagCloudView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener: onClick switches on view id for buttons wired in
 * initView, in the header, in the overlays and in adapter rows. Row taps through onItemClick only
 * close the comment input.
 */
public class EmotionActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
private TextView tvTitle;
/**
 * Topic id taken from the intent extra "EMOTION_ID" and sent as tId by getData, addPingLun and
 * loadMessage.
 */
private String EMOTION_ID;
private ListView lvQingGan;
/**
 * Bottom part of the expanded body holding the vote bars and the share button; initSetView appends
 * it to llHide after the text and images.
 */
private View rlView;
/**
 * Replaced wholesale by the parsed response in getData; the vote, share and gift code all read
 * from this instance.
 */
private QingGanDetailModel qingGanDetailModel = new  QingGanDetailModel();
private TextView tvTag;
/**
 * Both goods rows are hidden together when the topic has no goods.
 */
private LinearLayout guDingGoods;
private LinearLayout guDingGoods1;
private ImageView image1;
private ImageView image2;
private ImageView image3;
private TextView lookAll;
private TextView lookMy;
private TextView lookAther;
private ImageView ivopen;
/**
 * Current tab; the same numbers are the vType strings that loadMessage sends, so tab value and
 * request type line up.
 */
private int TYPESIGIN = 3;//3全部  2我的  1它人
private TextView tvReadTime,tvLookSize,tvPinglunSize,tvLookText,tvAntherName,tvShare;
private TextView tvname1,tvname2,tvname3;
private ImageView ivTopPicture;
private LinearLayout llHide;
private RelativeLayout rlMengCeng,rlMengCengWrite;
private ImageView ivClose;
private EditText etMengCengYanLun;
/**
 * Added to the ListView only once, in getData, before the adapter is attached.
 */
private View footerview;
private InputMethodManager imm;
private LinearLayout llPointSend,llPoint;
private EditText etStandPoint;
private LinearLayout allProgress;
/**
 * Backing list for the "all" tab, seeded by getData with page 1 and extended by loadMessage("3").
 */
private List<AddCommentSize> tNewCommentLists = new ArrayList<AddCommentSize>();
/**
 * Backing list for the "mine" tab, filled by loadMessage("2") and by locally added comments.
 */
private List<AddCommentSize> addCommentMy = new ArrayList<AddCommentSize>();
/**
 * Backing list for the "others" tab, filled by loadMessage("1").
 */
private List<AddCommentSize> addCommentAther = new ArrayList<AddCommentSize>();
private Myadapter adapter;
/**
 * Rows the adapter renders. It is reassigned to one of the three tab lists, not copied, so edits
 * to that tab list appear after notifyDataSetChanged.
 */
private List<AddCommentSize> list=new ArrayList<AddCommentSize>();
/**
 * Row index of the comment being replied to. It is set when a row's reply icon is clicked and read
 * by the send case and by addHuiFu's success handler.
 */
private int position;
private RelativeLayout rlMengCengChuoChuan;
/**
 * Static, so it outlives this instance. onCreate and onDestroy reset it to false. When it is true,
 * onResume reloads the current tab instead of fetching the topic.
 */
public static boolean isOneLoad = false;
/**
 * One label per vote option, kept in the same order as progressBars and gettVoteList so
 * loadProgressBar can index all three together.
 */
private List<TextView> texts=new ArrayList<TextView>();
private ImageView ivAntherHand;
private TextView tvListviewFooter;
/**
 * True until the "mine" tab is first opened; that first opening requests a page, later openings
 * only swap `list`.
 */
private boolean isMyOne = true;
private boolean isAtherOne = true;
boolean allOne = false;
/**
 * Page histories per tab. The last element is the next page to request, and loadMessage appends
 * currentIndex+1 after each non-empty page. "all" starts at 2 because getData already loaded page
 * 1: the first scroll to the bottom requests page 2, and if it has rows allIndex becomes [2, 3].
 */
private List<Integer> zijiIndex = new ArrayList<Integer>();
private List<Integer> atherIndex = new ArrayList<Integer>();
private List<Integer> allIndex = new ArrayList<Integer>();
/**
 * One dialog field reused by every request. Each request replaces it, so later dismiss calls act
 * on the most recent dialog.
 */
private LoadingProgressDialog lp;
private List<ProgressBar> progressBars = new ArrayList<ProgressBar>();
private TagCloudView tcvTag;
private RelativeLayout emotionShare;
/**
 * Lets onResume call getData only on the first resume, so coming back from another screen does not
 * rebuild the header twice.
 */
private boolean isOpenPhoto = true;
/**
 * Vote click guard: the first click on a bar sets it false, and onPause, onDestroy and the first
 * onResume set it back to true.
 */
private boolean isOne=true;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_emotion);
	// Cleared here because the static flag may still hold a value from an earlier instance.
	isOneLoad=false;	
	isOpenPhoto = true;
	// Shown before getData runs in onResume; initSetView and getData's callbacks dismiss it.
	lp =LoadingProgressDialog.show(EmotionActivity.this, "正在加载");
	EMOTION_ID = getIntent().getStringExtra("EMOTION_ID");
	initView();
	// Seeds the page histories (mine 1, others 1, all 2) so the tab and scroll handlers can always
	// read a last element.
	zijiIndex.add(1);
	atherIndex.add(1);
	allIndex.add(2);
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Restores defaults; isOneLoad is static, so without this reset it would carry over to the
	// next EmotionActivity.
	isOneLoad = false;
	TYPESIGIN = 3;
	isMyOne = true;
	isAtherOne = true;
	isLoadMassage = true;
	isOne = true;
}
@Override
protected void onResume() {
	super.onResume();
	// Reload path: the current tab is refetched from page 1 instead of fetching the whole topic
	// again.
	if (isOneLoad) {
		// "Mine": empties its list and history and requests page 1; the success handler then
		// records page 2.
		if (TYPESIGIN==2) {
			currentIndex = 1;
			addCommentMy.clear();
			zijiIndex.clear();
			zijiIndex.add(1);
			loadMessage("2");
		}else if (TYPESIGIN==1) {
			isMyOne = true;
			allOne = true;
			addCommentMy.clear();
			zijiIndex.clear();
			allIndex.clear();
			zijiIndex.add(1);
			allIndex.add(1);
			tNewCommentLists.clear();
			isLoadMassage = true;
		}else if (TYPESIGIN==3) {
			currentIndex = 1;
			allIndex.clear();
			tNewCommentLists.clear();
			loadMessage("3");
			isLoadMassage = true;
		}
		
		
		
	}else if (isOpenPhoto) {
		getData();
		isOne = true;
		isLoadMassage = true;
		isOpenPhoto = false;
	}
	 
}
@Override
protected void onPause() {
	super.onPause();
	// Leaving the screen re-enables the vote click guard.
	isOne = true;
}

/**
 * Splits the body into text segments at each "<img>" marker by turning markers into '*' and
 * splitting on it, so a literal '*' in the text splits too. Trailing empty parts are dropped:
 * "a<img>b<img>" gives ["a", "b"], and "<img>" alone gives an empty array, which becomes [""] so
 * content[0] always exists.
 */
private String[] loadContent(String str){
	str = str.replaceAll("<img>", "*");
	String[] parts = str.split("[*]");
	return parts.length == 0 ? new String[]{""} : parts;
	
}
//设置界面数据
@SuppressWarnings("deprecation")
private void initSetView() {
	
	//加载百分比
	if (qingGanDetailModel.gettVoteList().size()!=0) {
		// One inflated row per vote option. Each bar's tag is its option index, and bars and
		// labels are added in option order so they line up with gettVoteList.
		for (int i = 0; i < qingGanDetailModel.gettVoteList().size(); i++) {
			final View view = getLayoutInflater().inflate(R.layout.emotion_all_progressbarlayout, null);
			final TextView tv = (TextView) view.findViewById(R.id.tv_qinggan_handview_end_good);
			final ProgressBar progressBar=(ProgressBar) view.findViewById(R.id.qinggan_handview_progress1);
			progressBars.add(progressBar);
			tv.setText(qingGanDetailModel.gettVoteList().get(i).getTvInfo());
			texts.add(tv);
			progressBar.setTag(i);
			progressBar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The guard is cleared before the request starts, so a second tap while the
					// request is running shows the warning instead of sending again.
					if (isOne) {
						isOne = false;
						voteResult((Integer) progressBar.getTag());
					}else {
						ToastUtil.shortShow("请勿重复投票");
					}
						
				
					
					
				}
			});
			allProgress.addView(view);
		}
	}
	
	// Author comes from the user object when present; otherwise the admin author fills the avatar
	// and name and also sets the tag label.
	if (qingGanDetailModel.getUser()!=null) {
		ImageLoadUtil.loadCirImage(QiniuUtil.getImageUrl(qingGanDetailModel.getUser().getuAvatarQn()), ivAntherHand, R.drawable.loading, 0);
		 tvAntherName.setText(qingGanDetailModel.getUser().getuName());
	}else {
		ImageLoadUtil.loadCirImage(QiniuUtil.getImageUrl(qingGanDetailModel.getAdminUsers().getAuAvatar()), ivAntherHand, R.drawable.loading, 0);
		 tvAntherName.setText(qingGanDetailModel.getAdminUsers().getAuNickName());
		  tvTag.setText(qingGanDetailModel.getAdminUsers().getAuLable());
	}
	 
	tvReadTime.setText(DateUtil.formatDatedian(qingGanDetailModel.getTopic().gettCreateTime()));
	tvLookSize.setText(qingGanDetailModel.getTopicViewCount());
	tvPinglunSize.setText(qingGanDetailModel.getCommentCount());
	tvTitle.setText(qingGanDetailModel.getTopic().gettTitle());//标题
	if (qingGanDetailModel.getTopic().gettTag()!=null) {
		List<String> tagList = new ArrayList<String>();
		// Tags are stored as one string split on '|'; for example " a|b " is trimmed and becomes
		// ["a", "b"].
		String[] split = qingGanDetailModel.getTopic().gettTag().trim().split("[|]");
		if (split.length>0) {
			for (int i = 0; i < split.length; i++) {
				tagList.add(split[i]);
			}
		}
		tcvTag.setTags(tagList);
	}
	
	
	// Text segments between image markers; segment i is followed by image i in the expanded body.
	final String[] content = loadContent(qingGanDetailModel.getTopic().gettInfo());
 // 设置text
	tvLookText.setVisibility(View.VISIBLE);//先显示本来的消息，再切换
	tvLookText.setLineSpacing(0, 1.5f);
	 tvLookText.setTextSize(15);
	// Leading spaces indent the first paragraph. This also changes content[0] for the expanded
	// body, which is built from the same array.
	content[0] = "      "+content[0];
	tvLookText.setText(content[0]);
	if (qingGanDetailModel.gettGoodsList()==null||qingGanDetailModel.gettGoodsList().size()==0) {
		guDingGoods.setVisibility(View.GONE);
		guDingGoods1.setVisibility(View.GONE);
	}else {
		// Passing a null row list makes loadPicture use the header-goods branch; slots 0 to 2 map
		// to the three header images.
		loadPicture(image1,tvname1,0, 0, null, qingGanDetailModel.gettGoodsList());
		loadPicture(image2,tvname2,1, 0, null, qingGanDetailModel.gettGoodsList());
		loadPicture(image3,tvname3,2, 0, null, qingGanDetailModel.gettGoodsList());
	}
	
	// The counter is declared outside the loop so the next block can continue from it. With 2 text
	// parts and 3 images the order is text0, img0, text1, img1, and the block below then adds
	// img2.
	int i = 0;
	for (; i < content.length; i++) {
	 TextView tv=new TextView(EmotionActivity.this);
	 tv.setTextSize(15);
	 tv.setTextColor(getResources().getColor(R.color.gray_script));
	 tv.setLineSpacing(0, 1.5f);
	 tv.setText(content[i]);
	 llHide.addView(tv);
		// Each image spans the screen width with 10dp padding above and below, and the URL is
		// built for that width.
		if (i<qingGanDetailModel.gettImgList().size()) {
			ImageView iv = new ImageView(EmotionActivity.this);
			android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams( AppRunData.SCREEN_WIDTH,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(params);
			iv.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dip_10), 0,
					getResources().getDimensionPixelSize(R.dimen.dip_10));
			ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(qingGanDetailModel.gettImgList().get(i).getTiImgUrl(),AppRunData.SCREEN_WIDTH), iv);
			llHide.addView(iv);	
				}
	}
	// Adds the images left over when there are more images than text segments.
	if (i<qingGanDetailModel.gettImgList().size()) {
		for (; i<qingGanDetailModel.gettImgList().size(); i++) {
			ImageView iv = new ImageView(EmotionActivity.this);
			android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams( AppRunData.SCREEN_WIDTH,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			iv.setLayoutParams(params);
			iv.setPadding(0, getResources().getDimensionPixelSize(R.dimen.dip_10), 0,
					getResources().getDimensionPixelSize(R.dimen.dip_10));
			ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(qingGanDetailModel.gettImgList().get(i).getTiImgUrl(),AppRunData.SCREEN_WIDTH), iv);
			llHide.addView(iv);	
		}
	   
	}
	// Vote bars and share button go last, after the whole body.
	llHide.addView(rlView);
	lp.dismiss();
	if (qingGanDetailModel.gettImg()!=null) {
		// This local shadows the dialog field. The top picture is sized to 60% of screen width in
		// height, for example 1080 px wide gives 648 px high.
		ViewGroup.LayoutParams lp = ivTopPicture.getLayoutParams();
		lp.width = AppRunData.SCREEN_WIDTH;
		lp.height = AppRunData.SCREEN_WIDTH*6/10;
		ivTopPicture.setLayoutParams(lp);
		ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(qingGanDetailModel.gettImg(), AppRunData.SCREEN_WIDTH), ivTopPicture,R.drawable.loading);
	}else {
		ivTopPicture.setVisibility(View.GONE);
	}
	// Any scroll state change hides the comment input and keyboard. When scrolling stops with the
	// last item visible, which counts the header and footer, and isLoadMassage is still true, the
	// next page of the current tab is requested.
	lvQingGan.setOnScrollListener(new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			keyBoardQuXiao(llPointSend);
			 llPointSend.setVisibility(View.GONE);
			 if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&
					 view.getLastVisiblePosition()==view.getCount()-1
					 &&isLoadMassage) {
				 if (TYPESIGIN==2) {
					 // Next page for "mine" is the last element of its history.
					 currentIndex = zijiIndex.get(zijiIndex.size()-1);
					 loadMessage("2");
				}else if (TYPESIGIN == 1) {
					currentIndex = atherIndex.get(atherIndex.size()-1);
					loadMessage("1");
				}else {
					// allIndex is empty after onResume's "all" reload cleared it, so fall back to
					// page 1.
					if (allIndex.size()==0) {
						currentIndex = 1;
					}else {
						currentIndex = allIndex.get(allIndex.size()-1);
					}
					loadMessage("3");
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			 
			
		}
	});
}
/**
 * 一些图片的显示
 */
private void loadPicture(ImageView iv,TextView tv ,int id ,int position,List<AddCommentSize> list,List<QingGanDetailModel.tGoodsList> tdGoodsLists ) {
	
	// Shared by the header goods (row list null, goods list given) and by goods rows in the list
	// (goods list null, row list and row position given). id is the slot index, and a slot whose
	// index is past the available items is hidden. For example, with two items slot 2 is hidden.
	// Row slots carry the row position as a tag so onClick can find the item again.
	iv.setOnClickListener(this);
	tv.setOnClickListener(this);
	if (list == null) {
		if (tdGoodsLists.size()>=id+1) {
			ImageLoadUtil.loadImage(tdGoodsLists.get(id).getTgImgUrl(), iv);
			tv.setText(judgeTextLength1(tdGoodsLists.get(id).getTgName()));
		}else {
			iv.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
		}

	}else if (tdGoodsLists==null) {
		// Row goods: tag both views with the row so the iv_item/tv_item cases in onClick can look
		// up gettRandGoodListClass by position.
		if (list.get(position).gettRandGoodListClass().size()>=id+1) {
			iv.setTag(position);
			tv.setTag(position);
			ImageLoadUtil.loadImage(list.get(position).gettRandGoodListClass().get(id).getTgImgUrl(), iv);
			tv.setText(judgeTextLength(list.get(position).gettRandGoodListClass().get(id).getTgName()));
		}else {
			iv.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
		}
	}
	
	
}
/**
 * 判断字数，超过4个字符时截取前3个字符加省略号
 */
public String judgeTextLength(String text){
	// For example "abcdef" (length 6) becomes "abc..."; "abcd" is returned as is.
	if (text.length()>4) {
		text = text.trim().substring(0,3)+"...";
		return text;
	}else {
		return text;
	}
	
}
/**
 * 判断字数，超过8个字符时截取前7个字符加省略号
 */
public String judgeTextLength1(String text){
	// For example "abcdefghij" becomes "abcdefg..."; eight characters or fewer are returned as is.
	if (text.length()>8) {
		text = text.trim().substring(0,7)+"...";
		return text;
	}else {
		return text;
	}
	
}
//获取数据
private void getData() {
	// Sends the topic id and the logged-in user id; the reply carries the topic, first comment
	// page, votes, goods and share info.
	EncryptRequestParams params = new EncryptRequestParams();
	params.put("tId", EMOTION_ID);
	params.put("uAid", UserUtil.getLoginUID());
	HttpRequestUtil.requestFromURL("https://api.app-host.example/viewTopicInfoByTid",params.getRequestParams(),new JsonHttpResponseHandler(){

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			lp.dismiss();
			try {
				// Only code 0 is handled; any other code leaves the screen empty apart from
				// closing the dialog.
				int code = response.getInt("code");
				if (code==0) {
					Gson gson = new GsonBuilder().create();
					Type typeOfT = new TypeToken<QingGanDetailModel>(){}.getType();
					qingGanDetailModel = gson.fromJson(response.getString("data"),typeOfT);
					// Each comment is wrapped in an AddCommentSize row; the adapter picks a layout
					// by which field of the row is set.
					for (int i = 0; i < qingGanDetailModel.gettCommentList().size(); i++) {
						AddCommentSize addCommentSize = new AddCommentSize();
						addCommentSize.settCommentListClass(qingGanDetailModel.gettCommentList().get(i));
						tNewCommentLists.add(addCommentSize);
					}
					// A full page of 10 means there may be more, so one extra row is appended
					// after it: the random goods when present, otherwise a card linking a related
					// topic. A shorter page marks the list as finished in the footer.
					if ( qingGanDetailModel.gettCommentList().size()==10) {
						if (qingGanDetailModel.gettRandGoodsList()!=null) {
							AddCommentSize addCommentSize = new AddCommentSize();
							addCommentSize.settRandGoodListClass(qingGanDetailModel.gettRandGoodsList());
							tNewCommentLists.add(addCommentSize);
						}else {
							AddCommentSize addCommentSize = new AddCommentSize();
							ComClass comClass = new ComClass();
							comClass.setComTTitle(qingGanDetailModel.getComTTitle());
							comClass.setComTId(qingGanDetailModel.getComTId());
							comClass.setComTImg(qingGanDetailModel.getComTImg());
							comClass.setComTTag(qingGanDetailModel.getComTTag());
							addCommentSize.setComClass(comClass);
							tNewCommentLists.add(addCommentSize);
						}
					}else {
						tvListviewFooter.setText("没有更多了");
					}
					 // The header is filled before the adapter is attached.
					 initSetView();// 初始化view
					
					list=tNewCommentLists;
					// The footer is added before setAdapter, which older ListView versions
					// require.
					lvQingGan.addFooterView(footerview);
					lvQingGan.setAdapter(adapter);
					}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
			lp.dismiss();
			ToastUtil.shortShow("网络访问失败");
		}
		@Override
		public void onFinish() {
			super.onFinish();
			// Also dismissed here so the dialog closes even when onSuccess throws or is not
			// called.
			lp.dismiss();
		}
	});
}
//添加评论
private void addPingLun() {
	// Empty input shows a toast instead of sending.
	final String neiRong = etStandPoint.getText().toString();
	if (!neiRong.equals("")&&neiRong.trim()!=null) {
		// A new dialog replaces the field, so the callbacks below close this one.
		lp = LoadingProgressDialog.show(this, "正在加载");
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("tId", EMOTION_ID);
		params.put("uAid",UserUtil.getLoginUID());
		params.put("tcInfo", neiRong);
		HttpRequestUtil.requestFromURL("https://api.app-host.example/addTopicComment",params.getRequestParams(),new JsonHttpResponseHandler(){


			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					
					lp.dismiss();
					int code = response.getInt("code");
					JSONObject jsonObject = response.getJSONObject("data");
					// The new comment id is read from "data" before the code check, so a reply
					// without that object goes to the JSONException handler.
					String tcId = jsonObject.getString("tcId");
					if (code==0) {
						// The row is built locally from the logged-in user instead of refetching.
						// tcType "1" hides the red-packet marker, tcUserType "1" hides the
						// relation label, and the current time in milliseconds makes the adapter
						// show "刚刚".
						AddCommentSize addCommentSize = new AddCommentSize();
						TCommentListClass tCommentListClass = new TCommentListClass();
						tCommentListClass.setuName(UserUtil.getLoginUserInfo().getuName());
						tCommentListClass.setTcId(tcId);
						tCommentListClass.setTcInfo(neiRong);
						tCommentListClass.setTcType("1");
						tCommentListClass.setTcUserType("1");
						tCommentListClass.setTcCreateTime(new Date().getTime()+"");
						tCommentListClass.setuAvatarQn(UserUtil.getLoginUserInfo().getuAvatarQn());
						tCommentListClass.setuAid(UserUtil.getLoginUID());
						addCommentSize.settCommentListClass(tCommentListClass);
						// A new comment belongs in both "mine" and "all". Each list gets it at the
						// head, but only the tab on screen is refreshed and scrolled to the top.
						if (TYPESIGIN==2) {
							addCommentMy.add(0, addCommentSize);
							list=addCommentMy;
							adapter.notifyDataSetChanged();
							 lvQingGan.post(new Runnable(){                      
                                 @Override
                                 public void run() {
                                      
                                     lvQingGan.setSelection(0);
                                 }   
                            });
						}
						else {
							addCommentMy.add(0, addCommentSize);
						}
						if (TYPESIGIN==3) {
							tNewCommentLists.add(0, addCommentSize);
							list=tNewCommentLists;
							adapter.notifyDataSetChanged();
							 lvQingGan.post(new Runnable(){                      
                                 @Override
                                 public void run() {
                                      
                                     lvQingGan.setSelection(0);
                                 }   
                            });
						}
						else {
							tNewCommentLists.add(0, addCommentSize);
						}
						
						ToastUtil.shortShow("添加评论成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				ToastUtil.shortShow("网络访问失败，请稍后重试");
				lp.dismiss();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				lp.dismiss();
			}
		});
		// The input is cleared as soon as the request is sent, before the server answers.
		etStandPoint.setText("");
	}else {
		ToastUtil.shortShow("评论内容不能为空");
	}	
}
//初始化view
private void initView() {
	// Share overlay with two share targets, a close button and a gift button, all handled in
	// onClick.
	emotionShare = (RelativeLayout) findViewById(R.id.emotion_share);
	findViewById(R.id.shareToFriends).setOnClickListener(this);
	findViewById(R.id.seekHelpCircle).setOnClickListener(this);
	findViewById(R.id.closeShare).setOnClickListener(this);
	findViewById(R.id.geveMonry).setOnClickListener(this);
	emotionShare.setOnClickListener(this);
	tvTitle=(TextView) findViewById(R.id.title_text);
	lvQingGan=(ListView) findViewById(R.id.lv_qinggan_pinglunlistview);
	findViewById(R.id.toBack).setOnClickListener(this);//返回
	// Footer text switches between "more" and "no more" as loadMessage and getData find full or
	// short pages.
	footerview = getLayoutInflater().inflate(R.layout.listview_footer, null);
	tvListviewFooter = (TextView) footerview.findViewById(R.id.pull_to_refresh_loadmore_text);
	// Header view holding the topic content; its children are looked up here, and initSetView
	// fills them later.
	View view = getLayoutInflater().inflate(R.layout.qinggan_handview_lv_hand_layout, null);
	guDingGoods=(LinearLayout) view.findViewById(R.id.gudingGoods);
	guDingGoods1=(LinearLayout) view.findViewById(R.id.gudingGoods1);
	image1=(ImageView) view.findViewById(R.id.qinggan_handview_hand_image1);
	image2=(ImageView) view.findViewById(R.id.qinggan_handview_hand_image2);
	image3=(ImageView) view.findViewById(R.id.qinggan_handview_hand_image3);
	tvname1=(TextView) view.findViewById(R.id.qinggan_handview_hand_imagetext1);
	tvname2=(TextView) view.findViewById(R.id.qinggan_handview_hand_imagetext2);
	tvname3=(TextView) view.findViewById(R.id.qinggan_handview_hand_imagetext3);
	image1.setOnClickListener(this);
	image2.setOnClickListener(this);
	image3.setOnClickListener(this);
	tvTag= (TextView) view.findViewById(R.id.qinggan_handview_qingganhZJ);//情感话题的一种标记
	tvLookSize = (TextView) view.findViewById(R.id.qinggan_handview_lookSize);//查看的人
	tvPinglunSize = (TextView) view.findViewById(R.id.qinggan_handview_commentSize);//评论的人
	lookAll = (TextView) view.findViewById(R.id.qinggan_handview_allmessage);
	lookAll.setOnClickListener(this);
	lookMy = (TextView) view.findViewById(R.id.qinggan_handview_mymessage);
	lookMy.setOnClickListener(this);//我的
	lookAther = (TextView) view.findViewById(R.id.qinggan_handview_othermessage);
	lookAther.setOnClickListener(this);
	ivopen = (ImageView) view.findViewById(R.id.qinggan_handview_open);
	ivopen.setOnClickListener(this);
	llHide=(LinearLayout) view.findViewById(R.id.qinggan_handview_list);
	tcvTag = (TagCloudView) view.findViewById(R.id.tcv_handview_qinggan);
	ivAntherHand = (ImageView) view.findViewById(R.id.qinggan_handview_antherHead);//它人头像
	tvAntherName = (TextView) view.findViewById(R.id.qinggan_handview_anthername);//它人名字
	ivTopPicture = (ImageView) view.findViewById(R.id.qinggan_handview_topImageView);//最上面的图片
	tvReadTime = (TextView) view.findViewById(R.id.qinggan_handview_publishTime);
	tvLookText = (TextView) view.findViewById(R.id.qinggan_handview_looktext);//梗概文字
	// Dim overlay behind the reply box, the reply-options panel and its close icon; tapping it
	// closes all of them.
	rlMengCeng = (RelativeLayout) findViewById(R.id.rl_qinggan_background);//蒙层
	rlMengCeng.setOnClickListener(this);
	ivClose = (ImageView) findViewById(R.id.iv_qinggan_mengceng_close);
	ivClose.setOnClickListener(this);
	findViewById(R.id.tv_qinggan_mengceng_fiveyuan).setOnClickListener(this);
	findViewById(R.id.tv_qinggan_mengceng_twoyuan).setOnClickListener(this);
	findViewById(R.id.tv_qinggan_mengceng_gifts).setOnClickListener(this);
	etMengCengYanLun = (EditText) findViewById(R.id.et_qinggan_mengceng_liuyan);
	findViewById(R.id.tv_qinggan_mengceng_cancel).setOnClickListener(this);
	findViewById(R.id.tv_qinggan_mengceng_send).setOnClickListener(this);
	rlMengCengWrite = (RelativeLayout) findViewById(R.id.rl_qinggan_write);
	rlMengCengWrite.setOnClickListener(this);
	rlMengCengChuoChuan = (RelativeLayout) findViewById(R.id.rl_qinggan_mengceng_chuochuan);
	rlMengCengChuoChuan.setOnClickListener(this);
	findViewById(R.id.tv_qinggan_my_standpoint).setOnClickListener(this);
	findViewById(R.id.tv_qinggan_frident_standpoint).setOnClickListener(this);
	etStandPoint = (EditText) findViewById(R.id.et_qinggan);//输入文字
	findViewById(R.id.bt_qinggan_send).setOnClickListener(this);//添加评论
	llPointSend = (LinearLayout) findViewById(R.id.ll_qinggan_mysend);
	llPoint = (LinearLayout) findViewById(R.id.ll_qinggan_standpoint);
	// rlView is inflated separately and stays detached until initSetView appends it to llHide.
	rlView=getLayoutInflater().inflate(R.layout.qinggan_handview_lv_end_layout, null);
	rlView.findViewById(R.id.qinggan_handview_close).setOnClickListener(this);
	allProgress = (LinearLayout) rlView.findViewById(R.id.AllProgress);
	tvShare = (TextView) rlView.findViewById(R.id.qinggan_handview_sharefriend);
	tvShare.setOnClickListener(this);
	// Created here but attached to the ListView only in getData, after the first data arrives.
	adapter = new Myadapter();
	// The header is added before any adapter is set.
	lvQingGan.addHeaderView(view);
	lvQingGan.setOnItemClickListener(this);
	
}
/**
 * Opens the goods screen for the given goods id; the flags bring an existing instance to the front
 * instead of stacking a new one.
 */
private void JumpGoodsDetail(String m){
	Intent intent = new Intent(this, GoodsDetailActivity2.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
			| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	intent.putExtra(GoodsDetailActivity2.EXTRA_GOODS_ID, m);
	intentTo(intent);
	}
@Override
public void onClick(View v) {
	// Buttons from initView, the header, the overlays and list rows share this dispatch; row-level
	// cases read the row index from the view tag.
	switch (v.getId()) {
	case R.id.toBack:
		closeActivity();//返回后退键
		break;
	case R.id.shareToFriends://分享给朋友
		toShareFriend();
		emotionShare.setVisibility(View.GONE);
		break;
	case R.id.seekHelpCircle://分享到朋友圈
		toShareCricle();
		emotionShare.setVisibility(View.GONE);
		break;
	case R.id.tv_qinggan_frident_standpoint://好友观点
		emotionShare.setVisibility(View.VISIBLE);
		break;
	// Shows the bottom input bar, focuses it and toggles the soft keyboard open.
	case R.id.tv_qinggan_my_standpoint:
		llPointSend.setVisibility(View.VISIBLE);
		etStandPoint.requestFocus();
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		break;
	// Gift screen receives the topic id plus the author's avatar and name, taken from the user or
	// the admin author just as in initSetView.
	case R.id.geveMonry://赠送礼物
		Intent intent = new Intent(this,AwardItActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra("tid", qingGanDetailModel.getTopic().gettId());
		if (qingGanDetailModel.getUser()!=null) {
			intent.putExtra("usePhoto", qingGanDetailModel.getUser().getuAvatarQn());
			intent.putExtra("useName", qingGanDetailModel.getUser().getuName());
		} else {
			intent.putExtra("usePhoto", qingGanDetailModel.getAdminUsers().getAuAvatar());
			intent.putExtra("useName", qingGanDetailModel.getAdminUsers().getAuNickName());
		}
		
		intentTo(intent);
		break;
	// Hides the input bar, restores the stand-point bar, closes the keyboard, then sends.
	case R.id.bt_qinggan_send://添加评论
		 llPointSend.setVisibility(View.GONE);
		llPoint.setVisibility(View.VISIBLE);
		 keyBoardQuXiao(v);
		 addPingLun();
		break;
	case R.id.rl_qinggan_background:
		rlMengCeng.setVisibility(View.GONE);
		rlMengCengChuoChuan.setVisibility(View.GONE);
		rlMengCengWrite.setVisibility(View.GONE);
		ivClose.setVisibility(View.GONE);
		keyBoardQuXiao(v);
		break;
	case R.id.tv_qinggan_mengceng_cancel://取消
		rlMengCeng.setVisibility(View.GONE);
		rlMengCengWrite.setVisibility(View.GONE);
		keyBoardQuXiao(v);
		etMengCengYanLun.setText("");//清空输入
		break;
	// Reply send: the text is read and cleared and the overlay closed before the request. The
	// comment id comes from the row stored in `position` when the reply icon was tapped.
	case R.id.tv_qinggan_mengceng_send://发表留言
		String huiFuContent = etMengCengYanLun.getText().toString();//获取写的东西
		etMengCengYanLun.setText("");
		rlMengCeng.setVisibility(View.GONE);
		rlMengCengWrite.setVisibility(View.GONE);
		keyBoardQuXiao(v);
		String tcid;
		tcid = list.get(position).gettCommentListClass().getTcId();//获取评论id
			if (huiFuContent!=null&&!huiFuContent.equals("")) {
			addHuiFu(tcid,huiFuContent);
			}else {
				ToastUtil.shortShow("回复内容不能为空");
			}
			break;
	case R.id.iv_qinggan_mengceng_close:
		rlMengCeng.setVisibility(View.GONE);
		rlMengCengChuoChuan.setVisibility(View.GONE);
		ivClose.setVisibility(View.GONE);
		break;
	case R.id.closeShare:
		emotionShare.setVisibility(View.GONE);
		break;
	// A row's reply icon opens the reply overlay with the keyboard and remembers the row index
	// from the view tag.
	case R.id.iv_item_liuyan://留言的回复
		rlMengCeng.setVisibility(View.VISIBLE);
		rlMengCengWrite.setVisibility(View.VISIBLE);
		etMengCengYanLun.requestFocus();
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		position = (Integer) v.getTag();//当前的位置
		break;
	case R.id.qinggan_handview_sharefriend://分享朋友圈
		toShareCricle();
		break;
	// Collapses the body back to the one-segment preview.
	case R.id.qinggan_handview_close:
		tvLookText.setVisibility(View.VISIBLE);
		ivopen.setVisibility(View.VISIBLE);
		llHide.setVisibility(View.GONE);
	break;
	// Expands the body: hides the preview and open button and shows the full text, images and vote
	// section.
	case R.id.qinggan_handview_open:
		tvLookText.setVisibility(View.GONE);
		ivopen.setVisibility(View.GONE);
		llHide.setVisibility(View.VISIBLE);
		break;
	// Header goods slots 0 to 2 match the order used when initSetView filled them.
	case R.id.qinggan_handview_hand_image1:
		JumpGoodsDetail(qingGanDetailModel.gettGoodsList().get(0).getgId());
		break;
	case R.id.qinggan_handview_hand_image2:
		JumpGoodsDetail(qingGanDetailModel.gettGoodsList().get(1).getgId());
		break;
	case R.id.qinggan_handview_hand_image3:
		JumpGoodsDetail(qingGanDetailModel.gettGoodsList().get(2).getgId());
		break;
	// "All" was loaded by getData, so switching only swaps the list and re-enables scroll loading.
	case R.id.qinggan_handview_allmessage:
		lookAll.setBackground(getResources().getDrawable(R.drawable.common_bighalf_circle_backgroud_red));
		lookMy.setBackground(getResources().getDrawable(R.drawable.common_bigcircle_backgroud_gray));
		lookAther.setBackground(getResources().getDrawable(R.drawable.common_bigcircle_backgroud_gray));
		TYPESIGIN = 3;
		isLoadMassage = true;
		list=tNewCommentLists;
		adapter.notifyDataSetChanged();
		break;
	// "Mine" requests its first page on first visit and later only swaps in the cached list.
	case R.id.qinggan_handview_mymessage:
		lookAll.setBackground(getResources().getDrawable(R.drawable.common_bighalf_circle_backgroud_gray));
		lookMy.setBackground(getResources().getDrawable(R.drawable.common_bigcircle_backgroud_red));
		lookAther.setBackground(getResources().getDrawable(R.drawable.common_bigcircle_backgroud_gray));
		
		TYPESIGIN = 2;
		isLoadMassage = true;
		if (isMyOne) {
			currentIndex = zijiIndex.get(zijiIndex.size()-1);
			loadMessage("2");
			isMyOne = false;
		}else {
			list=addCommentMy;
			adapter.notifyDataSetChanged();
		}
		break;
	// "Others" works like "mine", with its own flag, history and list.
	case R.id.qinggan_handview_othermessage:
		lookAll.setBackground(getResources().getDrawable(R.drawable.common_bighalf_circle_backgroud_gray));
		lookMy.setBackground(getResources().getDrawable(R.drawable.common_bigcircle_backgroud_gray));
		lookAther.setBackground(getResources().getDrawable(R.drawable.common_bigcircle_backgroud_red));
		TYPESIGIN = 1;
		isLoadMassage = true;
		if (isAtherOne) {
			currentIndex = atherIndex.get(atherIndex.size()-1);
			loadMessage("1");
			isAtherOne = false;
		}else {
			list=addCommentAther;
			adapter.notifyDataSetChanged();
		}
		
		
		break;
	// Row goods slots: the tag is the row position and the case picks the slot, 0 to 4.
	case R.id.iv_item_image1:
	case R.id.tv_item_text1:
		int position_1 = (Integer) v.getTag();
		JumpGoodsDetail(list.get(position_1).gettRandGoodListClass().get(0).getgId());
		break;
	case R.id.iv_item_image2:
	case R.id.tv_item_text2:
		int position_2= (Integer) v.getTag();
		JumpGoodsDetail(list.get(position_2).gettRandGoodListClass().get(1).getgId());
		break;
		case R.id.iv_item_image3:
	case R.id.tv_item_text3:
		int position_3 = (Integer) v.getTag();
		JumpGoodsDetail(list.get(position_3).gettRandGoodListClass().get(2).getgId());
		break;
		case R.id.iv_item_image4:
	case R.id.tv_item_text4:
		int position_4 = (Integer) v.getTag();
		JumpGoodsDetail(list.get(position_4).gettRandGoodListClass().get(3).getgId());
		break;
	case R.id.iv_item_image5:
	case R.id.tv_item_text5:
		int position_5 = (Integer) v.getTag();
		JumpGoodsDetail(list.get(position_5).gettRandGoodListClass().get(4).getgId());
		break;
	// A related-topic card opens another EmotionActivity for that topic id.
	case R.id.item3:
		int position5 = (Integer) v.getTag();
		Intent intentEmotion = new Intent(this,EmotionActivity.class);
    	intentEmotion.putExtra("EMOTION_ID", list.get(position5).getComClass().getComTId());
		intentTo(intentEmotion);
		break;
	default:
		break;
	}
}

/**
 * Shares only when the topic carries share info; both callbacks are empty, so the result is not
 * acted on.
 */
private  void toShareCricle() {
	if (qingGanDetailModel.getShareInfo()!=null) {
		ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack(){
			 
			@Override
			public void onComplete() {

			}
			
			@Override
			public void onFailure() {
				
			}
		};
		ShareUtil.shareToWXCircle(EmotionActivity.this, qingGanDetailModel.getShareInfo(), callBack);
	}
	
}
/**
 * Same as toShareCricle but uses the friend share target.
 */
final private  void toShareFriend() {
	if (qingGanDetailModel.getShareInfo()!=null) {
		ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack(){

			@Override
			public void onComplete() {
				
			}

			@Override
			public void onFailure() {
				
			}
			
		};
		ShareUtil.shareToWXFreind(EmotionActivity.this, qingGanDetailModel.getShareInfo(), callBack);
	}
	
	
}
/**
 * Ends with the soft keyboard hidden for v's window: it is first shown forced, then hidden through
 * v's token.
 */
private void keyBoardQuXiao(View v) {
	imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	imm.hideSoftInputFromWindow(v.getWindowToken(),0);
	
}

	/**
	 * Views of one list row. RlOne is a comment, RlTwo a goods strip of up to five slots, RlThree
	 * a related-topic card, and getView shows one of them per row.
	 */
	class ViewHolder{
		RelativeLayout RlOne,RlTwo,RlThree;
		TextView chuoChuan,hongbao;
		ImageView image1,image2,image3,image4,image5,ivPicture;
		TextView tv1,tv2,tv3,tv4,tv5;
		ImageView ivPhoto;
		TextView tvName;
		TextView tvContent;
		TextView reLation;//关系
		LinearLayout llPingLun;
		ImageView ivLiuYan;
		TextView tvTitle;
		TextView tvFenLei;
	}
	/**
	 * Adapter over the field `list`, so swapping that field and calling notifyDataSetChanged
	 * switches tabs. getItem and getItemId return placeholders; onItemClick does not use them.
	 */
	public class Myadapter extends BaseAdapter {
		

		@Override
		public int getCount() {
			return list.size();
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
		public View getView( int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row starts with all three layouts hidden. A recycled row is reset the same way
			// and its reply views are removed, so nothing from its previous position shows
			// through.
			if (convertView == null) {
				holder=new  ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.qinggan_listview_itemlayout, null);
				
				holder.RlOne = (RelativeLayout) convertView.findViewById(R.id.item1);
				holder.RlTwo = (RelativeLayout) convertView.findViewById(R.id.item2);
				holder.RlThree = (RelativeLayout) convertView.findViewById(R.id.item3);
				holder.image1 = (ImageView) convertView.findViewById(R.id.iv_item_image1);
				holder.image2 = (ImageView) convertView.findViewById(R.id.iv_item_image2);
				holder.image3 = (ImageView) convertView.findViewById(R.id.iv_item_image3);
				holder.image4 = (ImageView) convertView.findViewById(R.id.iv_item_image4);
				holder.image5 = (ImageView) convertView.findViewById(R.id.iv_item_image5);
				holder.tv5=(TextView) convertView.findViewById(R.id.tv_item_text5);
				holder.tv1=(TextView) convertView.findViewById(R.id.tv_item_text1);
				holder.tv2=(TextView) convertView.findViewById(R.id.tv_item_text2);
				holder.tv3=(TextView) convertView.findViewById(R.id.tv_item_text3);
				holder.tv4=(TextView) convertView.findViewById(R.id.tv_item_text4);
				holder.chuoChuan = (TextView) convertView.findViewById(R.id.tv_item_chuochuan);
				holder.hongbao = (TextView) convertView.findViewById(R.id.text_hongbao);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.ivPicture = (ImageView) convertView.findViewById(R.id.iv_item_picture);
				holder.tvFenLei = (TextView) convertView.findViewById(R.id.tv_item_classify);
				holder.ivPhoto = (ImageView) convertView.findViewById(R.id.iv_item_handPhoto);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_name);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_item_content);
				holder.reLation=(TextView) convertView.findViewById(R.id.tv_item_who);
				holder.llPingLun=(LinearLayout)  convertView.findViewById(R.id.ll_item_pinglun);
				holder.ivLiuYan = (ImageView) convertView.findViewById(R.id.iv_item_liuyan);
				holder.RlOne.setVisibility(View.GONE);
				holder.RlTwo.setVisibility(View.GONE);holder.RlThree.setVisibility(View.GONE);
				
				convertView.setTag(holder);
			   }else {
			   holder=(ViewHolder) convertView.getTag();
			   holder.llPingLun.removeAllViews();
			   holder.RlOne.setVisibility(View.GONE);holder.RlTwo.setVisibility(View.GONE);holder.RlThree.setVisibility(View.GONE);
			   }
			
			// The row type is picked in order: comment, then goods, then related topic. The rows
			// built in this file always set one of these three.
			if (list.get(position).gettCommentListClass() != null) {
				holder.RlOne.setVisibility(View.VISIBLE);
				holder.ivLiuYan.setOnClickListener(EmotionActivity.this);//留言
				holder.ivLiuYan.setTag(position);
				holder.tvContent.setText(list.get(position).gettCommentListClass()
						.getTcInfo());
				holder.tvName.setText(list.get(position).gettCommentListClass()
						.getuName());
				// Type "2" shows the red-packet marker and "1" hides it.
				if (list.get(position).gettCommentListClass().getTcType().equals("1")) {
					//普通评论
					holder.hongbao.setVisibility(View.GONE);
				} else if (list.get(position).gettCommentListClass().getTcType()
						.equals("2")) {
					//有红包
					holder.hongbao.setVisibility(View.VISIBLE);
				}
				// Relative time compares the formatted current and creation times field by field,
				// with year, month, day, hour and minute read at offsets 0, 5, 8, 11 and 14. The
				// first field that differs decides the label: written at hour 13 and now hour 15
				// on the same day gives "2小时前", and written at 23:50 with now 00:10 the next day
				// gives "1天前".
				String currentTime = DateUtil.formatDate(Long.valueOf(new Date()
						.getTime()));
				String currentnian = currentTime.substring(0, 4).toString(); // 年
				String currentyue = currentTime.substring(5, 7); // 月
				String currentri = currentTime.substring(8, 10); // 日
				String currentshi = currentTime.substring(11, 13);// 小时
				String currentfen = currentTime.substring(14, 16);// 分钟
				String writeTime = DateUtil.formatDate(Long.parseLong(list
						.get(position).gettCommentListClass().getTcCreateTime()));
				 String writenian = writeTime.substring(0, 4).toString(); // 年
				 String writeyue = writeTime.substring(5, 7); // 月
				 String writeri = writeTime.substring(8, 10); // 日
				 String writeshi = writeTime.substring(11, 13);// 小时
				 String writefen = writeTime.substring(14, 16);// 分钟
				 if (!currentnian.equals(writenian)) {
				 holder.chuoChuan
				 .setText(Long.parseLong(currentnian)
				 - Long.parseLong(writenian) + "年前");
				 } else if (!currentyue.equals(writeyue)) {
				 holder.chuoChuan
				      .setText(Long.parseLong(currentyue)
				    		 - Long.parseLong(writeyue) + "月前");
				 } else if (!currentri.equals(writeri)) {
				holder.chuoChuan
				.setText(Long.parseLong(currentri)
				 - Long.parseLong(writeri) + "天前");
				 } else if (!currentshi.equals(writeshi)) {
				 holder.chuoChuan
				 .setText(Long.parseLong(currentshi)
				 - Long.parseLong(writeshi) + "小时前");
				 } else if (!currentfen.equals(writefen)) {
				 holder.chuoChuan
				 .setText(Long.parseLong(currentfen)
				 - Long.parseLong(writefen) + "分钟前");
				 } else {
				 holder.chuoChuan.setText("刚刚");
				 }
				// The user's own comments are labelled; the user-type check below runs after this
				// and can overwrite the label.
				if (UserUtil.isUserLogin()) {
					if (UserUtil.getLoginUID().equals(list.get(position).gettCommentListClass()
							.getuAid())) {
						holder.reLation.setText("自己");
					}
				}
				
				
				
				// User type "1" sets the text but makes the label INVISIBLE, which keeps its
				// space; type "2" shows the source text.
				if (list.get(position).gettCommentListClass().getTcUserType()
						.equals("1")) {
					holder.reLation.setText("来自示例应用");
					holder.reLation.setVisibility(View.INVISIBLE);
				} else if (list.get(position).gettCommentListClass().getTcUserType()
						.equals("2")) {
					holder.reLation.setText("来自微信");				
				}
				// Without an avatar the default logo is shown.
				if (list.get(position).gettCommentListClass().getuAvatarQn()!=null&&
						!list.get(position).gettCommentListClass().getuAvatarQn().equals("")) {
					ImageLoadUtil.loadCirImage(QiniuUtil.getImageUrl(list.get(position).gettCommentListClass().getuAvatarQn()), holder.ivPhoto, R.drawable.loading, 0);
				}else {
					holder.ivPhoto.setImageResource(R.drawable.logo);
				}
				
				// Each reply to the comment becomes a "name:  text" line in the row's reply
				// container, which getView empties on recycle.
				if (list.get(position).gettCommentListClass().getTcRecommentList().size()!=0
						&&!list.get(position).gettCommentListClass().getTcRecommentList().isEmpty()) {
					for (int i = 0; i < list.get(position).gettCommentListClass().getTcRecommentList().size(); i++) {
						View v = getLayoutInflater().inflate(R.layout.reply_layout, null);
						TextView tvContent=(TextView) v.findViewById(R.id.reply_context);
						tvContent.setBackgroundColor(getResources().getColor(R.color.cut_line));
						tvContent.setText(list.get(position).gettCommentListClass().getTcRecommentList().get(i).getrName() +":  "+list.get(position).gettCommentListClass().getTcRecommentList().get(i).getrInfo());
						holder.llPingLun.addView(v);
					}
					
				}
		    }
		    else if (list.get(position).gettRandGoodListClass() != null) {
				if (list.get(position).gettRandGoodListClass().size() != 0) {
					holder.RlTwo.setVisibility(View.VISIBLE);
					loadPicture(holder.image1,holder.tv1 , 0, position, list, null);
					loadPicture(holder.image2,holder.tv2,1, position, list, null);
					loadPicture(holder.image3,holder.tv3,2, position, list, null);
					loadPicture(holder.image4,holder.tv4, 3, position, list, null);
					loadPicture(holder.image5,holder.tv5, 4, position, list, null);
				}
		    } 
			else if (list.get(position).getComClass().getComTId()!=null) {
				holder.RlThree.setVisibility(View.VISIBLE);
				holder.tvTitle.setText("#"+list.get(position).getComClass().getComTTitle()+"#");
				ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(list.get(position).getComClass().getComTImg(), 120), holder.ivPicture);
				holder.tvFenLei.setText(list.get(position).getComClass().getComTTag());
				holder.RlThree.setOnClickListener(EmotionActivity.this);
				holder.RlThree.setTag(position);
			}
			
				
			return convertView;
		}

	}

@SuppressWarnings("deprecation")
public void addHuiFu(String tcId,final String content){
	// Posts a reply to comment tcId. On success the reply is inserted at the head of the comment
	// at row `position`, read when the response arrives, so it lands where the reply overlay was
	// opened.
	EncryptRequestParams params = new EncryptRequestParams();
	params.put("tcId", tcId);
	params.put("uAid", UserUtil.getLoginUID());
	params.put("trInfo", content);
	lp = LoadingProgressDialog.show(this, "正在加载");
	HttpRequestUtil.requestFromURL("https://api.app-host.example/addTopicRecomment", params.getRequestParams(),new JsonHttpResponseHandler(){

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			lp.dismiss();
			try {
				int code = response.getInt("code");
				if (code==0) {
					TCommentListClass.TcRecommentList tcRecommentList= (new TCommentListClass()).new TcRecommentList();
					tcRecommentList.setrName(UserUtil.getLoginUserInfo().getuName());
					tcRecommentList.setrInfo(content);
					// The money is set to "0" for a locally added reply.
					tcRecommentList.setrMoney("0");
					list.get(position).gettCommentListClass().getTcRecommentList().add(0,tcRecommentList);
					adapter.notifyDataSetChanged();
					
					ToastUtil.shortShow("评论成功");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
			ToastUtil.shortShow("网络访问失败，请稍后重试");
			lp.dismiss();
		}
		@Override
		public void onFinish() {
			super.onFinish();
			lp.dismiss();
		}
		
		
		
		
	});
}

@SuppressWarnings("deprecation")
public void voteResult(int position) {
	
	EncryptRequestParams params = new EncryptRequestParams();
	// Sends the chosen option's id. The outcome is shown by loadProgressBar: with the user's vote
	// added on code 0, and with the server counts as they are otherwise.
	params.put("tvId", qingGanDetailModel.gettVoteList().get(position).getTvId());
	params.put("uAid", UserUtil.getLoginUID());
	lp = LoadingProgressDialog.show(this, "正在加载");
	HttpRequestUtil.requestFromURL("https://api.app-host.example/addTopicVoteRecord",params.getRequestParams(),new JsonHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			lp.dismiss();
			// Keeps the guard set after any server answer, so a further tap shows the warning.
			isOne = false;
			try {
				int code = response.getInt("code");
				if (code==0) {
						loadProgressBar(position, 1);
				}else {
					ToastUtil.shortShow("请勿重复投票");
					loadProgressBar(position, 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
			lp.dismiss();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			lp.dismiss();
		}
		
		
	});
	
}
/**
 * 对百分比进行操作
 */
private void loadProgressBar(int position,int size) {
	// Total is the sum of all option counts parsed from strings. size 0 shows the counts as given,
	// with options whose tvTag is set drawn in the highlight style. size 1 adds one vote to the
	// option at position and one to the total.
	int all = 0;
	for (int i = 0; i < qingGanDetailModel.gettVoteList().size(); i++) {
		int currentDigit=Integer.parseInt(qingGanDetailModel.gettVoteList().get(i).getVoteCount());
		all +=currentDigit;
	}
	int t;
	if (size == 0) {
		for (int i = 0; i < qingGanDetailModel.gettVoteList().size(); i++) {
			
			t =Integer.parseInt(qingGanDetailModel.gettVoteList().get(i).getVoteCount());
			if (qingGanDetailModel.gettVoteList().get(i).getTvTag()!=null) {
				progressBars.get(i).setProgressDrawable(getResources().getDrawable(R.drawable.progres_light_red_style));
				progressBars.get(i).setProgress(formatInt(qingGanDetailModel.gettVoteList().get(i).getVoteCount(),size));
			}else {
				progressBars.get(i).setProgress(formatInt(qingGanDetailModel.gettVoteList().get(i).getVoteCount(),size));
			}
			texts.get(i).setText(qingGanDetailModel.gettVoteList().get(i).getTvInfo()+"\n"+formatString((float)t/(float)all)+"%  ("+t+"人)");progressBars.get(i).setMax(all);
		}
	}else {
		// Example: counts 3 and 1 give a total of 4. Voting for option 0 gives a total of 5,
		// option 0 becomes 4 ("80.00%  (4人)") and option 1 stays 1 ("20.00%  (1人)").
		all++;
		for(int i = 0;i<qingGanDetailModel.gettVoteList().size();i++) {
			if (i==position) {
				t=Integer.parseInt(qingGanDetailModel.gettVoteList().get(i).getVoteCount())+size;
				progressBars.get(i).setProgressDrawable(getResources().getDrawable(R.drawable.progres_light_red_style));
				progressBars.get(i).setProgress(formatInt(qingGanDetailModel.gettVoteList().get(i).getVoteCount(),size));
			}else {
				t =Integer.parseInt(qingGanDetailModel.gettVoteList().get(i).getVoteCount());
				progressBars.get(i).setProgress(formatInt(qingGanDetailModel.gettVoteList().get(i).getVoteCount(),0));
			}
			texts.get(i).setText(qingGanDetailModel.gettVoteList().get(i).getTvInfo()+"\n"+formatString((float)t/(float)all)+"%  ("+t+"人)");progressBars.get(i).setMax(all);
		}
	}
}
/**
 * Ratio to percent with two decimals; 0.8 becomes "80.00".
 */
private String formatString(float f) {
	DecimalFormat df = new DecimalFormat("0.00");
	String f1 = String.valueOf(df.format(f*100));
	return f1;
}
/**
 * Parses the count and adds f to it, so "3" with 1 gives 4.
 */
private int formatInt(String s,int f) {
	int currentDigit = Integer.parseInt(s);
	f = f+ currentDigit;
	return f;
}

/**
 * Page number sent by the next loadMessage call; callers set it from a tab history, or to 1, just
 * before calling.
 */
private int currentIndex;
/**
 * Set false when a page comes back empty, which stops scroll-triggered loading. Tab switches and
 * onResume set it back to true.
 */
public boolean isLoadMassage = true;
private void loadMessage(String i) {
	// The previous dialog is closed before the field is replaced, so a new request does not leave
	// an old dialog on screen.
	if (lp != null) {
		lp.dismiss();
	}
	EncryptRequestParams params = new EncryptRequestParams();
	params.put("uAid", UserUtil.getLoginUID());
	params.put("tId", EMOTION_ID);
	params.put("pageIndex", currentIndex);
	params.put("vType", i);
	// Page size 10 matches the check below that treats a page of exactly 10 as possibly followed
	// by more.
	params.put("pageSize", "10");
	lp = LoadingProgressDialog.show(this, "正在加载");
	HttpRequestUtil.requestFromURL("https://api.app-host.example/viewTopicComment",params.getRequestParams(),new JsonHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			super.onSuccess(statusCode, headers, response);
			lp.dismiss();
			try {
				int code = response.getInt("code");
				if (code==0) {
					Type typeOfT = new TypeToken<QingGanGoodList>(){}.getType();
					Gson gson = new GsonBuilder().create();
					final QingGanGoodList qingGanGoodList = gson.fromJson(response.getString("data"),typeOfT);
					List<AddCommentSize> 
					tLists= new ArrayList<AddCommentSize>();
					for (int i = 0; i < qingGanGoodList.gettCommentList().size(); i++) {
						AddCommentSize addCommentSize = new AddCommentSize();
						addCommentSize.settCommentListClass(qingGanGoodList.gettCommentList().get(i));
						tLists.add(addCommentSize);
					}
					// Same extra-row rule as getData: after a full page, append random goods or
					// else a related-topic card.
					if ( qingGanGoodList.gettCommentList().size()==10) {
						if (qingGanGoodList.gettRandGoodsList()!=null) {
							AddCommentSize addCommentSize = new AddCommentSize();
							addCommentSize.settRandGoodListClass(qingGanGoodList.gettRandGoodsList());
							tLists.add(addCommentSize);
						}else {
							AddCommentSize addCommentSize = new AddCommentSize();
							ComClass comClass = new ComClass();
							comClass.setComTTitle(qingGanGoodList.getComTTitle());
							comClass.setComTId(qingGanGoodList.getComTId());
							comClass.setComTImg(qingGanGoodList.getComTImg());
							comClass.setComTTag(qingGanGoodList.getComTTag());
							addCommentSize.setComClass(comClass);
							tLists.add(addCommentSize);
						}
					}
			// The page goes to the list for the requested vType, and that list becomes the
			// displayed one.
			if (i.equals("3")) {
				tNewCommentLists.addAll(tLists);
				list=tNewCommentLists;
			}else if (i.equals("2")) {
				addCommentMy.addAll(tLists);
				list=addCommentMy;
				
			}else if(i.equals("1")){
				addCommentAther.addAll(tLists);
				list=addCommentAther;
			}
			adapter.notifyDataSetChanged();
					// A non-empty page records currentIndex+1 in the history for the current
					// TYPESIGIN value at response time. For example, page 2 on the "all" tab
					// appends 3. An empty page ends loading for the tab.
					if (qingGanGoodList.gettCommentList().size()!=0) {
						int t = currentIndex +1;
						if (TYPESIGIN == 2) {
							zijiIndex.add(t);
						}else if (TYPESIGIN ==1) {
							atherIndex.add(t);
						}else {
							allIndex.add(t);
						}
						tvListviewFooter.setText("上拉加载更多");
					}else {
						isLoadMassage = false;
						tvListviewFooter.setText("没有更多了");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			super.onFailure(statusCode, headers, responseString, throwable);
			ToastUtil.shortShow("网络访问失败，请稍后重试");
			lp.dismiss();
		}

		@Override
		public void onFinish() {
			super.onFinish();
			lp.dismiss();
		}

		
	});
	
	
}
@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	// A row tap only closes the keyboard and hides the comment input bar.
	keyBoardQuXiao(view);
	llPointSend.setVisibility(View.GONE);
}

}
