package com.cylevia.model;

/**
 * WeChat prepay reply of the topic and treasure payments; tjAid is the treasure-join id of the
 * order.
 */
public class WeiXinZhiFuModel {
    /**
     * Every value is a String, timeStamp included; convert before any numeric use.
     */
    private String appid;
    private String mch_id;
    private String prepay_id;
    private String nonce_str;
    private String timeStamp;
    private String sign;
    private String tjAid;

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

    /**
     * Apart from tjAid, the getters match WeiXinGYModel one for one.
     */
    public String getTjAid() {
        return tjAid;
    }
}
