/*
 * Wraps the detail of one draw round in a single TreasureView. TreasureView carries status codes,
 * timing, pricing, winner, delivery and share data, mostly as strings, plus participant lists.
 * Each participant entry records a payment type, a join count, a join time and a block of assigned
 * numbers bounded by tjJoinStart and tjJoinEnd. Every nested class is a non-static inner class.
 * The wrapper exposes only a getter for its single field.
 */
package com.cylevia.model;

import java.util.List;

public class DuoBaoGoodsModel {
	/**
	 * Private, with no setter and no constructor assignment, so only reflective field access can
	 * fill it; otherwise getTreasureView returns null.
	 */
	private TreasureView treasureView;

	public TreasureView getTreasureView() {
		return treasureView;
	}

	/**
	 * Non-static inner class of DuoBaoGoodsModel. tNo, tTitle, status and viewShareInfo have
	 * getters only, so code cannot set those four.
	 */
	public class TreasureView{
		/**
		 * status, winFlg and expressStatus are string codes, to be compared as text such as
		 * "2".equals(getStatus()).
		 */
		private String status;// 临时使用 0 进行中 1  等待开奖 2  已完成 3  流拍
		private String tNo;//云购期号
		private String tTitle;//云购名称
		private String startTime;//起拍时间
		/**
		 * A countdown held as text, so a timer must parse it and decide what a null or empty value
		 * means.
		 */
		private String countdownTime;//倒计时时间s
		private String gId;//商品Id
		private String tId;//底层tId
		/**
		 * Remaining shares, total joins, probability and unit price are all strings, so any
		 * computation, such as price times join count, needs parsing first.
		 */
		private String surplus;//剩余份数
		private String tOpenTime;
		private String tOpenNumber;//揭晓号码
		private String winAvatar;//获胜者头像
		private String winFlg;//是否获胜  0未开始  1轮空  2获胜
		private String winName;//中奖者名字
		private String tTags;//标签
		private String probability;//中奖概率	
		private String involved;//总参与人次
		private String tPrice;//单价
		private String  tImg;//商品图片
		private String expressStatus;//快递状态0未提交 1已提交
		/**
		 * Has no initializer, so it is null until it is set.
		 */
		private String[] indexImgList;
		/**
		 * Neither participant list is initialized, so both getters return null until a list is
		 * set.
		 */
		private List<TreasureAllUser> treasureAllUser;//参与人
		private String[] winUserNoList;//状态为4揭晓佣金期号列表
		private String tExpressNo;//快递单号
		private String tExpressName;//快递名称
		/**
		 * Declared with TreasureAllUser elements, the same element type as treasureAllUser.
		 */
		private List<TreasureAllUser> treasureMyUser;
		private ShareModel shareInfo;//晒单分享
		private ShareModel viewShareInfo;//晒单分享
	
		
		public String gettNo() {
			return tNo;
		}

		public String gettTitle() {
			return tTitle;
		}

		public String getStatus() {
			return status;
		}

		public String gettTags() {
			return tTags;
		}

		public void settTags(String tTags) {
			this.tTags = tTags;
		}
		public String getStartTime() {
			return startTime;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public String getWinName() {
			return winName;
		}
		public void setWinName(String winName) {
			this.winName = winName;
		}
		public String getWinFlg() {
			return winFlg;
		}
		public void setWinFlg(String winFlg) {
			this.winFlg = winFlg;
		}
		public String gettOpenNumber() {
			return tOpenNumber;
		}
		public void settOpenNumber(String tOpenNumber) {
			this.tOpenNumber = tOpenNumber;
		}
		public String gettImg() {
			return tImg;
		}
		public void settImg(String tImg) {
			this.tImg = tImg;
		}
		public String getCountdownTime() {
			return countdownTime;
		}
		public void setCountdownTime(String countdownTime) {
			this.countdownTime = countdownTime;
		}

		public String[] getWinUserNoList() {
			return winUserNoList;
		}

		public void setWinUserNoList(String[] winUserNoList) {
			this.winUserNoList = winUserNoList;
		}

		public ShareModel getShareInfo() {
			return shareInfo;
		}

		public void setShareInfo(ShareModel shareInfo) {
			this.shareInfo = shareInfo;
		}

		public List<TreasureAllUser> getTreasureAllUser() {
			return treasureAllUser;
		}

		public void setTreasureAllUser(List<TreasureAllUser> treasureAllUser) {
			this.treasureAllUser = treasureAllUser;
		}

		public String gettId() {
			return tId;
		}

		public void settId(String tId) {
			this.tId = tId;
		}

		public String getgId() {
			return gId;
		}

		public void setgId(String gId) {
			this.gId = gId;
		}

		public String getInvolved() {
			return involved;
		}

		public void setInvolved(String involved) {
			this.involved = involved;
		}

		public String gettOpenTime() {
			return tOpenTime;
		}

		public void settOpenTime(String tOpenTime) {
			this.tOpenTime = tOpenTime;
		}

		public String gettPrice() {
			return tPrice;
		}

		public void settPrice(String tPrice) {
			this.tPrice = tPrice;
		}

		public String[] getIndexImgList() {
			return indexImgList;
		}

		public void setIndexImgList(String[] indexImgList) {
			this.indexImgList = indexImgList;
		}

		public String getWinAvatar() {
			return winAvatar;
		}

		public void setWinAvatar(String winAvatar) {
			this.winAvatar = winAvatar;
		}

		public List<TreasureAllUser> getTreasureMyUser() {
			return treasureMyUser;
		}

		public void setTreasureMyUser(List<TreasureAllUser> treasureMyUser) {
			this.treasureMyUser = treasureMyUser;
		}

		public String getExpressStatus() {
			return expressStatus;
		}

		public void setExpressStatus(String expressStatus) {
			this.expressStatus = expressStatus;
		}

		public String gettExpressNo() {
			return tExpressNo;
		}

		public void settExpressNo(String tExpressNo) {
			this.tExpressNo = tExpressNo;
		}

		public String gettExpressName() {
			return tExpressName;
		}

		public void settExpressName(String tExpressName) {
			this.tExpressName = tExpressName;
		}

		public String getSurplus() {
			return surplus;
		}

		public void setSurplus(String surplus) {
			this.surplus = surplus;
		}

		public String getProbability() {
			return probability;
		}

		public void setProbability(String probability) {
			this.probability = probability;
		}

		public ShareModel getViewShareInfo() {
			return viewShareInfo;
		}

		/**
		 * One participant record. tjJoinCount is stored on its own and is not computed from
		 * tjJoinStart and tjJoinEnd or from the length of treasureNo, so nothing here keeps the
		 * three consistent.
		 */
		public class TreasureAllUser{
			private String avatar;//头像地址
			/**
			 * tjPayType is a string code, to be matched as text such as "11".
			 */
			private String tjPayType;//单笔云购 10 积分 11现金 20租借 30 功德  参与者用
				private String name;//参与的名字
				private int tjJoinCount;//参与次数
				private String type;//参与类型    0 参与者  1为网络机器人 
			/**
			 * A long here but an int in TreasureMyUser, so copying a value across needs a
			 * narrowing cast.
			 */
			private long tjJoinTime;//参与时间
				private String treasureNo[];//参与号码组
				private int tjJoinStart;//开始参与号码
				private int tjJoinEnd;//结束参与号码
			public String getAvatar() {
				return avatar;
			}
			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}
			public String getTjPayType() {
				return tjPayType;
			}
			public void setTjPayType(String tjPayType) {
				this.tjPayType = tjPayType;
			}
			public String getName() {
				return name;
			}
			public void setName(String name) {
				this.name = name;
			}
			public int getTjJoinCount() {
				return tjJoinCount;
			}
			public void setTjJoinCount(int tjJoinCount) {
				this.tjJoinCount = tjJoinCount;
			}
			public String getType() {
				return type;
			}
			public void setType(String type) {
				this.type = type;
			}
			public long getTjJoinTime() {
				return tjJoinTime;
			}
			/**
			 * Package-private and takes an int that widens into the long field. Code outside
			 * com.cylevia.model cannot call it, and values above Integer.MAX_VALUE cannot be
			 * passed in.
			 */
			void setTjJoinTime(int tjJoinTime) {
				this.tjJoinTime = tjJoinTime;
			}
			public String[] getTreasureNo() {
				return treasureNo;
			}
			public void setTreasureNo(String[] treasureNo) {
				this.treasureNo = treasureNo;
			}
			public int getTjJoinStart() {
				return tjJoinStart;
			}
			public void setTjJoinStart(int tjJoinStart) {
				this.tjJoinStart = tjJoinStart;
			}
			public int getTjJoinEnd() {
				return tjJoinEnd;
			}
			public void setTjJoinEnd(int tjJoinEnd) {
				this.tjJoinEnd = tjJoinEnd;
			}
		}
		
		/**
		 * Has the same fields and accessors as TreasureAllUser, except tjJoinTime, which is an int
		 * here with a public setter.
		 */
		public class TreasureMyUser{
		private String avatar;//头像地址
		private String tjPayType;//单笔云购 10 积分 11现金 20租借 30 功德  参与者用
			private String name;//参与的名字
			private int tjJoinCount;//参与次数
			private String type;//参与类型    0 参与者  1为网络机器人 
		private int tjJoinTime;//参与时间
			private String treasureNo[];//参与号码组
			private int tjJoinStart;//开始参与号码
			private int tjJoinEnd;//结束参与号码
		public String getAvatar() {
			return avatar;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public String getTjPayType() {
			return tjPayType;
		}
		public void setTjPayType(String tjPayType) {
			this.tjPayType = tjPayType;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getTjJoinCount() {
			return tjJoinCount;
		}
		public void setTjJoinCount(int tjJoinCount) {
			this.tjJoinCount = tjJoinCount;
		}
		public String getType() {
			return type;
		}
		public void setType(String type) {
			this.type = type;
		}
		public int getTjJoinTime() {
			return tjJoinTime;
		}
		public void setTjJoinTime(int tjJoinTime) {
			this.tjJoinTime = tjJoinTime;
		}
		public String[] getTreasureNo() {
			return treasureNo;
		}
		public void setTreasureNo(String[] treasureNo) {
			this.treasureNo = treasureNo;
		}
		public int getTjJoinStart() {
			return tjJoinStart;
		}
		public void setTjJoinStart(int tjJoinStart) {
			this.tjJoinStart = tjJoinStart;
		}
		public int getTjJoinEnd() {
			return tjJoinEnd;
		}
		public void setTjJoinEnd(int tjJoinEnd) {
			this.tjJoinEnd = tjJoinEnd;
		}
	}
		
	}
}
