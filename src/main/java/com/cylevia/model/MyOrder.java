/*
 * Carries a list of order entries plus one stored name, phone and address, all as strings with no
 * parsing or checks. Each entry is an instance of the nested orderList class, which holds the
 * so-prefixed and sg-prefixed string fields. Both types implement Serializable. Because orderList
 * is an inner (non-static) class, each entry keeps a hidden reference to the MyOrder that created
 * it.
 */
package com.cylevia.model;

import java.io.Serializable;
import java.util.List;

public class MyOrder implements Serializable {
	/**
	 * The field and the nested class share the name orderList, and both resolve because Java keeps
	 * type names and variable names apart. The field is null until setOrderList runs, and the
	 * setter stores the reference it is given.
	 */
	private List<orderList> orderList;
	private String historyAddress;
	private String historyName;
	private String historyPhone;
	public List<orderList> getOrderList() {
		return orderList;
	}
	public void setOrderList(List<orderList> orderList) {
		this.orderList = orderList;
	}
	public String getHistoryAddress() {
		return historyAddress;
	}
	public void setHistoryAddress(String historyAddress) {
		this.historyAddress = historyAddress;
	}
	public String getHistoryName() {
		return historyName;
	}
	public void setHistoryName(String historyName) {
		this.historyName = historyName;
	}
	public String getHistoryPhone() {
		return historyPhone;
	}
	public void setHistoryPhone(String historyPhone) {
		this.historyPhone = historyPhone;
	}
	/**
	 * Being an inner class, an entry can only be created through an enclosing instance, for
	 * example order.new orderList(). Serializing an entry also writes that enclosing MyOrder,
	 * which works because MyOrder also implements Serializable.
	 */
	public class orderList implements Serializable{
		/**
		 * Every field is a String with no initializer, so each getter returns null until the
		 * matching setter runs. Prices and times are kept as text and are not converted anywhere
		 * in this class.
		 */
		private String soId;
		private String soOrderId;
		private String soTime;
		private String soPostPrice;
		private String soPostName;
		private String soPostAddress;
		private String soPostPhone;

		private String soPostCompany;
		private String soPostNum;
		private String soPostTime;
		private String soStatus;
		private String sgTitle;
		private String sgShowTitle;
		private String sgKindImg;
		private String sgIndexImg;
		private String sgPrice;
		private String sgStyle;
		
		public String getSoId() {
			return soId;
		}

		public void setSoId(String soId) {
			this.soId = soId;
		}

		public String getSoOrderId() {
			return soOrderId;
		}

		public void setSoOrderId(String soOrderId) {
			this.soOrderId = soOrderId;
		}

		public String getSoTime() {
			return soTime;
		}

		public void setSoTime(String soTime) {
			this.soTime = soTime;
		}

		public String getSoPostPrice() {
			return soPostPrice;
		}

		public void setSoPostPrice(String soPostPrice) {
			this.soPostPrice = soPostPrice;
		}

		public String getSoPostName() {
			return soPostName;
		}

		public void setSoPostName(String soPostName) {
			this.soPostName = soPostName;
		}

		public String getSoPostAddress() {
			return soPostAddress;
		}

		public void setSoPostAddress(String soPostAddress) {
			this.soPostAddress = soPostAddress;
		}

		public String getSoPostPhone() {
			return soPostPhone;
		}

		public void setSoPostPhone(String soPostPhone) {
			this.soPostPhone = soPostPhone;
		}

		public String getSoPostCompany() {
			return soPostCompany;
		}

		public void setSoPostCompany(String soPostCompany) {
			this.soPostCompany = soPostCompany;
		}

		public String getSoPostNum() {
			return soPostNum;
		}

		public void setSoPostNum(String soPostNum) {
			this.soPostNum = soPostNum;
		}

		public String getSoPostTime() {
			return soPostTime;
		}

		public void setSoPostTime(String soPostTime) {
			this.soPostTime = soPostTime;
		}

		public String getSoStatus() {
			return soStatus;
		}

		public void setSoStatus(String soStatus) {
			this.soStatus = soStatus;
		}

		public String getSgTitle() {
			return sgTitle;
		}

		public void setSgTitle(String sgTitle) {
			this.sgTitle = sgTitle;
		}

		public String getSgShowTitle() {
			return sgShowTitle;
		}

		public void setSgShowTitle(String sgShowTitle) {
			this.sgShowTitle = sgShowTitle;
		}

		public String getSgKindImg() {
			return sgKindImg;
		}

		public void setSgKindImg(String sgKindImg) {
			this.sgKindImg = sgKindImg;
		}

		public String getSgIndexImg() {
			return sgIndexImg;
		}

		public void setSgIndexImg(String sgIndexImg) {
			this.sgIndexImg = sgIndexImg;
		}

		public String getSgPrice() {
			return sgPrice;
		}

		public void setSgPrice(String sgPrice) {
			this.sgPrice = sgPrice;
		}

		public String getSgStyle() {
			return sgStyle;
		}

		public void setSgStyle(String sgStyle) {
			this.sgStyle = sgStyle;
		}
		

	}
}
