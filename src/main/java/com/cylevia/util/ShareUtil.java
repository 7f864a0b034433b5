package com.cylevia.util;

import android.app.Activity;
import android.text.TextUtils;

import com.cylevia.model.ShareModel;
import com.kr.util.QiniuUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares to WeChat through Umeng: "Freind" to a friend chat (WEIXIN), "Circle" to Moments
 * (WEIXIN_CIRCLE). A link share sends a web card (title, description, link, icon); an image share
 * sends one picture. The icon and picture may be a Qiniu key or a full URL. The share starts on
 * the UI thread (callers may be on the WebView's bridge thread), and exactly one callback follows
 * on the UI thread: onComplete on success, onFailure on error or cancel, or at once for a missing
 * model, link or picture. A null callback is allowed. Nothing is shown and no server is told.
 */
public class ShareUtil {

    public interface ShareCallBack {
        void onComplete();

        void onFailure();
    }

    public static void shareToWXFreind(Activity activity, ShareModel model, ShareCallBack callBack) {
        shareWeb(activity, SHARE_MEDIA.WEIXIN, model, callBack);
    }

    public static void shareToWXCircle(Activity activity, ShareModel model, ShareCallBack callBack) {
        shareWeb(activity, SHARE_MEDIA.WEIXIN_CIRCLE, model, callBack);
    }

    public static void shareImageToWXCircle(Activity activity, String imgUrl, ShareCallBack callBack) {
        shareImage(activity, SHARE_MEDIA.WEIXIN_CIRCLE, imgUrl, callBack);
    }

    public static void shareImagToWXFreind(Activity activity, String imgUrl, ShareCallBack callBack) {
        shareImage(activity, SHARE_MEDIA.WEIXIN, imgUrl, callBack);
    }

    private static void shareWeb(final Activity activity, final SHARE_MEDIA media, final ShareModel model,
            final ShareCallBack callBack) {
        // runOnUiThread runs at once when already on the UI thread, and posts otherwise.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No Umeng share starts without a model and a link, and the caller hears onFailure
                // at once.
                if (model == null || TextUtils.isEmpty(model.getShareUrl())) {
                    failure(callBack);
                    return;
                }
                UMWeb web = new UMWeb(model.getShareUrl());
                web.setTitle(model.getShareTitle());
                web.setDescription(model.getShareDescription());
                web.setThumb(new UMImage(activity, QiniuUtil.getImageUrl(model.getQiniuImg())));
                new ShareAction(activity).setPlatform(media).withMedia(web)
                        .setCallback(listener(callBack)).share();
            }
        });
    }

    private static void shareImage(final Activity activity, final SHARE_MEDIA media, final String imgUrl,
            final ShareCallBack callBack) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty or null picture fails before any Umeng call.
                if (TextUtils.isEmpty(imgUrl)) {
                    failure(callBack);
                    return;
                }
                UMImage image = new UMImage(activity, QiniuUtil.getImageUrl(imgUrl));
                new ShareAction(activity).setPlatform(media).withMedia(image)
                        .setCallback(listener(callBack)).share();
            }
        });
    }

    /**
     * Each share gets its own listener that routes Umeng's three outcomes to exactly one callback.
     */
    private static UMShareListener listener(final ShareCallBack callBack) {
        return new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // A null callback is allowed, so success is silently dropped.
                if (callBack != null) {
                    callBack.onComplete();
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                failure(callBack);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                failure(callBack);
            }
        };
    }

    /**
     * A single null check shared by the early-exit, error and cancel paths.
     */
    private static void failure(ShareCallBack callBack) {
        if (callBack != null) {
            callBack.onFailure();
        }
    }
}
