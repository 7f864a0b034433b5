/*
 * Holds home page content: scrolling items, goods categories, hot searches, specials, and a notice
 * flag with its text. Only notice and report have initial values, 0 and an empty string, so
 * getReport returns "" rather than null until it is set. The lists and the hot search array start
 * as null. IndexRoll is a non-static inner class for one scrolling item, holding its image
 * together with a redirect id and type.
 */
package com.cylevia.model;

import java.util.List;

public class IndexModel {
	
	private List<IndexRoll> indexRollLst; // 首页的滚动内容
	private List<GoodsKind> goodsKindLst;// 展示商品列表
	private int notice=0; // 是否有滚动通知 0:没有；1：有
	private String report="";// 滚动内容
	private String[] hotSearchLst;// 热门搜索信息

	
    public int getNotice() {
		return notice;
	}

	public void setNotice(int notice) {
		this.notice = notice;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public String[] getHotSearchLst() {
		return hotSearchLst;
	}

	public void setHotSearchLst(String[] hotSearchLst) {
		this.hotSearchLst = hotSearchLst;
	}

	public List<IndexRoll> getIndexRollLst() {
		return indexRollLst;
	}

	public void setIndexRollLst(List<IndexRoll> indexRollLst) {
		this.indexRollLst = indexRollLst;
	}

	public List<GoodsKind> getGoodsKindLst() {
		return goodsKindLst;
	}

	public void setGoodsKindLst(List<GoodsKind> goodsKindLst) {
		this.goodsKindLst = goodsKindLst;
	}

	/**
	 * This field is declared apart from the others but, like them, starts as null, so
	 * getSpecialList returns null until setSpecialList is called.
	 */
	private List<SpecialModel> specialList;

	public List<SpecialModel> getSpecialList() {
		return specialList;
	}

	public void setSpecialList(List<SpecialModel> specialList) {
		this.specialList = specialList;
	}

	// 滚动内容实体类
	public class IndexRoll {
		private String girId;// id
		private String girImgUrl;// 滚动内容图片
		private String girRedirectId;
		private String girRedirectType;
		/**
		 * The flag is kept as text like the other fields, and nothing in this class reads or
		 * checks it.
		 */
		private String girShowFlag;

		public String getGirId() {
			return girId;
		}

		public void setGirId(String girId) {
			this.girId = girId;
		}

		public String getGirImgUrl() {
			return girImgUrl;
		}

		public void setGirImgUrl(String girImgUrl) {
			this.girImgUrl = girImgUrl;
		}

		public String getGirRedirectId() {
			return girRedirectId;
		}

		public void setGirRedirectId(String girRedirectId) {
			this.girRedirectId = girRedirectId;
		}

		public String getGirRedirectType() {
			return girRedirectType;
		}

		public void setGirRedirectType(String girRedirectType) {
			this.girRedirectType = girRedirectType;
		}

		public String getGirShowFlag() {
			return girShowFlag;
		}

		public void setGirShowFlag(String girShowFlag) {
			this.girShowFlag = girShowFlag;
		}

	}

}
