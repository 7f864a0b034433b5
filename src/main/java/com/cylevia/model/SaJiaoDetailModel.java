/*
 * Mutable holder of three cGoods strings, a totleMoney string, a ShareModel, and two lists: one of
 * SaJiaoDetailListModel entries and one of inner LookLst entries. Every field starts as an empty
 * string, a new ShareModel or an empty ArrayList. Callers can therefore read nested values or
 * append to the lists without null checks, unless a setter was given null.
 */
package com.cylevia.model;

import java.util.ArrayList;
import java.util.List;

public class SaJiaoDetailModel {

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

    private String totleMoney = "";
    public String getTotleMoney() {
        return totleMoney;
    }

    public void setTotleMoney(String totleMoney) {
        this.totleMoney = totleMoney;
    }

    private ShareModel shareInfo = new ShareModel();

    public ShareModel getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareModel shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * The getter returns this live list, so entries added through it become part of the model.
     * setRewardLst stores the caller's list itself rather than a copy.
     */
    private List<SaJiaoDetailListModel> rewardLst = new ArrayList<>();

    public List<SaJiaoDetailListModel> getRewardLst() {
        return rewardLst;
    }

    public void setRewardLst(List<SaJiaoDetailListModel> rewardLst) {
        this.rewardLst = rewardLst;
    }

    /**
     * Non-static inner class: creating one needs an enclosing instance, written detailModel.new
     * LookLst(), and each LookLst keeps a reference to that outer object. Its two fields start as
     * null.
     */
    public class LookLst{
        private String wxAvatar;

        public String getWxAvatar() {
            return wxAvatar;
        }

        public void setWxAvatar(String wxAvatar) {
            this.wxAvatar = wxAvatar;
        }

        private String wxName;

        public String getWxName() {
            return wxName;
        }

        public void setWxName(String wxName) {
            this.wxName = wxName;
        }
    }
    private List<LookLst> lookLst = new ArrayList<>();

    public List<LookLst> getLookLst() {
        return lookLst;
    }

    public void setLookLst(List<LookLst> lookLst) {
        this.lookLst = lookLst;
    }

}
