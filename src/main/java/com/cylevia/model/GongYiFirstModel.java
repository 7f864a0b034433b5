/*
 * Read-only holder of a list of charity activity entries. Neither the list nor any entry field has
 * a setter or constructor assignment here, so these values stay null unless set reflectively.
 */
package com.cylevia.model;

import java.util.List;

/** 公益列表model */
public class GongYiFirstModel {

	private List<CommonvealIndexList> commonvealIndexList;

	public List<CommonvealIndexList> getCommonvealIndexList() {
		return commonvealIndexList;
	}

	/** 公益活动列表项 */
	public class CommonvealIndexList {

		/**
		 * Inner class, so an instance needs an enclosing GongYiFirstModel; amounts, progress and
		 * counts are strings, and the two array getters return the stored arrays, not copies.
		 */
		private String cAId;// 公益活动ID
		private String cTitle;// 公益活动名称
		private String cIndexInfo;// 公益活动简介
		private String cMoney;// 公益活动目标金额
		private String surplusDay;// 剩余天数
		private String progress;// 公益活动进度
		private String haveMoney;// 公益活动现有金额
		private String personCount;// 捐款总人数
		private String[] indexImg;// 首页图片list
		private String[] avatarList;// 头像列表
		private String cStatus;// 公益状态
		public String getcAId() {
			return cAId;
		}
		public String getcTitle() {
			return cTitle;
		}
		public String getcIndexInfo() {
			return cIndexInfo;
		}
		public String getcMoney() {
			return cMoney;
		}
		public String getSurplusDay() {
			return surplusDay;
		}
		public String getProgress() {
			return progress;
		}
		public String getHaveMoney() {
			return haveMoney;
		}
		public String getPersonCount() {
			return personCount;
		}
		public String[] getIndexImg() {
			return indexImg;
		}
		public String[] getAvatarList() {
			return avatarList;
		}
		public String getcStatus() {
			return cStatus;
		}
	}
}
