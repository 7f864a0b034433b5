/*
 * Holds one daily recommendation entry: an id, type, image, redirect target, amount and a list of
 * recommended goods, with getters and setters and no logic.
 */
package com.cylevia.model;

import java.util.List;

/**
 * 每日推荐商品bean
 */
public class EveryRecomendGoods {
	/**
	 * An int, so it reads 0 until set, while the string fields read null.
	 */
	private int drId;//ID
	private String drType;//类型
	private String drImgUrl;//图片地址
	private String drRedirect;//跳转链接
	private String drMoney;//金额
	/**
	 * Not initialized, so getGoodsRecommend returns null until a list is set; iterate only after a
	 * null check.
	 */
	private List<GoodsDetailModel2> goodsRecommend;//商品推荐
	
	
	public int getDrId() {
		return drId;
	}
	public void setDrId(int drId) {
		this.drId = drId;
	}
	public String getDrType() {
		return drType;
	}
	public void setDrType(String drType) {
		this.drType = drType;
	}
	public String getDrImgUrl() {
		return drImgUrl;
	}
	public void setDrImgUrl(String drImgUrl) {
		this.drImgUrl = drImgUrl;
	}
	public String getDrRedirect() {
		return drRedirect;
	}
	public void setDrRedirect(String drRedirect) {
		this.drRedirect = drRedirect;
	}
	public String getDrMoney() {
		return drMoney;
	}
	public void setDrMoney(String drMoney) {
		this.drMoney = drMoney;
	}
	public List<GoodsDetailModel2> getGoodsRecommend() {
		return goodsRecommend;
	}
	public void setGoodsRecommend(List<GoodsDetailModel2> goodsRecommend) {
		this.goodsRecommend = goodsRecommend;
	}
	
}
