/*
 * Holds one collection result, where crType says which of the three lists carries the collected
 * albums, goods or topics. All three lists start empty, so the lists that crType does not select
 * read as empty rather than null. Nothing in this class checks crType against the lists, and
 * crType and crTypeInfo start as null. TopicKindLst is a non-static inner class describing one
 * topic.
 */
package com.cylevia.model;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionModel {

 	/**
 	 * Like goodsLst, this list is package-private, so classes in this package can reach it without
 	 * going through the getter.
 	 */
 	List<SpecialModel> specialLst = new ArrayList<>();
	List<GoodsDetailModel> goodsLst = new ArrayList<>();
	private List<TopicKindLst> topicKindLst = new ArrayList<>();
	private String crType;// 收藏类型，若crType=1，验名为specialLst 的list就放入了收藏的 专辑若crType=2,验明为goodsLst的就放入了收藏的 商品，若crType=3,验名为topicKindLst

	private String crTypeInfo; //  收藏类别信息 (用于前端进行判断)
	public String getCrType() {
		return crType;
	}
	public void setCrType(String crType) {
		this.crType = crType;
	}
	public String getCrTypeInfo() {
		return crTypeInfo;
	}
	public void setCrTypeInfo(String crTypeInfo) {
		this.crTypeInfo = crTypeInfo;
	}
	public List<SpecialModel> getSpecialLst() {
		return specialLst;
	}
	public void setSpecialLst(List<SpecialModel> specialLst) {
		this.specialLst = specialLst;
	}
	public List<GoodsDetailModel> getGoodsLst() {
		return goodsLst;
	}
	public void setGoodsLst(List<GoodsDetailModel> goodsLst) {
		this.goodsLst = goodsLst;
	}
	public List<TopicKindLst> getTopicKindLst() {
		return topicKindLst;
	}
	public void setTopicKindLst(List<TopicKindLst> topicKindLst) {
		this.topicKindLst = topicKindLst;
	}

	public class TopicKindLst {
		// 专题数据
		private String tkId;// 专题号 ，通过tkId进行跳转专题内容TopicsFragment
		private String tkPId;// 父专题
		private String tkTitle;// 标题
		private String tkTag;// 标签
		private String tkRecommendStatus;// 推荐状态 1:静态,2:推荐,3:流行
		/**
		 * The count is held as text, so it must be parsed before any arithmetic or numeric
		 * sorting.
		 */
		private String viewCount;// 浏览数量
		private String tkImg;
		public String getTkId() {
			return tkId;
		}
		public void setTkId(String tkId) {
			this.tkId = tkId;
		}
		public String getTkPId() {
			return tkPId;
		}
		public void setTkPId(String tkPId) {
			this.tkPId = tkPId;
		}
		public String getTkTitle() {
			return tkTitle;
		}
		public void setTkTitle(String tkTitle) {
			this.tkTitle = tkTitle;
		}
		public String getTkTag() {
			return tkTag;
		}
		public void setTkTag(String tkTag) {
			this.tkTag = tkTag;
		}
		public String getTkRecommendStatus() {
			return tkRecommendStatus;
		}
		public void setTkRecommendStatus(String tkRecommendStatus) {
			this.tkRecommendStatus = tkRecommendStatus;
		}
		public String getViewCount() {
			return viewCount;
		}
		public void setViewCount(String viewCount) {
			this.viewCount = viewCount;
		}
		public String getTkImg() {
			return tkImg;
		}
		public void setTkImg(String tkImg) {
			this.tkImg = tkImg;
		}

		 
	}

}
