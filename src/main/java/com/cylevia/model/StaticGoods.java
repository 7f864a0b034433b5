/*
 * Bundles a list of goods entries with a stored name, phone and address. The fields are
 * package-private, so any class in com.cylevia.model can read and write them directly, bypassing
 * the accessors. Each goodsList entry holds four strings: a kind image, an id, an index image and
 * a show title.
 */
package com.cylevia.model;

import java.util.List;

public class StaticGoods {
    /**
     * Has no initial value, so getGoodsList returns null until setGoodsList is called.
     */
    List<goodsList> goodsList;
    String historyAddress;

    /**
     * Declares two package-private String fields at once, and both default to null.
     */
    String historyName,historyPhone;

    public String getHistoryAddress() {
        return historyAddress;
    }

    public void setHistoryAddress(String historyAddress) {
        this.historyAddress = historyAddress;
    }

    /**
     * StaticGoods.goodsList here is the nested class, not the field with the same name. Java keeps
     * type names and field names in separate namespaces.
     */
    public java.util.List<StaticGoods.goodsList> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(java.util.List<StaticGoods.goodsList> goodsList) {
        this.goodsList = goodsList;
    }

    public String getHistoryPhone() {
        return historyPhone;
    }

    public void setHistoryPhone(String historyPhone) {
        this.historyPhone = historyPhone;
    }

    public String getHistoryName() {
        return historyName;
    }

    public void setHistoryName(String historyName) {
        this.historyName = historyName;
    }

    /**
     * Inner, non-static class whose lowercase name matches the field. Creating an entry needs an
     * enclosing StaticGoods instance.
     */
    public class goodsList {

        public String getSgKindImg() {
            return sgKindImg;
        }

        /**
         * The parameter is named sgKindImgl, but the assignment still writes the sgKindImg field.
         */
        public void setSgKindImg(String sgKindImgl) {
            this.sgKindImg=sgKindImgl;
        }

        public String getSgId() {
            return sgId;
        }

        public void setSgId(String sgId) {
            this.sgId = sgId;
        }

        public String getSgIndexImg() {
            return sgIndexImg;
        }

        public void setSgIndexImg(String sgIndexImg) {
            this.sgIndexImg = sgIndexImg;
        }

        public String getSgShowTitle() {
            return sgShowTitle;
        }

        public void setSgShowTitle(String sgShowTitle) {
            this.sgShowTitle = sgShowTitle;
        }

        String sgKindImg;
        String sgId;
        String sgIndexImg;
        String sgShowTitle;
    }
}
