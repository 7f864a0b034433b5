/*
 * Shows one product's detail screen. It reads a goods id, sku id and source from the launching
 * intent, requests the product from one of two endpoints, parses the JSON data into a
 * GoodsDetailModel2, and fills a list whose header holds a looping image pager, avatars, title,
 * price and tags, and whose rows are the description images. goodsDetail is shared state: it
 * starts as an empty model and is replaced on each successful response, after which
 * dataInflateView wires the buy, collect and get-it buttons, so those actions read whatever the
 * last response held. Collecting and the two sajiao options branch on login state, and buying
 * branches on the source; each then sends a request, opens another screen, or returns to
 * MainActivity.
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.trade.ItemService;
import com.alibaba.sdk.android.trade.callback.TradeProcessCallback;
import com.alibaba.sdk.android.trade.model.TaokeParams;
import com.alibaba.sdk.android.trade.model.TradeResult;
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
import com.cylevia.model.GoodsDetailModel2;
import com.cylevia.ui.common.WebviewActivity;
import com.cylevia.ui.main.MainActivity;
import com.cylevia.ui.sj.MakeSajiaoStyleActivity;
import com.cylevia.util.ShareUtil;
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
 * 商品详情2
 */
public class GoodsDetailActivity2 extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys read in both onCreate and onNewIntent. The key for the source is the
     * literal string "0", and the value stored under it is sent as searchFlg when the lookup goes
     * by skuId.
     */
    public static String EXTRA_GOODS_ID = "gId"; // 商品id
    public static String EXTRA_GOODS_SKUID = "skuId"; // skuId
    public static String EXTRA_GOODS_SOURCE = "0"; // 商品来源

    /**
     * Copied from the intent before each fetch. gId is later overwritten with the id the server
     * returns, so collect() uses the server's id even when the screen was opened by skuId alone.
     */
    private String gId = "";
    private String skuId = "";
    private String gSource = "";


    /**
     * Starts as an empty model so the field itself is never null before the first response
     * arrives; a successful fetch replaces the whole object.
     */
    private GoodsDetailModel2 goodsDetail = new GoodsDetailModel2();

    private ListView listView;
    private View listHeader;

    private ViewPager viewPager;
    private LinearLayout viewIndicatorLL;
    /**
     * Rebuilt together by refreshRollPager, which sizes every one of these arrays from the same
     * count. VPAdapter and toIndicatorPosition rely on those lengths being equal.
     */
    private String[] pageImageUrls; // 滚动图的七牛链接
    private ImageView[] pageImageIVs;
    private ImageView[] indicatorIVs;
    private TextView collectIV;
    private RelativeLayout rl;

    /**
     * One shared parser. modelType carries the full type, so fromJson returns a GoodsDetailModel2
     * without a cast.
     */
    final Gson gson = new GsonBuilder().create();
    final Type modelType = new TypeToken<GoodsDetailModel2>() {
    }.getType();


    /**
     * The request starts before setContentView, but the loopj handler delivers its result on the
     * main thread after onCreate returns. By then initView has located the views that
     * dataInflateView fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gId = getIntent().getStringExtra(EXTRA_GOODS_ID);
        skuId = getIntent().getStringExtra(EXTRA_GOODS_SKUID);
        gSource = getIntent().getStringExtra(EXTRA_GOODS_SOURCE);
        getData();

        setContentView(R.layout.look_goods_details2);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Handles reuse of this instance, for example when it is launched with SINGLE_TOP. setIntent
     * makes getIntent return the new extras, and a fresh fetch then rebuilds the header. An intent
     * with neither id leaves the previous product on screen, because getData returns early.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        gId = getIntent().getStringExtra(EXTRA_GOODS_ID);
        skuId = getIntent().getStringExtra(EXTRA_GOODS_SKUID);
        gSource = getIntent().getStringExtra(EXTRA_GOODS_SOURCE);
        getData();
    }

    /**
     * The header and footer are added here, before any adapter exists. Older ListView versions
     * reject addHeaderView after setAdapter, and dataInflateView sets the adapter later.
     */
    private void initView() {
        findViewById(R.id.toBack).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        listHeader = View.inflate(GoodsDetailActivity2.this, R.layout.look_goods_detail_header2, null);
        listView.addHeaderView(listHeader);
        findViewById(R.id.shareToCircle).setOnClickListener(this);
        listView.addFooterView(View.inflate(GoodsDetailActivity2.this, R.layout.common_space_footer, null));
        rl = (RelativeLayout) findViewById(R.id.sajiao_bac);
        findViewById(R.id.Rl_zj).setOnClickListener(this);
        findViewById(R.id.Rl_bzj).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        rl.setOnClickListener(this);
        // Forces the pager container to a square at screen width, for example 1080 by 1080 px on a
        // 1080 px wide screen.
        RelativeLayout viewpageParent = (RelativeLayout) listHeader.findViewById(R.id.viewpageParent);
        ViewGroup.LayoutParams lp = viewpageParent.getLayoutParams();
        lp.width = AppRunData.SCREEN_WIDTH;
        lp.height = AppRunData.SCREEN_WIDTH;
        viewpageParent.setLayoutParams(lp);
        collectIV = (TextView) findViewById(R.id.collect);
        viewPager = (ViewPager) listHeader.findViewById(R.id.viewpage);
        viewIndicatorLL = (LinearLayout) listHeader.findViewById(R.id.viewIndicator);
    }


    /**
     * 拿到后台返回的数据后更新界面，
     */
    private void dataInflateView() {

        // The get-it button appears only once data has loaded, since the overlay choices it opens
        // read goodsDetail.
        findViewById(R.id.getIt).setVisibility(View.VISIBLE);
        findViewById(R.id.getIt).setOnClickListener(this);

        TextView title_text = (TextView) findViewById(R.id.title_text);
        //来源为淘宝或京东时显示购买按钮
        if ("1".equals(goodsDetail.getgSource()) || "2".equals(goodsDetail.getgSource())) {
            findViewById(R.id.buyIt).setVisibility(View.VISIBLE);
            findViewById(R.id.buyIt).setOnClickListener(this);
        }
        refreshRollPager();

        ImageView headerImage = (ImageView) listHeader.findViewById(R.id.headerImage);
        TextView gTitleTV = (TextView) listHeader.findViewById(R.id.gTitle);
        TextView gPriceTV = (TextView) listHeader.findViewById(R.id.gPrice);
        TextView gContentTV = (TextView) listHeader.findViewById(R.id.gContent);
        ImageView image1 = (ImageView) listHeader.findViewById(R.id.image1);
        ImageView image2 = (ImageView) listHeader.findViewById(R.id.image2);
        ImageView image3 = (ImageView) listHeader.findViewById(R.id.image3);
        ImageView[] imageViews = {image1, image2, image3};
        TextView personCount = (TextView) listHeader.findViewById(R.id.personCount);
        TextView goodsAddress = (TextView) listHeader.findViewById(R.id.goodsAddress);
        // Avatars are requested as 35 by 35 circles. The branch keeps the index within the three
        // slots: five avatars fill all three, while two avatars fill slots 0 and 1 and leave the
        // third untouched.
        int wh = 35;
        if (goodsDetail.getAvatarLst().length > 3) {
            for (int i = 0; i < 3; i++) {
                String qiniuUrl = QiniuUtil.getImageUrl(goodsDetail.getAvatarLst()[i], wh, wh);
                ImageLoadUtil.loadCirImage(qiniuUrl, imageViews[i], wh);
            }
        } else {
            for (int i = 0; i < goodsDetail.getAvatarLst().length; i++) {
                String qiniuUrl = QiniuUtil.getImageUrl(goodsDetail.getAvatarLst()[i], wh, wh);
                ImageLoadUtil.loadCirImage(qiniuUrl, imageViews[i], wh);
            }
        }

        // The title banner is screen width by one fifth of it, for example 1080 by 216 px. The
        // same size is requested from QiniuUtil below, so the image matches the view.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
        lp.width = AppRunData.SCREEN_WIDTH;
        lp.height = AppRunData.SCREEN_WIDTH / 5;
        headerImage.setLayoutParams(lp);
        //标题图为空时隐藏
        if (goodsDetail.getgTitleImg() != null && !goodsDetail.getgTitleImg().equals("")) {
            ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(goodsDetail.getgTitleImg(), AppRunData.SCREEN_WIDTH, AppRunData.SCREEN_WIDTH / 5), headerImage);
        } else {
            headerImage.setVisibility(View.GONE);
        }
        // Source "1" gets the first platform name, and every other value gets the second.
        goodsAddress.setText("该商品来源于" + (goodsDetail.getgSource().equals("1") ? "淘宝" : "京东") + "，由");
        personCount.setText("等" + goodsDetail.getPersonCount() + "人撒娇成功");
        gTitleTV.setText(goodsDetail.getgTitle());
        gPriceTV.setText("￥" + goodsDetail.getgPrice());
        if (TextUtils.isEmpty(goodsDetail.getgRecommendInfo())) {
            gContentTV.setVisibility(View.GONE);
        } else {
            gContentTV.setText(goodsDetail.getgRecommendInfo());
        }
        // A new adapter is set on every load, so the description rows follow the current
        // goodsDetail.
        listView.setAdapter(new ListviewAdapter());
        changCollect(goodsDetail.getCollectFlg());
        collectIV.setVisibility(View.VISIBLE);
        collectIV.setOnClickListener(this);
        // Tags arrive as one comma-separated string, so "a,b,c" becomes three tags. When the
        // string is empty, the tag view is not touched and keeps any earlier tags.
        if (!TextUtils.isEmpty(goodsDetail.getgSpecials())) {
            String tagStr = goodsDetail.getgSpecials();
            if (!TextUtils.isEmpty(tagStr)) {
                List<String> tagList = Arrays.asList(tagStr.split(","));
                TagCloudView tagCloudView = (TagCloudView) listHeader.findViewById(R.id.tag_cloud_view);
                tagCloudView.setTags(tagList);
            }
        }
    }

    /**
     * 更新轮播图视图
     */
    private void refreshRollPager() {
        // A null list counts as zero pages. That gives empty arrays, no indicator dots, and
        // adapter callbacks that return early on their length checks.
        int count = (goodsDetail.getGoodsRollPic() == null) ? 0 : goodsDetail.getGoodsRollPic().size();
        pageImageUrls = new String[count];
        for (int i = 0; i < count; i++) {
            pageImageUrls[i] = goodsDetail.getGoodsRollPic().get(i).getGpImgUrl();
        }
        // Old dots are removed first because this runs again on every reload, including after
        // onNewIntent.
        viewIndicatorLL.removeAllViews();
        indicatorIVs = new ImageView[pageImageUrls.length];

        for (int i = 0; i < indicatorIVs.length; i++) {
            // Each dot is a dip_6 square with a left margin of the same size. Dot 0 starts focused
            // because the starting page set below maps to image 0.
            int size = getResources().getDimensionPixelSize(R.dimen.dip_6);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(size, size);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(lp);
            indicatorIVs[i] = imageView;
            if (i == 0) {
                indicatorIVs[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                indicatorIVs[i].setBackgroundResource(R.drawable.page_indicator);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    size, size);
            layoutParams.leftMargin = size;
            viewIndicatorLL.addView(imageView, layoutParams);
        }


        // One ImageView per image is created here and its load is started. VPAdapter builds its
        // own page views, and toIndicatorPosition reads only the length of this array.
        pageImageIVs = new ImageView[pageImageUrls.length];

        for (int i = 0; i < pageImageIVs.length; i++) {
            ImageView imageView = new ImageView(this);
            pageImageIVs[i] = imageView;
            ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(
                    pageImageUrls[i], AppRunData.SCREEN_WIDTH), imageView, R.drawable.loading);
        }

        VPAdapter vpAdapter = new VPAdapter();
        viewPager.setAdapter(vpAdapter);
        viewPager.setOnPageChangeListener(vpAdapter);
        // Starting deep in the virtual range lets the user swipe backwards as well. count * 10000
        // is a multiple of count, so with 4 images position 40000 maps to image 0; with no images
        // it is position 0.
        viewPager.setCurrentItem(count * 10000);
    }


    /**
     * 获取数据
     */
    private void getData() {
        // gId与skuId都为空时不请求
        if (TextUtils.isEmpty(gId) && TextUtils.isEmpty(skuId)) {
            return;
        }
        EncryptRequestParams params = new EncryptRequestParams();
        String httpUrl;
        // Without a gId, the item is looked up by skuId together with the source flag. With a gId,
        // the goods endpoint gets only gId, and skuId is not sent.
        if (TextUtils.isEmpty(gId)) {//判断gId参数是否为空并设置联网接口
            httpUrl = "https://api.shop.example/getGoodsInfo";
            params.put("skuId", skuId);
            params.put("searchFlg", gSource);
        } else {
            httpUrl = "https://api.shop.example/indexGoodsItem";
            params.put("gId", gId);
        }
        HttpRequestUtil.requestFromURL(httpUrl, params.getRequestParams(),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            // Code 0 means success, and any other code shows the server's msg as a
                            // toast. A missing key throws JSONException, which is only logged, so
                            // the screen stays as it was.
                            int code = response.getInt("code");
                            if (code == 0) {
                                goodsDetail = gson.fromJson(response.getString("data"),
                                        modelType);
                                // Keeps the server's id so that collect() sends the right crRId.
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
     * 改变收藏图标
     *
     * @param status
     */
    private void changCollect(String status) {
        // Any value other than "1", including null, shows the not-collected icon, black text and
        // its label.
        if ("1".equals(status)) {// 1收藏，2取消
            collectIV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.likethegoods, 0, 0, 0);
            collectIV.setTextColor(getResources().getColor(R.color.common_red));
            collectIV.setText("已收藏");
        } else {
            collectIV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.nolikethegoods, 0, 0, 0);
            collectIV.setTextColor(getResources().getColor(R.color.black));
            collectIV.setText("未收藏");
        }
    }

    /**
     * 收藏
     */
    private void collect() {
        // When the user is not logged in, this screen finishes, the static MainActivity.TO_INDEX
        // is set to 3, and MainActivity is brought forward. The same block appears in jumpToGetIt
        // and in the Rl_bzj case.
        if (!UserUtil.isUserLogin()) {// 用户未登录
            finish();
            MainActivity.TO_INDEX = 3;
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentTo(intent);
        } else {
            EncryptRequestParams params = new EncryptRequestParams();
            params.put("crRId", gId);
            params.put("crType", "1");
            // crStatus asks for the opposite of the current flag. A current "1" sends "2", and
            // anything else, including null, sends "1".
            if ("1".equals(goodsDetail.getCollectFlg())) {
                params.put("crStatus", "2");
            } else {
                params.put("crStatus", "1");
            }
            HttpRequestUtil.requestFromURL("https://api.shop.example/changeCollection",
                    params.getRequestParams(), new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              JSONObject response) {
                            try {
                                int code = response.getInt("code");
                                if (code == 0) {
                                    // The local flag flips only after the server returns code 0,
                                    // so a failed request leaves the icon unchanged.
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

    /**
     * 跳转到MakeSajiaoStyleActivity
     */
    private void jumpToGetIt() {
        if (!UserUtil.isUserLogin()) {// 用户未登录
            finish();
            MainActivity.TO_INDEX = 3;
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentTo(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(GoodsDetailActivity2.this, MakeSajiaoStyleActivity.class);
            // Sends the whole model as an extra, so GoodsDetailModel2 must be Serializable or
            // Parcelable for putExtra to accept it.
            intent.putExtra(MakeSajiaoStyleActivity.EXTRA_GOODS_DETAIL, goodsDetail);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentTo(intent);
        }
    }


    /**
     * 购买
     */
    private void buyIt() {
        // Source "1" opens the item through the Alibaba trade SDK's ItemService, and source "2"
        // opens gDetailUrl in WebviewActivity. Any other source does nothing.
        if ("1".equals(goodsDetail.getgSource())) {
            // This local gId shadows the field. It holds the external item id, not this app's
            // goods id.
            String gId = goodsDetail.getgOutId();

            TaokeParams taokeParams = new TaokeParams();
            taokeParams.pid = "YOUR_TAOKE_PID";

            Map<String, String> exParams = new HashMap<String, String>();
            exParams.put("itemDetailViewType", "taobaoH5");

            // Both callbacks are empty, so payment results and SDK errors have no effect on this
            // screen.
            TradeProcessCallback tradeProcessCallback = new TradeProcessCallback() {
                @Override
                public void onPaySuccess(TradeResult tradeResult) {
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            };
            // 纯数字为淘宝商品id，否则为开放商品id
            if (TextUtils.isDigitsOnly(gId)) {
                AlibabaSDK.getService(ItemService.class).showTaokeItemDetailByItemId(this,
                        tradeProcessCallback,
                        null,
                        Long.parseLong(gId),
                        1,
                        exParams,
                        taokeParams
                );
            } else {
                AlibabaSDK.getService(ItemService.class).showTaokeItemDetailByOpenItemId(this,
                        tradeProcessCallback,
                        null,
                        gId,
                        1,
                        exParams,
                        taokeParams
                );
            }
        } else if ("2".equals(goodsDetail.getgSource())) {
            Intent intent = new Intent();
            intent.setClass(this, WebviewActivity.class);
            intent.putExtra(WebviewActivity.EXTRA_URL, goodsDetail.getgDetailUrl());
            intent.putExtra(WebviewActivity.EXTRA_FROM, "jdOrTb");
            intent.putExtra(WebviewActivity.EXTRA_WITH_UAID, false);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intentTo(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // close hides the overlay as INVISIBLE, while the two choices hide it as GONE, and getIt
        // shows it. Rl_zj hides it even when the user was sent off to log in, whereas Rl_bzj hides
        // it only on the logged-in path.
        switch (v.getId()) {
            case R.id.toBack:
                closeActivity();
                break;
            case R.id.shareToCircle:
                shareToCircle();
                break;
            case R.id.collect:
                collect();
                break;
            case R.id.close:

                rl.setVisibility(View.INVISIBLE);
                break;
            case R.id.getIt:
                rl.setVisibility(View.VISIBLE);
                break;
            case R.id.buyIt: //购买
                buyIt();
                break;
            case R.id.Rl_zj://直接撒娇
                jumpToGetIt();
                rl.setVisibility(View.GONE);
                break;
            case R.id.Rl_bzj://无理撒娇
                if (!UserUtil.isUserLogin()) {// 用户未登录
                    finish();
                    MainActivity.TO_INDEX = 3;
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intentTo(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(GoodsDetailActivity2.this, SillinessActivity.class);
                    // SillinessActivity receives only the server goods id, under the literal key
                    // "GoodsId". jumpToGetIt, by contrast, sends the whole model.
                    intent.putExtra("GoodsId", goodsDetail.getgId());
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intentTo(intent);
                    rl.setVisibility(View.GONE);
                }
                break;
            default:

                break;
        }
    }

    /**
     * 分享到朋友圈
     */
    public void shareToCircle() {
        // Does nothing when the response had no share info, which is also the case before any data
        // arrives.
        if (goodsDetail.getShareInfo() != null) {
            ShareUtil.ShareCallBack callBack = new ShareUtil.ShareCallBack() {

                @Override
                public void onComplete() {

                    ToastUtil.shortShow("分享成功");
                }

                @Override
                public void onFailure() {

                    ToastUtil.shortShow("分享失败，请重试");
                }
            };
            ShareUtil.shareToWXCircle(this, goodsDetail.getShareInfo(), callBack);
        }
    }

    /**
     * Makes the images look like an endless loop. getCount reports Integer.MAX_VALUE, and each
     * position is reduced modulo the image count.
     */
    public class VPAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the view itself, so an identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With no images, nothing is added and null is returned. Otherwise position 40005 with
            // 4 images loads image 1. Each call creates a fresh ImageView instead of reusing
            // pageImageIVs, and destroyItem removes it again.
            ImageView item = null;
            if (indicatorIVs.length == 0) {
                return null;
            }
            position %= indicatorIVs.length;
            item = new ImageView(GoodsDetailActivity2.this);
            ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(pageImageUrls[position], AppRunData.SCREEN_WIDTH), item, R.drawable.loading);
            container.addView(item);
            return item;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Uses the same modulo mapping as instantiateItem. The focused dot moves to the
            // selected image's index, for example to dot 2 for position 40006 with 4 images.
            if (indicatorIVs.length == 0) {
                return;
            }
            position %= indicatorIVs.length;
            toIndicatorPosition(position);
            for (int i = 0; i < indicatorIVs.length; i++) {
                if (i == position) {
                    indicatorIVs[i].setBackgroundResource(R.drawable.page_indicator_focused);
                } else {
                    indicatorIVs[i].setBackgroundResource(R.drawable.page_indicator);
                }
            }
        }

    }

    /**
     * Returns the previous index in a ring of pageImageIVs.length. With 4 images, 0 gives 3 and 2
     * gives 1. The only caller passes positions already reduced below a non-zero length.
     */
    public int toIndicatorPosition(int position) {
        int s = pageImageIVs.length;
        --position;
        return position < 0 ? position + s : position % s;
    }

    /*
     * 图片过高时等比缩放
     */
    private Transformation BigHeightImageTrans = new Transformation() {


        // Caps the height at 4096 px and keeps the aspect ratio. For example, 1000 by 8192 becomes
        // 500 by 4096, since 4096 * 1000 / 8192 is 500 in integer division. The input is recycled
        // only when a scaled copy replaces it, as Picasso requires whenever a transformation
        // returns a different bitmap.
        @Override
        public Bitmap transform(Bitmap bitmap) {
            Bitmap result = bitmap;
            int maxH = 4096;
            if (bitmap.getHeight() > maxH) {
                int w = (maxH * bitmap.getWidth()) / bitmap.getHeight();
                result = Bitmap.createScaledBitmap(bitmap, w, maxH, true);
                bitmap.recycle();
            }
            return result;
        }

        // The constant key lets Picasso's cache keep this transformed result apart from
        // untransformed loads of the same URL.
        @Override
        public String key() {
            return "4096";
        }
    };

    class ListviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per description picture, and a null list gives an empty list.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View contentView;

            // New rows are full-width ImageViews with adjustViewBounds, so each row's height
            // follows the image's aspect ratio. Recycled rows are reused and simply start a new
            // load.
            if (convertView == null) {
                contentView = new ImageView(GoodsDetailActivity2.this);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AppRunData.SCREEN_WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentView.setLayoutParams(lp);

                ((ImageView) contentView).setAdjustViewBounds(true);
                ((ImageView) contentView).setScaleType(ImageView.ScaleType.FIT_CENTER);

            } else {
                contentView = convertView;
            }
            String qiniuURL = goodsDetail.getGoodsDescPic().get(position).getGpImgUrl();

            // Every description image is loaded through BigHeightImageTrans, so none is decoded
            // taller than 4096 px.
            ImageLoadUtil.loadImage(QiniuUtil.getImageUrl(qiniuURL, AppRunData.SCREEN_WIDTH), (ImageView) contentView, BigHeightImageTrans);

            return contentView;
        }
    }


}
