/*
 * Holds one special page's data as plain mutable fields: a share object, header image, id, title
 * and info strings, a collect flag, and a list of GoodsDetailModel2 entries. Each accessor reads
 * or writes its field directly with no checks, so nulls and empty strings pass through unchanged.
 * The accessor names keep the field's lowercase first letter after get or set, so sId maps to
 * getsId and setsId. The list field holds GoodsDetailModel2 items, and the nested Recommend is a
 * separate type.
 */
package com.cylevia.model;

import java.util.ArrayList;
import java.util.List;

public class SpecialModel2 {
    private ShareModel shareInfo;
    public ShareModel getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareModel shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getsHeadImg() {
        return sHeadImg;
    }

    public void setsHeadImg(String sHeadImg) {
        this.sHeadImg = sHeadImg;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    private String sHeadImg;
    private String sId;
    private String sTitle;
    private String sInfo;

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String getsInfo() {
        return sInfo;
    }

    public void setsInfo(String sInfo) {
        this.sInfo = sInfo;
    }

    /**
     * Starts as an empty ArrayList, so a new object returns a non-null list. After
     * setRecommendLst(null), the getter returns null.
     */
    private List<GoodsDetailModel2> recommendLst = new ArrayList<>();
    private String collectFlg;// 收藏标志位

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<GoodsDetailModel2> getRecommendLst() {
        return recommendLst;
    }

    /**
     * Keeps the caller's list by reference without copying it.
     */
    public void setRecommendLst(List<GoodsDetailModel2> recommendLst) {
        this.recommendLst = recommendLst;
    }

    public String getCollectFlg() {
        return collectFlg;
    }

    public void setCollectFlg(String collectFlg) {
        this.collectFlg = collectFlg;
    }

    /**
     * Non-static inner class: each Recommend needs an enclosing SpecialModel2 to be created, as in
     * outer.new Recommend(), and keeps a reference to that instance.
     */
    public class Recommend {

        private String gTitle;
        private String gId;
        private String gPrice;
        private String gRecommendInfo;
        /**
         * getAvatarLst returns this same array object, so writes to its elements change this
         * Recommend.
         */
        private String[] avatarLst;

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        private String shareUrl;

        public String[] getAvatarLst() {
            return avatarLst;
        }

        public void setAvatarLst(String[] avatarLst) {
            this.avatarLst = avatarLst;
        }

        public String getPersonCount() {
            return personCount;
        }

        public void setPersonCount(String personCount) {
            this.personCount = personCount;
        }

        /**
         * Stored as text, so the count is never parsed or checked here.
         */
        private String personCount;

        public String getgId() {
            return gId;
        }

        public void setgId(String gId) {
            this.gId = gId;
        }

        public String getgPrice() {
            return gPrice;
        }

        public void setgPrice(String gPrice) {
            this.gPrice = gPrice;
        }

        public String getgRecommendInfo() {
            return gRecommendInfo;
        }

        public void setgRecommendInfo(String gRecommendInfo) {
            this.gRecommendInfo = gRecommendInfo;
        }

        public String getgTitle() {
            return gTitle;
        }

        public void setgTitle(String gTitle) {
            this.gTitle = gTitle;
        }

        public String getrImg() {
            return rImg;
        }

        public void setrImg(String rImg) {
            this.rImg = rImg;
        }

        public String getrOrder() {
            return rOrder;
        }

        public void setrOrder(String rOrder) {
            this.rOrder = rOrder;
        }

        private String rImg;
        /**
         * Ordering by this String compares text, which puts "10" before "9"; convert it to a
         * number before sorting.
         */
        private String rOrder;

    }
}
