/*
 * Wraps a list of Peoplelist entries, each holding an id, an image, a paid amount, a title, start
 * and end times and a status, all as strings. Both classes override toString to print their
 * fields. The outer toString includes every entry through the list's own toString.
 */
package com.cylevia.model;

import java.util.List;

public class listMyCommonvealPay 
{
	/**
	 * Null until setCommonvealLoveList is called. In that state toString prints
	 * commonvealLoveList=null instead of failing.
	 */
	private List<Peoplelist> commonvealLoveList;
	
	public List<Peoplelist> getCommonvealLoveList() {
		return commonvealLoveList;
	}
	public void setCommonvealLoveList(List<Peoplelist> commonvealLoveList) {
		this.commonvealLoveList = commonvealLoveList;
	}


	@Override
	public String toString() {
		// Concatenation calls the list's toString, and a standard list calls Peoplelist.toString
		// for each entry, giving output like
		// listMyCommonvealPay{commonvealLoveList=[Peoplelist{cAId='1', ...}]}.
		return "listMyCommonvealPay{" +
				"commonvealLoveList=" + commonvealLoveList +
				'}';
	}

	/**
	 * Non-static inner class, so entries need an enclosing listMyCommonvealPay, as in outer.new
	 * Peoplelist().
	 */
	public class Peoplelist {

		private String cAId;

		private String indexShowImg;
		/**
		 * The amount is held as text, so no rounding or currency handling happens here.
		 */
		private String payMoney;
		public String getPayMoney() {
			return payMoney;
		}

		public void setPayMoney(String payMoney) {
			this.payMoney = payMoney;
		}
		public String getcTitle() {
			return cTitle;
		}

		public void setcTitle(String cTitle) {
			this.cTitle = cTitle;
		}

		private String cTitle;
		public String getcStartTime() {
			return cStartTime;
		}
		public void setcStartTime(String cStartTime) {
			this.cStartTime = cStartTime;
		}
		public String getcEndTime() {
			return cEndTime;
		}
		public void setcEndTime(String cEndTime) {
			this.cEndTime = cEndTime;
		}
		private String cStartTime;

		private String cEndTime;

        private String cStatus;

		public String getcStatus() {
			return cStatus;
		}

		public void setcStatus(String cStatus) {
			this.cStatus = cStatus;
		}

		public String getIndexShowImg() {
			return indexShowImg;
		}
		public void setIndexShowImg(String indexShowImg) {
			this.indexShowImg = indexShowImg;
		}
		public String getcAId() {
			return cAId;
		}
		public void setcAId(String cAId) {
			this.cAId = cAId;
		}

		@Override
		public String toString() {
			// Each value is wrapped in single quotes, so a null field prints as 'null'.
			return "Peoplelist{" +
					"cAId='" + cAId + '\'' +
					", indexShowImg='" + indexShowImg + '\'' +
					", payMoney='" + payMoney + '\'' +
					", cTitle='" + cTitle + '\'' +
					", cStartTime='" + cStartTime + '\'' +
					", cEndTime='" + cEndTime + '\'' +
					", cStatus='" + cStatus + '\'' +
					'}';
		}
	}
}
