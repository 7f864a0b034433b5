/*
 * Pairs a list of goods categories with a list of goods for a category search result.
 */
package com.cylevia.model;

import java.util.ArrayList;
import java.util.List;

/**
 *	分类搜索
 */
public class KindSearchModel {
	// 商品分类列表
	List<GoodsKind> goodsKindLst = new ArrayList<GoodsKind>(); // 请求返回的商品种类列表
	// 商品列表
	List<GoodsDetailModel> goodsLst = new ArrayList<GoodsDetailModel>();// 请求返回的商品列表

	/**
	 * Both lists start as empty ArrayLists, so the getters return an empty list rather than null
	 * unless a setter stores null.
	 */
	public List<GoodsKind> getGoodsKindLst() {
		return goodsKindLst;
	}

	public void setGoodsKindLst(List<GoodsKind> goodsKindLst) {
		this.goodsKindLst = goodsKindLst;
	}

	public List<GoodsDetailModel> getGoodsLst() {
		return goodsLst;
	}

	public void setGoodsLst(List<GoodsDetailModel> goodsLst) {
		this.goodsLst = goodsLst;
	}

}
