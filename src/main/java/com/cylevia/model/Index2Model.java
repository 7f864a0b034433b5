/*
 * Carries the home page data in public fields: slides, hot searches, category lists, special
 * offers and goods by category, with each list element a nested class. Every nested class
 * implements Serializable. Because they are inner classes, each one holds a hidden reference to
 * its enclosing instance, and that instance is written along with it when it is serialized. Fields
 * that receive no value stay null, except notice, an int that defaults to 0.
 */
package com.cylevia.model;

import java.io.Serializable;
import java.util.List;

public class Index2Model implements Serializable {

	//首页详情顶部滚动
	public List<IndexSlidLst> IndexSlidLst;
	//热搜
	public String[] hotSearchLst;
	//首页分类
	public List<ShowKindLst> showKindLst;
	//首页秒杀列表
	public List<IndexSpecialLst> indexSpecialLst;
	//首页滚动图下面的滚动推荐
	public List<IndexRollLst> indexRollLst;
	//首页下方横滑显示的种类
	public List<ShowKindInfoLst> showKindInfoLst;
	//特色种类下面的商品
	public List<IndexKindGoods> indexKindGoods;
	//特色种类
	public List<SpecialKindLst> specialKindLst;
	public int notice;

	public String report;
	public String showStr;


	/**
	 * 每日上新滚动的信息
	 */
	public  class IndexRollLst  implements Serializable {
		public String girImgUrl;
		public String girRedirectId;
		public String girRedirectType;
		public String girShowOrder;

	}

	/**
	 * 首页顶部滚动信息
	 */
	public  class IndexSlidLst implements Serializable {
		public String isImgUrl;
		public String isRedirectId;
		public String isRedirectType;

	}

	/**
	 * 首页种类的类
	 */
	public  class ShowKindLst implements Serializable {
		public String skId;
		public String skName;

	}


	/**
	 *  首页秒杀的类
	 */
	public  class IndexSpecialLst implements Serializable {
		public String sHeadImg;
		public String sId;
		public List<RecommendLst> recommendLst;

		public  class RecommendLst implements Serializable {
			public String gId;
			public String gPrice;
			public String gTitle;
			public String rImg;

		}

	}


	/**
	 *      由横向的种类组成的横向滑动信息
	 */
    public class ShowKindInfoLst implements Serializable{
		public String sukImgUrl;
		public String sukRedirectId;
		public String sukType;
		public List<ShowInfoList> showInfoList;

		public  class ShowInfoList implements Serializable {
			public String imgUrl;
			public String information;
			public String redirectId;
			public String title;

		}

	}

	/**
	 *  首页种类下的商品类
	 */
	public class IndexKindGoods implements Serializable{
		public String ikFlag;
		public String ikId;
		public String ikIfuse;
		public String ikName;
		public String ikOrder;
		/**
		 * This field is capitalized like its element type GoodsLst. As with IndexSlidLst, the bare
		 * name used in an expression refers to the field.
		 */
		public List<GoodsLst> GoodsLst;

		public  class GoodsLst implements Serializable{
			public String gId;
			public String gOutId;
			public String gPrice;
			public String gTitle;
			public String indexImgUrl;

		}

	}

	/**
	 * 可左右滑动的种类
	 */
	public class SpecialKindLst implements Serializable{
		public String skId;
		public String skName;
		public String skOrder;

	}

}
