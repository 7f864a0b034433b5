package com.cylevia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次撒娇推荐商品 (viewFristCoquetryGoods). The list starts empty, so size() works before any
 * reply.
 */
public class FistSJRcomendModel {
    private List<GoodsDetailModel2> fristCoquetryLst = new ArrayList<GoodsDetailModel2>();

    /**
     * Returns the held list itself, so callers' changes alter this model.
     */
    public List<GoodsDetailModel2> getFristCoquetryLst() {
        return fristCoquetryLst;
    }
}
