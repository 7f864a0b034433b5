/*
 * Mutable holder of eighteen string fields: two ids, three cGoods values, five cShow values, two
 * cPromise values, and phoneTime, shareUrl, cCreateTime, totleMoney, moneyProportion and label.
 * Each starts as an empty string, so a new instance returns non-null from every getter. It has no
 * lists or nested objects, unlike SaJiaoDetailModel, which shares its cGoods and totleMoney
 * fields.
 */
package com.cylevia.model;

public class SaJiaoModel {

    /**
     * Does nothing beyond the field initializers, so every field starts empty.
     */
    public SaJiaoModel() {
        super();
    }

    /**
     * Accessor names append the field name unchanged after get/set, giving getcAId and getgId
     * rather than capitalised forms, and callers must match that spelling.
     */
    private String cAId = "";

    public String getcAId() {
        return cAId;
    }

    public void setcAId(String cAId) {
        this.cAId = cAId;
    }

    private String gId = "";

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    private String cGoodsImg = "";

    public String getcGoodsImg() {
        return cGoodsImg;
    }

    public void setcGoodsImg(String cGoodsImg) {
        this.cGoodsImg = cGoodsImg;
    }

    private String cGoodsPrice = "";

    public String getcGoodsPrice() {
        return cGoodsPrice;
    }

    public void setcGoodsPrice(String cGoodsPrice) {
        this.cGoodsPrice = cGoodsPrice;
    }

    private String cGoodsTitle = "";

    public String getcGoodsTitle() {
        return cGoodsTitle;
    }

    public void setcGoodsTitle(String cGoodsTitle) {
        this.cGoodsTitle = cGoodsTitle;
    }

    private String cShowImg = "";

    public String getcShowImg() {
        return cShowImg;
    }

    public void setcShowImg(String cShowImg) {
        this.cShowImg = cShowImg;
    }

    private String cShowGifTitle = "";

    public String getcShowGifTitle() {
        return cShowGifTitle;
    }

    public void setcShowGifTitle(String cShowGifTitle) {
        this.cShowGifTitle = cShowGifTitle;
    }

    private String cShowGif = "";

    public String getcShowGif() {
        return cShowGif;
    }

    public void setcShowGif(String cShowGif) {
        this.cShowGif = cShowGif;
    }

    private String cShowGifImg = "";

    public String getcShowGifImg() {
        return cShowGifImg;
    }

    public void setcShowGifImg(String cShowGifImg) {
        this.cShowGifImg = cShowGifImg;
    }

    private String cShowGifInfo = "";

    public String getcShowGifInfo() {
        return cShowGifInfo;
    }

    public void setcShowGifInfo(String cShowGifInfo) {
        this.cShowGifInfo = cShowGifInfo;
    }

    /**
     * cPromise and cPromiseTitle are separate strings; setting one leaves the other unchanged.
     */
    private String cPromise = "";

    public String getcPromise() {
        return cPromise;
    }

    public void setcPromise(String cPromise) {
        this.cPromise = cPromise;
    }

    private String cPromiseTitle = "";

    public String getcPromiseTitle() {
        return cPromiseTitle;
    }

    public void setcPromiseTitle(String cPromiseTitle) {
        this.cPromiseTitle = cPromiseTitle;
    }

    /**
     * Like cCreateTime, this is a plain string, and no date parsing or format is enforced here.
     */
    private String phoneTime = "";

    public String getPhoneTime() {
        return phoneTime;
    }

    public void setPhoneTime(String phoneTime) {
        this.phoneTime = phoneTime;
    }

    /**
     * Stored as given, with no format check.
     */
    private String shareUrl = "";

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    private String cCreateTime = "";

    public String getcCreateTime() {
        return cCreateTime;
    }

    public void setcCreateTime(String cCreateTime) {
        this.cCreateTime = cCreateTime;
    }

    private String totleMoney = "";

    public String getTotleMoney() {
        return totleMoney;
    }

    public void setTotleMoney(String totleMoney) {
        this.totleMoney = totleMoney;
    }

    /**
     * Kept as text alongside totleMoney, and no code here relates the two values. Any proportion
     * calculation must parse both strings and happens outside this class.
     */
    private String moneyProportion = "";

    public String getMoneyProportion() {
        return moneyProportion;
    }

    public void setMoneyProportion(String moneyProportion) {
        this.moneyProportion = moneyProportion;
    }

    private String label = "";

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
