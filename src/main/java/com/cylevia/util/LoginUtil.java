/*
 * wxLogin and wxBind run the same flow and differ only by the bind flag. wxAuth asks Umeng for the
 * WeChat profile, and only its success hands the profile map to toServer. toServer posts the
 * profile to one of two endpoints, adding the logged-in user id when binding. On code 0 it saves
 * local state before reporting success; every other outcome reports failure, and nothing is saved
 * in those cases.
 */
package com.cylevia.util;

import android.app.Activity;

import com.cylevia.model.UserModel;
import com.cylevia.model.WXLoginModel;
import com.cylevia.sp.UserSPManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kr.http.EncryptRequestParams;
import com.kr.http.HttpRequestUtil;
import com.kr.util.JpushUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * WeChat login and bind: the WeChat profile comes through Umeng's sign-in (getPlatformInfo), then
 * the app server logs the user in (/wxLogin) or binds the WeChat account to the logged-in user
 * (/wxBind) with openid, unionid, nickname and headimgurl. Exactly one callback follows on the UI
 * thread: onComplete after the server answers code 0, onFailure on cancel, error or any other
 * answer. wxLogin stores the returned user (and sets the push alias) before onComplete; wxBind
 * stores the bound WeChat id (unionid). Nothing is shown here; callers show their own messages.
 */
public class LoginUtil {

    /**
     * toServer picks this endpoint or WX_BIND_URL by the bind flag.
     */
    public static final String WX_LOGIN_URL = "https://api.app.example/wxLogin";
    public static final String WX_BIND_URL = "https://api.app.example/wxBind";

    public interface WXBindCallBack {
        /**
         * Receives the WeChat profile built from the Umeng data, for both login and bind.
         */
        void onComplete(WXLoginModel wxModel);

        void onFailure();
    }

    public static void wxLogin(Activity activity, final WXBindCallBack callBack) {
        wxAuth(activity, callBack, false);
    }

    public static void wxBind(Activity activity, final WXBindCallBack callBack) {
        wxAuth(activity, callBack, true);
    }

    private static void wxAuth(Activity activity, final WXBindCallBack callBack, final boolean bind) {
        // Umeng authorizes with WeChat and delivers the profile as a string map; toServer reads
        // the keys openid, unionid, name and iconurl from it.
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                toServer(data, callBack, bind);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // Error and cancel both end in onFailure, so callers cannot tell them apart.
                callBack.onFailure();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                callBack.onFailure();
            }
        });
    }

    private static void toServer(Map<String, String> data, final WXBindCallBack callBack, final boolean bind) {
        // The model is built before the request so that onComplete can hand back the profile
        // whichever endpoint is used. Umeng's "name" and "iconurl" are sent as nickname and
        // headimgurl.
        final WXLoginModel wxModel = new WXLoginModel(data.get("openid"), data.get("unionid"), data.get("name"),
                data.get("iconurl"));
        // Kept as a final local so the bind branch can store it once the response arrives.
        final String unionid = data.get("unionid");
        EncryptRequestParams params = new EncryptRequestParams();
        params.put("openid", data.get("openid"));
        params.put("unionid", unionid);
        params.put("nickname", data.get("name"));
        params.put("headimgurl", data.get("iconurl"));
        if (bind) {
            // Only a bind sends the current user id; a login identifies the user by the WeChat ids
            // alone.
            params.put("uAid", UserUtil.getLoginUID());
        }
        HttpRequestUtil.requestFromURL(bind ? WX_BIND_URL : WX_LOGIN_URL, params.getRequestParams(),
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            // A non-zero code fails without saving anything; a missing "code"
                            // throws JSONException and also ends in onFailure.
                            if (response.getInt("code") != 0) {
                                callBack.onFailure();
                                return;
                            }
                            if (bind) {
                                // A bind stores only the unionid under UWXID; the rest of the
                                // stored user is left as it was.
                                UserSPManager.saveVlaueByKey(UserSPManager.UWXID, unionid);
                            } else {
                                Gson gson = new GsonBuilder().create();
                                // A login replaces the stored user with the server's "data"; if
                                // "data" is missing, getString throws before anything is saved.
                                UserModel user = gson.fromJson(response.getString("data"), UserModel.class);
                                UserSPManager.saveLogin(user);
                                // Runs after saveLogin, so the push alias uses whatever
                                // getLoginUID returns once the new user is stored.
                                JpushUtil.setJpushAlias(UserUtil.getLoginUID());
                            }
                        } catch (JSONException e) {
                            callBack.onFailure();
                            return;
                        }
                        // Reached only when no branch above returned early, so success is reported
                        // after the local save.
                        callBack.onComplete(wxModel);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // A failed request, or a body that is not a JSON object, is reported as a
                        // plain failure.
                        callBack.onFailure();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                        callBack.onFailure();
                    }
                });
    }
}
