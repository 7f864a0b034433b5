package com.cylevia.model;

/**
 * One wallet entry of viewWallet's packetLst. type: "1" 心意红包, "2" 现金提现, "3" 夺宝付款;
 * time holds epoch seconds as text; deepest "1" marks 用情最深.
 */
public class MyWalletListModel {
    private String name;
    private String avatar;
    private String type;
    /**
     * money stays as text, as received; parse it before doing any arithmetic.
     */
    private String money;
    private String time;
    private String deepest;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getType() {
        return type;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Seconds, not milliseconds: multiply by 1000 before date formatting.
     */
    public String getTime() {
        return time;
    }

    public String getDeepest() {
        return deepest;
    }
}
