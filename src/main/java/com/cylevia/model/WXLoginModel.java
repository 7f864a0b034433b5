package com.cylevia.model;

/**
 * Result of a WeChat login or bind, handed to LoginUtil.WXBindCallBack.onComplete: the WeChat
 * account's openid, unionid, nickname and head image.
 */
public class WXLoginModel {
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    /**
     * Fields stay null; with no setters, only the four-argument constructor fills them.
     */
    public WXLoginModel() {
        super();
    }

    /**
     * All four are Strings, so swapped arguments still compile.
     */
    public WXLoginModel(String openid, String unionid, String nickname, String headimgurl) {
        this.openid = openid;
        this.unionid = unionid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
    }
}
