/*
 * Holds two lists used together for a topic listing: topicList entries and recommentList entries,
 * each a plain holder of string fields with accessors. Both lists start as empty ArrayLists, so
 * the getters return an empty list rather than null until a setter replaces it. A setter given
 * null makes the matching getter return null.
 */
package com.cylevia.model;

import java.util.ArrayList;
import java.util.List;

public class Emotionlist {
	/**
	 * Package-private, unlike recommentList, so other classes in com.cylevia.model can reach it
	 * without the getter.
	 */
	List<topicList> topicList = new ArrayList<topicList>();
	private List<recommentList> recommentList = new ArrayList<recommentList>();

	public List<topicList> getTopicList() {
		return topicList;
	}

	public void setTopicList(List<topicList> topicList) {
		this.topicList = topicList;
	}

	public List<recommentList> getRecommentList() {
		return recommentList;
	}

	public void setRecommentList(List<recommentList> recommentList) {
		this.recommentList = recommentList;
	}

	/**
	 * Inner class, so an instance needs an enclosing Emotionlist, e.g. list.new recommentList().
	 * Compared with topicList, it adds tcId and the tr-prefixed fields and names the author
	 * uName/uAvatarQn rather than auName/auAvatar, so code copying between the two must map those
	 * names by hand.
	 */
	public class recommentList {
		String trCreateTime;
		String trInfo;
		String trType;
		String tId;
		String tTitle;
		String tTag;
		String tcId;
		String uName;
		String uAvatarQn;

		public String gettId() {
			return tId;
		}

		public void settId(String tId) {
			this.tId = tId;
		}

		public String gettTitle() {
			return tTitle;
		}

		public void settTitle(String tTitle) {
			this.tTitle = tTitle;
		}

		public String gettTag() {
			return tTag;
		}

		public void settTag(String tTag) {
			this.tTag = tTag;
		}

		public String getTcId() {
			return tcId;
		}

		public void setTcId(String tcId) {
			this.tcId = tcId;
		}

		public String getTrType() {
			return trType;
		}

		public void setTrType(String trType) {
			this.trType = trType;
		}

		public String getTrInfo() {
			return trInfo;
		}

		public void setTrInfo(String trInfo) {
			this.trInfo = trInfo;
		}

		public String getTrCreateTime() {
			return trCreateTime;
		}

		public void setTrCreateTime(String trCreateTime) {
			this.trCreateTime = trCreateTime;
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

	}

	/**
	 * Inner class like recommentList; its eight fields are package-private strings, and
	 * tCreateTime is not parsed into a date here.
	 */
	public class topicList {
		String tId;
		String tTitle;
		String tTag;
		String tCreateTime;
		String tShowFlag;
		String tInfo;
		String auName;
		String auAvatar;

		public String gettId() {
			return tId;
		}

		public void settId(String tId) {
			this.tId = tId;
		}

		public String gettTitle() {
			return tTitle;
		}

		public void settTitle(String tTitle) {
			this.tTitle = tTitle;
		}

		public String gettTag() {
			return tTag;
		}

		public void settTag(String tTag) {
			this.tTag = tTag;
		}

		public String gettCreateTime() {
			return tCreateTime;
		}

		public void settCreateTime(String tCreateTime) {
			this.tCreateTime = tCreateTime;
		}

		public String gettShowFlag() {
			return tShowFlag;
		}

		public void settShowFlag(String tShowFlag) {
			this.tShowFlag = tShowFlag;
		}

		public String gettInfo() {
			return tInfo;
		}

		public void settInfo(String tInfo) {
			this.tInfo = tInfo;
		}

		public String getAuName() {
			return auName;
		}

		public void setAuName(String auName) {
			this.auName = auName;
		}

		public String getAuAvatar() {
			return auAvatar;
		}

		public void setAuAvatar(String auAvatar) {
			this.auAvatar = auAvatar;
		}

	}

}
