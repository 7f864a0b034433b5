/*
 * Shows one product's detail page. It reads a goods id or sku id from the launching intent and
 * fetches the product from one of two endpoints. The parsed model then fills a header holding a
 * looping image pager, title, price, reason text and tags, plus a list of description images. The
 * collect, get-it and buy buttons are wired only after that model arrives, and collect and get-it
 * send a logged-out user to the main screen. VPAdapter wraps the roll images with one extra page
 * at each end so swiping past either edge jumps back into the real range.
 */
package com.cylevia.ui.look;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.model.TaokeParams;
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
import com.cylevia.ui.common.WebviewActivity;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.sj.MakeSajiaoStyleActivity;
import com.cylevia.ui.sj.SajiaoSetActivity;
import com.cylevia.util.UserUtil;
import com.squareup.picasso.Transformation;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.next.tagview.TagCloudView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 * 
 */
public class GoodsDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra keys read in onCreate and onNewIntent; a non-empty gId takes priority over
	 * skuId when choosing the request in getData.
	 */
	public static String EXTRA_GOODS_ID = "gId";
	public static String EXTRA_GOODS_SKUID = "skuId";
	public static String EXTRA_GOODS_SOURCE = "0";
	private LinearLayout viewIndicatorLL;
	private ImageView[] indicatorIVs;
	private ImageView[] pageImageIVs;
	/**
	 * Roll-image URLs in server order; indicatorIVs has one dot per URL, while pageImageIVs has
	 * two extra wrap pages.
	 */
	private String[] pageImageUrls;
	private ViewPager viewPager;
	private ListView listView;
	private View listHeader;

	private ImageView collectIV;

	/**
	 * Replaced by the server's gId after each successful load, so collect and later requests use
	 * the id the server returned.
	 */
	private String gId = "";
	private String skuId = "";
	private String gSource = "";
	/**
	 * Starts as an empty model and is replaced wholesale by the Gson result in getData.
	 */
	private GoodsDetailModel goodsDetail = new GoodsDetailModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gId = getIntent().getStringExtra(EXTRA_GOODS_ID);
		skuId = getIntent().getStringExtra(EXTRA_GOODS_SKUID);
		gSource = getIntent().getStringExtra(EXTRA_GOODS_SOURCE);

		// Requests the product; the views are filled only when the success callback calls
		// dataInflateView.
		getData();
		setContentView(R.layout.look_goods_detail);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updates the stored intent so getIntent below reads the new extras rather than the ones
		// from the first launch.
		setIntent(intent);

		gId = getIntent().getStringExtra(EXTRA_GOODS_ID);
		skuId = getIntent().getStringExtra(EXTRA_GOODS_SKUID);
		gSource = getIntent().getStringExtra(EXTRA_GOODS_SOURCE);
		// Reloads for the new product; a successful response rebuilds the pager and list adapters.
		getData();
	}

	private void initView() {
		findViewById(R.id.toBack).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listView);
		listHeader = View.inflate(this, R.layout.look_goods_detail_header, null);
		// The header scrolls together with the description images because it is a ListView header,
		// not a fixed view.
		listView.addHeaderView(listHeader);
		listView.addFooterView(View.inflate(this,
				R.layout.common_space_footer, null));
		RelativeLayout viewpageParent = (RelativeLayout) listHeader
				.findViewById(R.id.viewpageParent);
		android.view.ViewGroup.LayoutParams lp = viewpageParent
				.getLayoutParams();
		// Makes the pager area square at full screen width.
		lp.width = AppRunData.SCREEN_WIDTH;
		lp.height = AppRunData.SCREEN_WIDTH;
		viewpageParent.setLayoutParams(lp);
		collectIV = (ImageView) findViewById(R.id.collect);
		viewPager = (ViewPager) listHeader.findViewById(R.id.viewpage);
		viewIndicatorLL = (LinearLayout) listHeader
				.findViewById(R.id.viewIndicator);

	}

	/**
	 * Fills the page from goodsDetail. The buy button appears only for source "1" or "2", which
	 * are the two cases buyIt handles.
	 */
	private void dataInflateView() {
		findViewById(R.id.getIt).setVisibility(View.VISIBLE);
		findViewById(R.id.getIt).setOnClickListener(this);
		
		if("1".equals(goodsDetail.getgSource())||"2".equals(goodsDetail.getgSource())){
			findViewById(R.id.buyIt).setVisibility(View.VISIBLE);
			findViewById(R.id.buyIt).setOnClickListener(this);
		}
		refreshRollPager();
		TextView gTitleTV = ((TextView) listHeader.findViewById(R.id.gTitle));
		TextView gPriceTV = ((TextView) listHeader.findViewById(R.id.gPrice));
		TextView gContentTV = ((TextView) listHeader.findViewById(R.id.gContent));

		gTitleTV.setText(goodsDetail.getgTitle());
		gPriceTV.setText("￥"+goodsDetail.getgPrice());
		// An empty recommendation hides the text view instead of showing the label alone.
		if (TextUtils.isEmpty(goodsDetail.getgRecommendInfo())) {
			gContentTV.setVisibility(View.GONE);
		} else {
			gContentTV.setText("推荐理由："+goodsDetail.getgRecommendInfo());
		}
		listView.setAdapter(new ListviewAdapter());
		changCollect(goodsDetail.getCollectFlg());
		collectIV.setVisibility(View.VISIBLE);
		collectIV.setOnClickListener(this);
		// A comma list such as "a,b" becomes two tags; with no specials the whole tag section is
		// hidden.
		if(!TextUtils.isEmpty(goodsDetail.getgSpecials())){
			String tagStr = goodsDetail.getgSpecials();
			if (!TextUtils.isEmpty(tagStr)) {
				String[] tags = tagStr.split(",");
				List<String> tagList = Arrays.asList(tags);
				TagCloudView tagCloudView1 = (TagCloudView) listHeader.findViewById(R.id.tag_cloud_view);
				tagCloudView1.setTags(tagList);
			}
		}else{
			listHeader.findViewById(R.id.goodSpecial).setVisibility(View.GONE);
		}
		

	}

	/**
	 * Rebuilds the indicator dots and the wrapped page views from the roll pictures; a null list
	 * is treated as zero pictures, which leaves no pages.
	 */
	private void refreshRollPager() {
	    
		int count;
		if(goodsDetail.getGoodsRollPic()==null){
			count=0;
		}else{
			count = goodsDetail.getGoodsRollPic().size();
		}
		pageImageUrls = new String[count];

		for (int i = 0; i < count; i++) {
			pageImageUrls[i] = goodsDetail.getGoodsRollPic().get(i).getGpImgUrl();
		}

		// Clears dots from any earlier load, for example after onNewIntent.
		viewIndicatorLL.removeAllViews();
		indicatorIVs = new ImageView[pageImageUrls.length];
		for (int i = 0; i < indicatorIVs.length; i++) {
			int size = getResources().getDimensionPixelSize(R.dimen.dip_6);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(lp);
			indicatorIVs[i] = imageView;
			if (i == 0) {
				indicatorIVs[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				indicatorIVs[i]
						.setBackgroundResource(R.drawable.page_indicator);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					size, size);
			// Each dot's left margin equals its size, giving even spacing.
			layoutParams.leftMargin = size;
			viewIndicatorLL.addView(imageView, layoutParams);
		}
		// 首尾各多一页，用于循环滚动
		pageImageIVs = new ImageView[pageImageUrls.length == 0 ? 0 : pageImageUrls.length + 2];
		// With 3 URLs there are 5 pages, showing images 2,0,1,2,0: page 0 copies the last image
		// and the final page copies the first.
		for (int i = 0; i < pageImageIVs.length; i++) {
			int imgI;
			if (i == 0) {
				imgI = pageImageUrls.length - 1;
			} else if (i == (pageImageIVs.length - 1)) {
				imgI = 0;
			} else {
				imgI = i - 1;
			}
			ImageView imageView = new ImageView(this);
			pageImageIVs[i] = imageView;
			ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(pageImageUrls[imgI],
					AppRunData.SCREEN_WIDTH), pageImageIVs[i], R.drawable.loading);
		}
		VPAdapter vpAdapter = new VPAdapter();
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(vpAdapter);
		// Page 1 holds the first real image, so the pager opens on it rather than on the wrap
		// page.
		viewPager.setCurrentItem(1);
	}

	/**
	 * Chooses the request by which id is present: with no gId, the sku endpoint is called with
	 * skuId and the source value as searchFlg; otherwise the goods endpoint is called with gId.
	 * With both ids empty nothing is requested.
	 */
	private void getData() {

		if (TextUtils.isEmpty(gId) && TextUtils.isEmpty(skuId)) {
			return;
		}
		EncryptRequestParams params = new EncryptRequestParams();
		String httpUrl;
		if (TextUtils.isEmpty(gId)) {
			httpUrl = "https://api.shop.example/getGoodsInfo";
			params.put("skuId", skuId);
			params.put("searchFlg", gSource);
		} else {
			httpUrl = "https://api.shop.example/indexGoodsItem";
			params.put("gId", gId);
		}
		HttpRequestUtil.requestFromURL(httpUrl, params.getRequestParams(), new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				try {
					int code = response.getInt("code");
					// A code of 0 means success; any other code shows the server's msg as a toast.
					if (code == 0) {

						// Parses the "data" string into GoodsDetailModel with the shared gson and
						// modelType.
						goodsDetail = gson.fromJson(
								response.getString("data"), modelType);
						gId = goodsDetail.getgId();
						dataInflateView();
					} else {
						ToastUtil.shortShow(response.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * A flag of "1" shows the collected icon; any other value, including null, shows the
	 * uncollected one.
	 */
	private void changCollect(String collectFlg) {
		if ("1".equals(collectFlg)) {
			collectIV.setImageResource(R.drawable.collection_hover);
		} else {
			collectIV.setImageResource(R.drawable.productdetails_collection);
		}
	}

	/**
	 * Toggles the collection state on the server. A logged-out user is sent instead to
	 * MainActivity with TO_INDEX set to 2, and this screen closes.
	 */
	private void collect() {
		if(!UserUtil.isUserLogin()){
			finish();
   		 	MainActivity.TO_INDEX=2;
   		 	Intent intent = new Intent(this,MainActivity.class);
	          intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	          intentTo(intent);
		}else{
		EncryptRequestParams params = new EncryptRequestParams();
		params.put("crRId", gId);
		params.put("crType", "1");
		// crStatus 2 is sent when the item is currently collected ("1") and 1 otherwise, so each
		// tap asks for the opposite state.
		if ("1".equals(goodsDetail.getCollectFlg())) {
			params.put("crStatus", "2");
		} else {
			params.put("crStatus", "1");
		}
		HttpRequestUtil.requestFromURL(
				"https://api.app.example/changeCollection", params.getRequestParams(),
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							int code = response.getInt("code");
							if (code == 0) {
								// The local flag flips between "1" and "2" only after the server
								// confirms, so the icon never changes on a failed request.
								if ("1".equals(goodsDetail.getCollectFlg())) {
									goodsDetail.setCollectFlg("2");
								} else {
									goodsDetail.setCollectFlg("1");
								}
								changCollect(goodsDetail.getCollectFlg());
								
							} else {
								ToastUtil.shortShow(response.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		}
	}

	final Gson gson = new GsonBuilder().create();
	final Type modelType = new TypeToken<GoodsDetailModel>() {
	}.getType();
	/**
	 * Opens MakeSajiaoStyleActivity with the whole goodsDetail model as an extra, or redirects to
	 * MainActivity like collect when no user is logged in.
	 */
	private void jumpToGetIt() {
		if (!UserUtil.isUserLogin()) {
			finish();
			MainActivity.TO_INDEX = 2;
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, MakeSajiaoStyleActivity.class);
			intent.putExtra(SajiaoSetActivity.EXTRA_GOODS_DETAIL, goodsDetail);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
		}

	}
	/**
	 * 立即购买时调用
	 */
	private void buyIt(){
		//淘宝商品
		if("1".equals(goodsDetail.getgSource())){
			// An all-digit id is parsed as a numeric item id; any other id goes to the
			// open-item-id variant of the item service call.
			String gId = goodsDetail.getgId();
			TaokeParams taokeParams = new TaokeParams();
			taokeParams.pid = "YOUR_TAOKE_PID";
			Map<String, String> exParams = new HashMap<String, String>();
			exParams.put("itemDetailViewType", "taobaoH5");
			if(TextUtils.isDigitsOnly(gId)){
				AlibabaSDK.getService(ItemService.class).showTaokeItemDetailByItemId(GoodsDetailActivity.this,
						null, null, Long.parseLong(gId), 1, exParams, taokeParams);
			}else{
				AlibabaSDK.getService(ItemService.class).showTaokeItemDetailByOpenItemId(GoodsDetailActivity.this,
						null, null, gId, 1, exParams, taokeParams);
			}
		}
		//网页打开商品详情
		else if("2".equals(goodsDetail.getgSource())){
			// Source "2" opens the model's detail URL in WebviewActivity with the UAID option
			// turned off.
			Intent intent = new Intent();
			intent.setClass(GoodsDetailActivity.this, WebviewActivity.class);
			intent.putExtra(WebviewActivity.EXTRA_URL, goodsDetail.getgDetailUrl());
			intent.putExtra(WebviewActivity.EXTRA_WITH_UAID, false);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intentTo(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toBack:
			closeActivity();
			break;
		case R.id.collect:
			collect();
			break;
		case R.id.getIt:
			jumpToGetIt();
			break;
		case R.id.buyIt:
			buyIt();
			break;
		}
	}

	/**
	 * The pager adapter also listens to page changes so it can jump from a wrap page to the
	 * matching real page and keep the dots in sync.
	 */
	public class VPAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

		/**
		 * Starts at -1 so the first scroll callback cannot count as a second settled frame.
		 */
		private float mPreviousOffset = -1;

		@Override
		public int getCount() {
			return pageImageIVs.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are the fixed views in pageImageIVs, so destroying only detaches them and
			// instantiateItem reattaches the same instance.
			container.removeView(pageImageIVs[position]);
		}

		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = pageImageIVs[position];
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			int position = viewPager.getCurrentItem();
			// State 0 is the idle state; the jump uses smooth=false so the switch from a wrap page
			// to its twin is not animated.
			if(state==0){//在拖动时也会调用此回调。 
			    if (position == 0) {
	                  //将位置设置为邻接页最后一页
	                  viewPager.setCurrentItem(pageImageIVs.length - 2, false);
	                } else if (position == (pageImageIVs.length - 1)) {
	                 //将位置设置为邻接页第一页
	                   viewPager.setCurrentItem(1, false);
	                }
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

			// Two consecutive zero offsets mean the pager has settled on a page; this repeats the
			// idle-state wrap jump.
			if (positionOffset == 0 && mPreviousOffset == 0) {

				if (position == 0) {
	                   //将位置设置为邻接页最后一页
					viewPager.setCurrentItem(pageImageIVs.length - 2, false);
				} else if (position == (pageImageIVs.length - 1)) {
					 //将位置设置为邻接页第一页
					viewPager.setCurrentItem(1, false);
				}
			}

			mPreviousOffset = positionOffset;
		}

		/**
		 * Moves the focused dot to the real image under the selected page.
		 */
		@Override
		public void onPageSelected(int position) {
			//重新定位
			int rIndex = toIndicatorPosition(position);
			for (int i = 0; i < indicatorIVs.length; i++) {
				if(i==rIndex){
					indicatorIVs[i]
							.setBackgroundResource(R.drawable.page_indicator_focused);
				}else{
					indicatorIVs[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}
		}

	}

	/**
	 * Maps a pager position to its image index. With 3 images, count is 3: position 1 gives 0,
	 * position 0 gives -1+3 = 2, and position 4 gives 3 % 3 = 0.
	 */
	public int toIndicatorPosition(int position) {
		int count = pageImageIVs.length - 2;
		int i = position - 1;
		return i < 0 ? i + count : i % count;
	}

	/**
	 * Lists the description pictures one per row below the header, each as a full-width ImageView.
	 */
	class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null picture list gives zero rows, so only the header and footer are shown.
			return goodsDetail.getGoodsDescPic() == null ? 0 : goodsDetail.getGoodsDescPic().size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		// 高度超过4096的图片按比例缩小
		private Transformation BigHeightImageTrans =new Transformation() {
			@Override
			public Bitmap transform(Bitmap source) {
			    Bitmap result=source;
				// Only images taller than 4096 pixels are scaled, keeping the aspect ratio: a
				// 1000x8192 bitmap becomes 500x4096. The source bitmap is recycled once the scaled
				// copy replaces it.
				if(source.getHeight()>4096){
					int height = 4096;
					int width = source.getWidth() * 4096 / source.getHeight();
					 result = Bitmap.createScaledBitmap(source, width, height,
							true);
					if (source != null) {
						source.recycle();
					}
				}
				return result;
			}
			
			@Override
			public String key() {
				// Fixed cache key, so every scaled result from this transformation is cached under
				// the same suffix.
				return "4096";
			}
		};
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; only a new row gets the full-width layout with
			// wrap-content height and the adjust-bounds setting.
			if (convertView == null) {
				convertView = new ImageView(GoodsDetailActivity.this);
				android.widget.AbsListView.LayoutParams lp = new android.widget.AbsListView.LayoutParams(
						AppRunData.SCREEN_WIDTH,
						android.widget.AbsListView.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(lp);
				((ImageView) convertView).setAdjustViewBounds(true);
				((ImageView) convertView).setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			// Each row's image URL is sized to the screen width before loading and is passed
			// through the height limit above.
			String qiniuURL = goodsDetail.getGoodsDescPic().get(position).getGpImgUrl();
			ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(qiniuURL,
					AppRunData.SCREEN_WIDTH), (ImageView) convertView,BigHeightImageTrans);
			return convertView;
		}

	}
}
