/*
 * Shows a splash image chosen by the app's install channel. After a delay it opens either
 * MainActivity or, on the first launch of a higher version code, a guide screen. getChannelName
 * reads the channel from manifest meta-data, and reducePicture fits the chosen drawable to the
 * screen. SplashHandler receives the delayed message and finishes this activity before starting
 * the next one. Meanwhile three cache-first requests run, and the images named in the home
 * response are prefetched through Picasso.
 */
package com.cylevia.ui.main;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.kr.http.HttpRequestUtil;
import com.kr.util.QiniuUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cylevia.BaseActivity;
import com.cylevia.R;
import com.cylevia.common.AppRunData;
import com.cylevia.model.Index2Model;
import com.cylevia.sp.UserSPManager;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    /**
     * Message codes handled by SplashHandler; the delays used in onCreate are separate literals.
     */
    private final static int ENTER = 3000;
    private final static int GUIDE = 1000;
    SplashHandler mHandler;
    /**
     * Shown over the splash only when reducePicture gets a non-zero logo drawable id.
     */
    ImageView brandLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_splash);
        String name = getChannelName();
        ImageView ivSplash = (ImageView) findViewById(R.id.iv_splash_bac);
        brandLog = (ImageView) findViewById(R.id.brandLog);
        TextView tv = (TextView) findViewById(R.id.version);
        tv.setText("V " + AppRunData.VERSION_NAME);
        // A null channel becomes the empty string and falls to default, because a switch on a null
        // String throws NullPointerException. Most cases use the shared splash drawable, a few
        // have their own background, and one adds the brand logo.
        switch (name == null ? "" : name) {
            case "baidu": // 百度
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "anzhuo": // 安卓市场
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "_91": // 91

                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "xiaomi": //小米

                reducePicture(R.drawable.xiaomi, ivSplash, 0);
                break;
            case "pugy":

                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "yybao": //应用宝

                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "meizu": //魅族

                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "wandou": // 豌豆

                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "anzhi": // 安智

                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "lxle":

                // The only case that passes a logo drawable, so brandLog stays visible.
                reducePicture(R.drawable.splash, ivSplash, R.drawable.brandlog);
                break;
            case "huawei": // 华为
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "yyhui": //应用汇
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "sougou": //搜狗
                reducePicture(R.drawable.sougoubac, ivSplash, 0);
                break;
            case "oppo": // oppo
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "pp": // PP助手
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "mumayi": // 木蚂蚁
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "lxwo":
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "nduo": // N多
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "jifeng": //机锋
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "_360": // 360
                reducePicture(R.drawable.sanliuo, ivSplash, 0);
                break;
            case "keke":
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "_114": // 114安卓网
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "dxty":
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "youyi":
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "maopt":
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "zhuole": // 卓乐
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "anzy":
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "anfen": // 安粉
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "yingyb":
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "feihuo": // 飞火
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "MM": // MM
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "jinli": // 金立
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "casekaqi":
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "wangyi": // 网易
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "liqu":
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            case "baoruan":
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
            default:
                reducePicture(R.drawable.splash, ivSplash, 0);
                break;
        }
        mHandler = new SplashHandler();

        // Holds the version code from the last launch. When the installed code is higher, the
        // guide opens after 1 s and the new code is saved, so the guide appears once per upgrade;
        // otherwise the main screen opens after 3 s.
        int oldVersion = UserSPManager.getIntValueByKey("openversioncode");
        if (oldVersion < AppRunData.VERSION_CODE) {
            mHandler.sendEmptyMessageDelayed(GUIDE, 1000);
            UserSPManager.saveIntVlaueByKey("openversioncode", AppRunData.VERSION_CODE);
        } else {
            mHandler.sendEmptyMessageDelayed(ENTER, 3000);
        }
        // 首页
        HttpRequestUtil.requestFromCacheFirst("https://api.shop.example/index30", null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                // The "data" value is read as a string and parsed by Gson into Index2Model. A
                // JSONException leaves indexData null, and then nothing is prefetched.
                Gson gson = new GsonBuilder().create();
                Type type = new TypeToken<Index2Model>() {
                }.getType();
                Index2Model  indexData = null;
                try {
                    indexData = gson.fromJson(response.getString("data"), type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (indexData == null) {
                    return;
                }
                // A null carousel list counts as empty. Each image is requested at screen width,
                // and fetch only loads it into Picasso's cache without a target view.
                int count = (indexData.indexRollLst == null) ? 0 : indexData.indexRollLst.size();
                for (int i = 0; i < count; i++) {
                    String url = indexData.indexRollLst.get(i).girImgUrl;
                    Log.e("=", "缓存轮播图片" + url);
                    Picasso.with(SplashActivity.this).load(QiniuUtil.getImageUrl(url, AppRunData.SCREEN_WIDTH)).fetch();
                }

                int w = AppRunData.SCREEN_WIDTH;
                // Topic images use a 10:6 aspect ratio; width 1080 gives h = 1080 * 6 / 10 = 648.
                // Only the first two entries are fetched, and only when the list holds more than
                // two.
                int h = w * 6 / 10;
                if( indexData.showKindInfoLst != null && indexData.showKindInfoLst.size() > 2 ){
                    Index2Model.ShowKindInfoLst sm = indexData.showKindInfoLst.get(0);
                    Log.e("=", "缓存专题图片" + sm.sukImgUrl);
                    Picasso.with(SplashActivity.this).load(QiniuUtil.getImageUrl(sm.sukImgUrl,w,h)).fetch();
                    Index2Model.ShowKindInfoLst sm1 = indexData.showKindInfoLst.get(1);
                    Log.e("=", "缓存专题图片" + sm1.sukImgUrl);
                    Picasso.with(SplashActivity.this).load(QiniuUtil.getImageUrl(sm1.sukImgUrl,w,h)).fetch();
                }

                // Activity images are a quarter of the screen wide. Exactly the first four are
                // fetched, and none are fetched when fewer than four exist.
                if ( indexData.IndexSlidLst != null
                        && indexData.IndexSlidLst.size() >= 4) {
                    for (int i = 0; i < 4; i++) {
                        Index2Model.IndexSlidLst sm = indexData.IndexSlidLst.get(i);
                        Log.e("=", "缓存活动图片" + sm.isImgUrl);
                        Picasso.with(SplashActivity.this).load(QiniuUtil.getImageUrl(sm.isImgUrl, AppRunData.SCREEN_WIDTH / 4)).fetch();
                    }
                }
            }
        },true);


        // 逛逛
        HttpRequestUtil.requestFromCacheFirst("https://api.shop.example/strollIndex20", null, null,true);

        // Like the request above, this one passes a null handler, so nothing here reads its
        // response.
        HttpRequestUtil.requestFromCacheFirst("https://api.shop.example/viewDayRecommend", null, null,true);
    }

    /**
     * Returns the channel string from the application's manifest meta-data. It returns null when
     * the package manager, the application info or the meta-data is missing, or when the package
     * lookup fails.
     */
    public String getChannelName() {
        String channelName = null;
        try {
            PackageManager packageManager = getPackageManager();
            if (packageManager != null) {
                //注意此处为ApplicationInfo 而不是 ActivityInfo,使用此类可获取AndroidManifest.xml文件下Meta标签内容
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelName;
    }

    /**
     * 设置启动图片
     */
    private void reducePicture( int id, ImageView imageView, int t) {
        // t is a logo drawable id; 0 means no logo and hides brandLog, which onCreate assigns
        // before any call here.
        if (t != 0) {
            brandLog.setImageResource(t);
        } else {
            brandLog.setVisibility(View.GONE);
        }
        // For this one PHOTO_MODE value the drawable is set as is; for any other value it is
        // decoded from the raw resource and fitted to the screen size.
        if (AppRunData.PHOTO_MODE.equals("Meizu")) {
            imageView.setImageResource(id);
        } else {
            InputStream inputStream = getResources().openRawResource(id);
            Bitmap bitmap = new BitmapDrawable(inputStream).getBitmap();
            int width = AppRunData.SCREEN_WIDTH;
            int height = AppRunData.SCREEN_HEIGHT;
            // extractThumbnail scales the bitmap to cover width by height and crops the overflow
            // from the center. A 1080 by 1920 target therefore fills the screen without
            // stretching.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
            imageView.setImageBitmap(bitmap);
        }

    }

    /**
     * Created on the main thread in onCreate, so messages are handled on that thread's looper.
     */
    class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ENTER: {
                    // finish runs before the next screen starts, so back from there does not
                    // return here. TO_INDEX is reset so MainActivity's onResume opens the first
                    // tab.
                    finish();
                    MainActivity.TO_INDEX=0;
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intentTo(intent);
                }
                break;
                case GUIDE:
                    finish();
                    intentFromBottom(new Intent(SplashActivity.this, GuideManagerActivity.class));
                break;
            }
        }
    }

}
