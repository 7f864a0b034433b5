/*
 * Carries the WeChat prepay fields of a donation: appid, merchant id, prepay id, nonce, timestamp
 * and signature. There are only getters, so these methods never set the fields.
 */
package com.cylevia.model;

/**
 * WeChat prepay reply of a charity donation.
 */
public class WeiXinGYModel {
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String timeStamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
