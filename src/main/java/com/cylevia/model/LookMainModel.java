/*
 * Holds a two-level category tree: a list of top-level categories, each with its own list of child
 * categories. Fields are public and also have getters and setters. GoodsKindLst keeps its id as an
 * int, while each SonKindsLst keeps its ids, parent id, order and use flag as strings. Comparing a
 * child's gkPid with its parent's gkId therefore needs a conversion: "12" must be parsed before it
 * equals 12.
 */
package com.cylevia.model;

import java.io.Serializable;
import java.util.List;

/**
 * 逛去主页的实体类
 */
public class LookMainModel {
	public List<GoodsKindLst> goodsKindLst;
	public List<GoodsKindLst> getGoodsKindLst() {
		return goodsKindLst;
	}
	public void setGoodsKindLst(List<GoodsKindLst> goodsKindLst) {
		this.goodsKindLst = goodsKindLst;
	}

	public class GoodsKindLst implements Serializable {
		/**
		 * This id is an int, so an unset id reads as 0 rather than null.
		 */
		public int gkId;

		public String gkName;

		public List<SonKindsLst> sonKindsLst;

		public String getGkName() {
			return gkName;
		}

		public void setGkName(String gkName) {
			this.gkName = gkName;
		}

		public List<SonKindsLst>  getSonKindsLst() {
			return sonKindsLst;
		}

		public void setSonKindsLst(List<SonKindsLst> sonKindsLst) {
			this.sonKindsLst = sonKindsLst;
		}

		/**
		 * SonKindsLst is a non-static inner class, so each child belongs to an enclosing
		 * GoodsKindLst instance.
		 */
		public class SonKindsLst implements Serializable{
			public String gkOrder;

			public String gkName;

			public String gkImgQn;

			public String getGkOrder() {
				return gkOrder;
			}

			public void setGkOrder(String gkOrder) {
				this.gkOrder = gkOrder;
			}

			public String getGkName() {
				return gkName;
			}

			public void setGkName(String gkName) {
				this.gkName = gkName;
			}

			public String getGkImgQn() {
				return gkImgQn;
			}

			public void setGkImgQn(String gkImgQn) {
				this.gkImgQn = gkImgQn;
			}

			public String gkId;

			public String gkPid;

			public String gkIfuse;

			public String getGkId() {
				return gkId;
			}

			public void setGkId(String gkId) {
				this.gkId = gkId;
			}

			public String getGkPid() {
				return gkPid;
			}

			public void setGkPid(String gkPid) {
				this.gkPid = gkPid;
			}

			public String getGkIfuse() {
				return gkIfuse;
			}

			public void setGkIfuse(String gkIfuse) {
				this.gkIfuse = gkIfuse;
			}
		}

		public int getGkId() {
			return gkId;
		}

		public void setGkId(int gkId) {
			this.gkId = gkId;
		}
	}

}
