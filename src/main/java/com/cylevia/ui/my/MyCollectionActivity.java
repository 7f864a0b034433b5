/*
 * Shows the user's collected items in two tabs. The left tab (`list` 0) holds goods; the right tab
 * (`list` 1) holds topic kinds followed by specials. Every `onResume` reads the starting tab from
 * the "curTab" extra and refetches the collection. `getData` splits the reply into three lists and
 * calls `dataInflate`, which styles the tabs, shows one list or the empty placeholder, and
 * installs fresh adapters. Tab clicks repeat that styling on the lists already held, without
 * fetching. Image taps carry ids in view tags and are routed through `onClick` to detail screens;
 * topic rows are opened through `onItemClick`.
 */
package com.cylevia.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.ImageLoadUtil;
import com.kr.util.QiniuUtil;
import com.kr.util.ToastUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.GoodsDetailModel;
import com.cylevia.model.MyCollectionModel;
import com.cylevia.model.SpecialModel;
import com.cylevia.ui.look.GoodsDetailActivity2;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.my.qinggan.EmotionTypeActivity;
import com.cylevia.ui.sj.SpecialActivity2;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private TextView leftTagTV = null;
	private TextView rightTagTV = null;
	private ListView specialListView = null;
	private ListView goodsListView = null;
	private LinearLayout noCollection = null;
	/**
	 * Topic image size, computed once in `initView` and used only by `SpecialAdapter`.
	 */
	private int width = 0;
	private int height = 0;
	private List<MyCollectionModel> mData = new ArrayList<MyCollectionModel>(); 
	private List<SpecialModel> mSpecialList = new ArrayList<SpecialModel>(); 
	private List<GoodsDetailModel> mGoodsList = new ArrayList<GoodsDetailModel>(); 
	private List<MyCollectionModel.TopicKindLst> topicKindLst = new ArrayList<MyCollectionModel.TopicKindLst>(); 
	/**
	 * Current tab: 0 is goods, 1 is specials and topics. Any other value leaves tab styling and
	 * list visibility as the layout set them.
	 */
	private int list =0;
	
	final Gson gson = new GsonBuilder().create();
	/**
	 * The `TypeToken` keeps the generic element type, so Gson builds `MyCollectionModel` objects
	 * rather than plain maps.
	 */
	final Type modelType = new TypeToken<List<MyCollectionModel>>() {}.getType();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_list);
		initView();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Read from the launching intent on every resume, so a tab picked by clicking is replaced
		// by this value when the screen returns. The default 110 matches neither tab.
		list = this.getIntent().getIntExtra("curTab", 110);
		// Refetching on each resume lets changes made on detail screens show up here.
		getData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	private void initView() {
		TextView cnTitleTv = (TextView) this.findViewById(R.id.title_text);
		cnTitleTv.setText("我哒收藏");
		this.findViewById(R.id.toBack).setOnClickListener(this);
		
		leftTagTV = (TextView) this.findViewById(R.id.leftTab);
		leftTagTV.setOnClickListener(this);
		rightTagTV = (TextView) this.findViewById(R.id.rightTab);
		rightTagTV.setOnClickListener(this);
		this.findViewById(R.id.gotoLook).setOnClickListener(this);
		
		// For example, with a 1080 px screen and `dip_20` at 40 px: width = 648 − 40 = 608, and
		// height = (608/5)*3 = 121*3 = 363 (integer division).
		width = AppRunData.SCREEN_WIDTH*3/5 - 
				this.getResources().getDimensionPixelSize(R.dimen.dip_20);
		height = (width/5)*3;
		specialListView = (ListView) this.findViewById(R.id.specialListView);
		goodsListView = (ListView) this.findViewById(R.id.goodsListView);
		
		noCollection = (LinearLayout) this.findViewById(R.id.no_collection);
		
	}
	private void dataInflate() {
		if (list == 0) {
			leftTagTV.setBackgroundResource(R.drawable.look_tag_left_focus);
			leftTagTV.setTextColor(this.getResources().getColor(R.color.white));
			rightTagTV.setBackgroundResource(R.drawable.look_tag_right_blur);
			rightTagTV.setTextColor(this.getResources().getColor(R.color.black));
			if(mGoodsList != null && mGoodsList.size() == 0){
				specialListView.setVisibility(View.GONE);
				goodsListView.setVisibility(View.GONE);
				noCollection.setVisibility(View.VISIBLE);
				
			}else{
				specialListView.setVisibility(View.GONE);
				goodsListView.setVisibility(View.VISIBLE);
				noCollection.setVisibility(View.GONE);
			}
			
		}else if(list == 1){
			leftTagTV.setBackgroundResource(R.drawable.look_tag_left_blur);
			leftTagTV.setTextColor(this.getResources().getColor(R.color.black));
			rightTagTV.setBackgroundResource(R.drawable.look_tag_right_focus);
			rightTagTV.setTextColor(this.getResources().getColor(R.color.white));
			// The right tab counts as empty only when both specials and topic kinds are empty.
			if(mSpecialList != null && mSpecialList.size() == 0 && topicKindLst != null && topicKindLst.size() == 0){
				specialListView.setVisibility(View.GONE);
				goodsListView.setVisibility(View.GONE);
				noCollection.setVisibility(View.VISIBLE);
				
			}else{
				specialListView.setVisibility(View.VISIBLE);
				goodsListView.setVisibility(View.GONE);
				noCollection.setVisibility(View.GONE);
			}
		}
		// New adapters are set on each call, so both lists read the current data. Goods rows get
		// no item listener; their taps arrive through the image click listeners.
		goodsListView.setAdapter(new GoodsAdapter());
		specialListView.setAdapter(new SpecialAdapter());
		specialListView.setOnItemClickListener(this);
	}
	
	private void getData(){
		HttpRequestUtil.requestFromURL("https://api.shop.example/viewCollection", new EncryptRequestParams().getRequestParams(), new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				try {
					int code = response.getInt("code");
					if (code == 0) {
						// Each entry's crType selects which list it fills: "1" fills goods, "2"
						// fills specials and topic kinds. With several entries of one type, the
						// last one wins. Lists not present in the reply are left empty.
						mData = gson.fromJson(response.getJSONObject("data").getString("collectionLst"), modelType);
						mGoodsList = new ArrayList<GoodsDetailModel>();
						mSpecialList = new ArrayList<SpecialModel>();
						topicKindLst = new ArrayList<MyCollectionModel.TopicKindLst>();
						for (MyCollectionModel mcm : mData) {
							if("1".equals(mcm.getCrType())){
								mGoodsList = mcm.getGoodsLst();
							}else if("2".equals(mcm.getCrType())){
								mSpecialList = mcm.getSpecialLst();
								topicKindLst = mcm.getTopicKindLst();
							}
						}
						// Views are refreshed only on code 0. A failed or unparsable reply leaves
						// the previous lists and views as they were.
						dataInflate();
					}else{
						ToastUtil.shortShow(response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		// Same styling as `dataInflate` for the goods tab, using the lists already loaded. It does
		// not refetch or reset adapters.
		case R.id.leftTab:
			leftTagTV.setBackgroundResource(R.drawable.look_tag_left_focus);
			leftTagTV.setTextColor(this.getResources().getColor(R.color.white));
			rightTagTV.setBackgroundResource(R.drawable.look_tag_right_blur);
			rightTagTV.setTextColor(this.getResources().getColor(R.color.black));
			if(mGoodsList.size() == 0){
				specialListView.setVisibility(View.GONE);
				goodsListView.setVisibility(View.GONE);
				noCollection.setVisibility(View.VISIBLE);
				
			}else{
				specialListView.setVisibility(View.GONE);
				goodsListView.setVisibility(View.VISIBLE);
				noCollection.setVisibility(View.GONE);
			}
			list = 0;
			break;
		case R.id.rightTab:
			leftTagTV.setBackgroundResource(R.drawable.look_tag_left_blur);
			leftTagTV.setTextColor(this.getResources().getColor(R.color.black));
			rightTagTV.setBackgroundResource(R.drawable.look_tag_right_focus);
			rightTagTV.setTextColor(this.getResources().getColor(R.color.white));
			if(mSpecialList.size() == 0 && topicKindLst.size() == 0){
				specialListView.setVisibility(View.GONE);
				goodsListView.setVisibility(View.GONE);
				noCollection.setVisibility(View.VISIBLE);
				
			}else{
				specialListView.setVisibility(View.VISIBLE);
				goodsListView.setVisibility(View.GONE);
				noCollection.setVisibility(View.GONE);
			}
			list = 1;
			break;
		// The tag holds the goods id that `GoodsAdapter.getView` stored on this image.
		case R.id.gImage1:
			String gId1 = (String) v.getTag();
			jumpToGoodsDetail(gId1);
			break;
		case R.id.gImage2:
			String gId2 = (String) v.getTag();
			jumpToGoodsDetail(gId2);
			break;
		// The tag holds the special's `sId`, set in `SpecialAdapter.getView`.
		case R.id.specialImage:
			String gId3 = (String) v.getTag();
			jumpToSpecial(gId3);
			break;

		// `MainActivity.TO_INDEX` is set statically before `MainActivity` is brought to the front:
		// 2 from the goods tab, 0 from the specials tab. Any other `list` value does nothing.
		case R.id.gotoLook:
			if(list == 0){
				Intent intent1 = new Intent();
				MainActivity.TO_INDEX = 2;
				intent1.setClass(MyCollectionActivity.this, MainActivity.class);
				intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent1);
			}else if(list == 1){
				Intent intent2 = new Intent();
				MainActivity.TO_INDEX = 0;
				intent2.setClass(MyCollectionActivity.this, MainActivity.class);
				intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intentTo(intent2);
			}
			break;
			
		default:
			break;
		}
	}
	/**
	 * 跳到专题详情
	 * @param sId
	 */
	private void jumpToSpecial(String sId) {
		Intent intent = new Intent();
		intent.setClass(MyCollectionActivity.this, SpecialActivity2.class);
		intent.putExtra("sId", sId);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentTo(intent);
	}
	private void jumpToTopic(int position){
		Intent intent = new Intent();
		intent.setClass(MyCollectionActivity.this, EmotionTypeActivity.class);
		// `position` indexes `topicKindLst` directly, because topic rows occupy the first
		// positions of the special list.
		intent.putExtra(EmotionTypeActivity.TKID, topicKindLst.get(position).getTkId());
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentTo(intent);
	}
	/**
	 * 跳到商品详情
	 * @param gId 商品id
	 */
	private void jumpToGoodsDetail(String gId) {
		Intent intent = new Intent();
		intent.setClass(MyCollectionActivity.this, GoodsDetailActivity2.class);
		intent.putExtra(GoodsDetailActivity2.EXTRA_GOODS_ID, gId);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intentTo(intent);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only topic rows open here. For example, with 2 topics and 3 specials, positions 0–1 open
		// a topic and positions 2–4 are ignored, since those special rows open through their image
		// click.
		if(position < topicKindLst.size()){
			this.jumpToTopic(position);
		}
		
	}
	
	class GoodsAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Two goods per row, so the row count is n/2 rounded up: 5 goods give 3 rows, 4 give
			// 2.
			int count = mGoodsList.size();
			if(count%2 ==1){
				count = count/2+1;
			}else{
				count = count/2;
			}
			return count;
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
			Hold holder = null;
			if(convertView == null){
				convertView = View.inflate(MyCollectionActivity.this,R.layout.look_main_item , null);
				holder = new Hold();
				holder.gImage1 = (ImageView) convertView.findViewById(R.id.gImage1);
				holder.gImage2 = (ImageView) convertView.findViewById(R.id.gImage2);
				holder.gTitle1 = (TextView) convertView.findViewById(R.id.gTitle1);
				holder.gTitle2 = (TextView) convertView.findViewById(R.id.gTitle2);
				holder.gPrice1 = (TextView) convertView.findViewById(R.id.gPrice1);
				holder.gPrice2 = (TextView) convertView.findViewById(R.id.gPrice2);
				holder.item2 = (LinearLayout) convertView.findViewById(R.id.item2);
				
				convertView.setTag(holder);
				holder.gImage1.setOnClickListener(MyCollectionActivity.this);
				holder.gImage2.setOnClickListener(MyCollectionActivity.this);
			}else{
				holder = (Hold) convertView.getTag();
			}
			// Row p shows goods 2p and 2p+1. With 5 goods, row 2 shows index 4, and the second
			// slot is null because index 5 is past the end.
			GoodsDetailModel gdm1 = mGoodsList.get(position*2);
			GoodsDetailModel gdm2 = (position*2+1) > mGoodsList.size()-1 ? null :mGoodsList.get(position*2+1);
			
			// Square image side: half of the screen width minus `dip_1`. For example, (1080 − 3)/2
			// = 538.
			int imageWH = (AppRunData.SCREEN_WIDTH-MyCollectionActivity.this.getResources().getDimensionPixelSize(R.dimen.dip_1))/2;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.gImage1.getLayoutParams();
			lp.height = imageWH;
			holder.gImage1.setLayoutParams(lp);
			// Both images share the same `LayoutParams` object, so they get the same height.
			holder.gImage2.setLayoutParams(lp);
			
			ImageLoadUtil.loadImage(QiniuUtil.getCompressImageUrl(gdm1.getIndexImgUrl(),imageWH,imageWH), holder.gImage1);
			holder.gImage1.setTag(gdm1.getgId());
			holder.gTitle1.setText(gdm1.getgTitle()+"\n");
			holder.gPrice1.setText("￥ "+gdm1.getgPrice());
			if(gdm2 !=null){
				ImageLoadUtil.loadImage(QiniuUtil.getCompressImageUrl(gdm2.getIndexImgUrl(),imageWH,imageWH), holder.gImage2);
				holder.gImage2.setTag(gdm2.getgId());
				holder.gTitle2.setText(gdm2.getgTitle()+"\n");
				holder.gPrice2.setText("￥ "+gdm2.getgPrice());
				
				// Rows are recycled, so a row hidden for an odd last item must be made visible
				// again.
				holder.gImage2.setVisibility(View.VISIBLE);
				holder.gTitle2.setVisibility(View.VISIBLE);
				holder.gPrice2.setVisibility(View.VISIBLE);
				holder.item2.setVisibility(View.VISIBLE);
				
			}else{
				// `INVISIBLE` keeps the empty half's space in the row, unlike `GONE`.
				holder.gImage2.setVisibility(View.INVISIBLE);
				holder.gTitle2.setVisibility(View.INVISIBLE);
				holder.gPrice2.setVisibility(View.INVISIBLE);
				holder.item2.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		
		class Hold{
			ImageView gImage1,gImage2;
			TextView  gTitle1,gTitle2,gPrice1,gPrice2;
			LinearLayout item2;
		}
		
	}
	class SpecialAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// Topic kinds come first, then specials, in one list.
			return mSpecialList.size()+topicKindLst.size();
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Type 0 is a topic row and type 1 a special row; `getView` and `onItemClick` rely on
			// this order.
			return position<topicKindLst.size() ? 0 : 1 ;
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
			ViewHolder holder = null;
			// A new row is inflated on every call and `convertView` is not reused, so the holder
			// always matches the row's type.
			if (this.getItemViewType(position) == 1) {
				convertView = View.inflate(MyCollectionActivity.this,R.layout.my_collection_list_item, null);
				holder = new ViewHolder();
				holder.specialImage = (ImageView) convertView.findViewById(R.id.specialImage);
			} else {
				convertView = View.inflate(MyCollectionActivity.this,R.layout.list_item_topic_activity, null);
				holder = new ViewHolder();
				holder.topicImg = (ImageView) convertView.findViewById(R.id.topicImg);
				holder.headline = (TextView) convertView.findViewById(R.id.headline);
				holder.howManyPeople = (TextView) convertView.findViewById(R.id.howManyPeople);
			}
			
			if (this.getItemViewType(position) == 1) {
				// Special index is the position minus the topic count. For example, with 2 topics,
				// position 2 is special 0.
				SpecialModel sm = mSpecialList.get(position - topicKindLst.size());
				String iurl = QiniuUtil.getImageUrl(sm.getsHeadImg(), AppRunData.SCREEN_WIDTH);
				ImageLoadUtil.loadImage(iurl, holder.specialImage);
				holder.specialImage.setTag(sm.getsId());
				// The image tap is handled in `onClick` under `R.id.specialImage`, which opens the
				// special by the tagged id.
				holder.specialImage.setOnClickListener(MyCollectionActivity.this);
				
			} else {
				MyCollectionModel.TopicKindLst tk = topicKindLst.get(position);
				holder.headline.setText(tk.getTkTitle());
				holder.howManyPeople.setText("已有"+tk.getViewCount()+"人参与评论");
				
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.topicImg.getLayoutParams(); 
				// Applies the `width` and `height` computed in `initView` to the topic image.
				params.height = height;
				params.width = width;
				holder.topicImg.setLayoutParams(params);

				ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(tk.getTkImg(), width),holder.topicImg);
			}
			
			return convertView;
		}

	}
	/**
	 * One holder serves both row types; only the fields for the row's own type are filled.
	 */
	class ViewHolder {
		ImageView topicImg,specialImage;
		TextView headline;
		TextView howManyPeople;
	}

	
}
