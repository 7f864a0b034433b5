/*
 * Mutable holder of seven string fields for one entry: gId, gOutId, gTitle, gPrice, gSource,
 * gBuyNumber and indexImgUrl. None has an initializer, so each getter returns null until its
 * setter is called.
 */
package com.cylevia.model;

/**
 * 搜索结果
 */
public class SearchResultModel {

    private String gId;

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }

    /**
     * Held separately from gId, and nothing in this class links the two.
     */
    private String gOutId;

    public String getgOutId() {
        return gOutId;
    }

    public void setgOutId(String gOutId) {
        this.gOutId = gOutId;
    }

    private String gTitle;

    public String getgTitle() {
        return gTitle;
    }

    public void setgTitle(String gTitle) {
        this.gTitle = gTitle;
    }

    private String gPrice;

    public String getgPrice() {
        return gPrice;
    }

    public void setgPrice(String gPrice) {
        this.gPrice = gPrice;
    }

    private String gSource;

    public String getgSource() {
        return gSource;
    }

    public void setgSource(String gSource) {
        this.gSource = gSource;
    }

    /**
     * gBuyNumber and gPrice are text, so comparing or sorting them as numbers needs parsing first;
     * in string order "10" comes before "9".
     */
    private String gBuyNumber;

    public String getgBuyNumber() {
        return gBuyNumber;
    }

    public void setgBuyNumber(String gBuyNumber) {
        this.gBuyNumber = gBuyNumber;
    }

    private String indexImgUrl;

    public String getIndexImgUrl() {
        return indexImgUrl;
    }

    public void setIndexImgUrl(String indexImgUrl) {
        this.indexImgUrl = indexImgUrl;
    }
}
