/*
 * Holds data for the browsing screen: the sliding category titles and, for each category, a
 * ListInfo with its goods. Both top-level lists, and every list and string inside ListInfo, start
 * empty rather than null. Reads made before any setter call therefore return an empty list or "".
 */
package com.cylevia.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 逛逛的商品种类和商品信息
 */
public class LookModel {
	// 横向标题对应的数据
	private List<ListInfo> indexKindGoods = new ArrayList<ListInfo>();

	//标题滑动部分
	private List<GoodsKind> goodsKindLst = new ArrayList<GoodsKind>();
	
	/**
	 * ListInfo is a non-static inner class, so each ListInfo needs an enclosing LookModel.
	 */
	public class ListInfo {
		// 商品信息的列表
		private List<GoodsDetailModel> GoodsLst = new ArrayList<GoodsDetailModel>();

		// id
		private String ikId = "";
		private String ikIfuse = ""; // 是否启用
		private String ikName = ""; // 商品种类的名字
		private String ikOrder = ""; // 商品种类的顺序

		public List<GoodsDetailModel> getGoodsLst() {
			return GoodsLst;
		}

		/**
		 * The field is GoodsLst with a capital G and the parameter is goodsLst, so this plain
		 * assignment needs no "this." qualifier. Renaming either one to match the other would make
		 * the line assign the parameter to itself.
		 */
		public void setGoodsLst(List<GoodsDetailModel> goodsLst) {
			GoodsLst = goodsLst;
		}

		public String getIkId() {
			return ikId;
		}

		public void setIkId(String ikId) {
			this.ikId = ikId;
		}

		public String getIkIfuse() {
			return ikIfuse;
		}

		public void setIkIfuse(String ikIfuse) {
			this.ikIfuse = ikIfuse;
		}

		public String getIkName() {
			return ikName;
		}

		public void setIkName(String ikName) {
			this.ikName = ikName;
		}

		public String getIkOrder() {
			return ikOrder;
		}

		public void setIkOrder(String ikOrder) {
			this.ikOrder = ikOrder;
		}

	}

	public List<ListInfo> getIndexKindGoods() {
		return indexKindGoods;
	}

	public void setIndexKindGoods(List<ListInfo> indexKindGoods) {
		this.indexKindGoods = indexKindGoods;
	}

	public List<GoodsKind> getGoodsKindLst() {
		return goodsKindLst;
	}

	public void setGoodsKindLst(List<GoodsKind> goodsKindLst) {
		this.goodsKindLst = goodsKindLst;
	}
}
