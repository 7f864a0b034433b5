/*
 * Wraps a list of entries of the nested goodsList class, each holding an sgId and an sgShowTitle
 * string. The list field has no initializer and is null until setGoodsList runs. Since goodsList
 * is an inner class, each entry needs an enclosing NineGoodsShare.
 */
package com.cylevia.model;

import java.util.List;

public class NineGoodsShare {
    List<goodsList> goodsList;

    public List<NineGoodsShare.goodsList> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<NineGoodsShare.goodsList> goodsList) {
        this.goodsList = goodsList;
    }

    public class goodsList {
        String sgId;
        String sgShowTitle;

        public String getSgId() {
            return sgId;
        }

        public void setSgId(String sgId) {
            this.sgId = sgId;
        }

        public String getSgShowTitle() {
            return sgShowTitle;
        }

        public void setSgShowTitle(String sgShowTitle) {
            this.sgShowTitle = sgShowTitle;
        }
    }
}
