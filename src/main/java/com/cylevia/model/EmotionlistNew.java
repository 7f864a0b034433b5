/*
 * Holds two lists of Emotion entries, myList and aboutList, each starting as an empty ArrayList so
 * the getters are non-null until a setter stores another list or null. Emotion is a plain inner
 * class of nine private string fields with getters and setters, and an instance needs an enclosing
 * EmotionlistNew.
 */
package com.cylevia.model;

import java.util.ArrayList;

public class EmotionlistNew {
	private ArrayList<Emotion> myList = new ArrayList<Emotion>();
	private ArrayList<Emotion> aboutList = new ArrayList<Emotion>();

	public ArrayList<Emotion> getMyList() {
		return myList;
	}

	/**
	 * Keeps the caller's list object itself, so adding to that list afterwards changes what
	 * getMyList returns; setAboutList behaves the same way.
	 */
	public void setMyList(ArrayList<Emotion> myList) {
		this.myList = myList;
	}

	public ArrayList<Emotion> getAboutList() {
		return aboutList;
	}

	public void setAboutList(ArrayList<Emotion> aboutList) {
		this.aboutList = aboutList;
	}

	public class Emotion {
		private String tId;
		private String mTitle;
		private String mType;
		private String mInfo;
		private String mAvatar;
		private String tcType;
		private String mName;
		/**
		 * Raw text; any date ordering or formatting is left to the caller.
		 */
		private String mCreateTime;
		private String tcInfo;

		public String gettId() {
			return tId;
		}

		public void settId(String tId) {
			this.tId = tId;
		}

		public String getmType() {
			return mType;
		}

		public void setmType(String mType) {
			this.mType = mType;
		}

		public String getmInfo() {
			return mInfo;
		}

		public void setmInfo(String mInfo) {
			this.mInfo = mInfo;
		}

		public String getmAvatar() {
			return mAvatar;
		}

		public void setmAvatar(String mAvatar) {
			this.mAvatar = mAvatar;
		}

		public String getmCreateTime() {
			return mCreateTime;
		}

		public void setmCreateTime(String mCreateTime) {
			this.mCreateTime = mCreateTime;
		}

		public String getmName() {
			return mName;
		}

		public void setmName(String mName) {
			this.mName = mName;
		}

		public String getmTitle() {
			return mTitle;
		}

		public void setmTitle(String mTitle) {
			this.mTitle = mTitle;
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

	}
}
