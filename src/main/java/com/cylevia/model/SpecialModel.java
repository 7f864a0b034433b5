/*
 * Mutable holder of four s-prefixed strings, collectFlg, and a list of inner Recommend entries,
 * each carrying six strings. The list starts empty, while every string field, here and in
 * Recommend, starts as null.
 */
package com.cylevia.model;

import java.util.ArrayList;
import java.util.List;

public class SpecialModel {

    private String sHeadImg;

    public String getsHeadImg() {
        return sHeadImg;
    }

    public void setsHeadImg(String sHeadImg) {
        this.sHeadImg = sHeadImg;
    }

    private String sId;

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    private String sTitle;

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    private String sInfo;

    public String getsInfo() {
        return sInfo;
    }

    public void setsInfo(String sInfo) {
        this.sInfo = sInfo;
    }

    /**
     * Non-static inner class, so each Recommend needs an enclosing SpecialModel to be created,
     * written special.new Recommend(), and holds a reference to it.
     */
    public class Recommend {
        private String gId;

        public String getgId() {
            return gId;
        }

        public void setgId(String gId) {
            this.gId = gId;
        }

        private String gPrice;

        public String getgPrice() {
            return gPrice;
        }

        public void setgPrice(String gPrice) {
            this.gPrice = gPrice;
        }

        private String gRecommendInfo;

        public String getgRecommendInfo() {
            return gRecommendInfo;
        }

        public void setgRecommendInfo(String gRecommendInfo) {
            this.gRecommendInfo = gRecommendInfo;
        }

        private String gTitle;

        public String getgTitle() {
            return gTitle;
        }

        public void setgTitle(String gTitle) {
            this.gTitle = gTitle;
        }

        private String rImg;

        public String getrImg() {
            return rImg;
        }

        public void setrImg(String rImg) {
            this.rImg = rImg;
        }

        /**
         * rOrder is a string, so sorting entries by it compares text and puts "10" before "2"
         * unless it is parsed to a number first.
         */
        private String rOrder;

        public String getrOrder() {
            return rOrder;
        }

        public void setrOrder(String rOrder) {
            this.rOrder = rOrder;
        }
    }

    /**
     * The getter hands out this live list, so adding to it changes the model. setRecommendLst
     * stores the caller's list, and passing null would make getRecommendLst return null.
     */
    private List<Recommend> recommendLst = new ArrayList<>();

    public List<Recommend> getRecommendLst() {
        return recommendLst;
    }

    public void setRecommendLst(List<Recommend> recommendLst) {
        this.recommendLst = recommendLst;
    }

    private String collectFlg;

    public String getCollectFlg() {
        return collectFlg;
    }

    public void setCollectFlg(String collectFlg) {
        this.collectFlg = collectFlg;
    }
}
