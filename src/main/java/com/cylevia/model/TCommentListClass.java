/*
 * Holds one comment record as strings: several ids, a user type, a comment type, the text, a
 * creation time, and the author's name and avatar. It also holds a list of TcRecommentList items,
 * each with a name, info text, money, creation time, type and its own tcId. Plain getters and
 * setters read and write each field with no validation. The outer tcId and each item's tcId are
 * separate fields, and nothing here keeps them equal.
 */
package com.cylevia.model;

import java.util.ArrayList;
import java.util.List;

public class TCommentListClass {
	private String tcId;

	/**
	 * Returns the live list, so adding to it changes this object.
	 */
	public List<TcRecommentList> getTcRecommentList() {
		return tcRecommentList;
	}

	public void setTcRecommentList(List<TcRecommentList> tcRecommentList) {
		this.tcRecommentList = tcRecommentList;
	}

	/**
	 * Starts as an empty list, so the getter returns a non-null list until a setter passes null.
	 * The explicit type argument TCommentListClass.TcRecommentList names the inner class.
	 */
	private List<TcRecommentList> tcRecommentList = new ArrayList<TCommentListClass.TcRecommentList>();

	public String getTcId() {
		return tcId;
	}

	public void setTcId(String tcId) {
		this.tcId = tcId;
	}

	/**
	 * The accessor keeps the field's lowercase letter after get or set, so tId maps to gettId and
	 * settId. uId, uAid and the other u-fields follow the same pattern.
	 */
	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getUnionId() {
		return unionId;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	public String getTcUserType() {
		return tcUserType;
	}

	public void setTcUserType(String tcUserType) {
		this.tcUserType = tcUserType;
	}

	public String getTcType() {
		return tcType;
	}

	public void setTcType(String tcType) {
		this.tcType = tcType;
	}

	public String getTcInfo() {
		return tcInfo;
	}

	public void setTcInfo(String tcInfo) {
		this.tcInfo = tcInfo;
	}

	public String getTcCreateTime() {
		return tcCreateTime;
	}

	public void setTcCreateTime(String tcCreateTime) {
		this.tcCreateTime = tcCreateTime;
	}

	public String getuAid() {
		return uAid;
	}

	public void setuAid(String uAid) {
		this.uAid = uAid;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getuAvatarQn() {
		return uAvatarQn;
	}

	public void setuAvatarQn(String uAvatarQn) {
		this.uAvatarQn = uAvatarQn;
	}

	private String tId;
	private String uId;
	private String unionId;
	private String tcUserType;
	private String tcType;
	private String tcInfo;
	private String tcCreateTime;
	private String uAid;
	private String uName;
	private String uAvatarQn;

	/**
	 * Non-static inner class: each item needs an enclosing TCommentListClass instance to be
	 * created, and it keeps a reference to that instance.
	 */
	public class TcRecommentList {
		private String rName;
		private String rInfo;
		/**
		 * Money is held as text with no parsing or rounding here, so any arithmetic needs an
		 * explicit conversion.
		 */
		private String rMoney;
		private String rCreateTime;
		private String rType;
		/**
		 * Inside TcRecommentList this field hides the outer tcId. Write
		 * TCommentListClass.this.tcId to reach the outer one.
		 */
		private String tcId;

		public String getrCreateTime() {
			return rCreateTime;
		}

		public void setrCreateTime(String rCreateTime) {
			this.rCreateTime = rCreateTime;
		}

		public String getrInfo() {
			return rInfo;
		}

		public void setrInfo(String rInfo) {
			this.rInfo = rInfo;
		}

		public String getTcId() {
			return tcId;
		}

		public void setTcId(String tcId) {
			this.tcId = tcId;
		}

		public String getrName() {
			return rName;
		}

		public void setrName(String rName) {
			this.rName = rName;
		}

		public String getrMoney() {
			return rMoney;
		}

		public void setrMoney(String rMoney) {
			this.rMoney = rMoney;
		}

		public String getrType() {
			return rType;
		}

		public void setrType(String rType) {
			this.rType = rType;
		}

	}

}
