/*
 * Holds a list page of draw rounds as one list of TreasureLst summaries. Each summary is a flat
 * set of string fields for status, issue, title, timing, remaining shares, draw result, winner,
 * odds, participation, price and image, with a getter and setter for every field.
 */
package com.cylevia.model;

import java.util.ArrayList;
import java.util.List;

public class DuoBaoModel {
	/**
	 * Starts as an empty ArrayList, so getTreasureLst is non-null on a new instance.
	 * setTreasureLst replaces the reference and accepts null.
	 */
	private List<TreasureLst> treasureLst = new ArrayList<>();

	public List<TreasureLst> getTreasureLst() {
		return treasureLst;
	}

	public void setTreasureLst(List<TreasureLst> treasureLst) {
		this.treasureLst = treasureLst;
	}

	/**
	 * Non-static inner class, so new TreasureLst needs an enclosing DuoBaoModel. Its fields are a
	 * subset of DuoBaoGoodsModel.TreasureView, without participant, delivery or share data.
	 */
	public class TreasureLst{
		/**
		 * status and winFlg are string codes, matched as text such as "0".equals(getStatus()).
		 */
		private String status;// 临时使用 0 进行中 1  等待开奖 2  已完成 3  流拍
		private String tId;
		private String tNo;//云购期号
		private String tTitle;//云购名称
		private String startTime;//起拍时间
		/**
		 * countdownTime, surplus, involved, probability and tPrice are all strings, so they need
		 * parsing, with null handled, before any arithmetic.
		 */
		private String countdownTime;//倒计时时间s
		private String surplus;//剩余份数
		private String tOpenTime;
		private String tOpenNumber;
		private String winFlg;//是否获胜  0未开始  1轮空  2获胜
		private String winName;//中奖者名字
		private String probability;//中奖概率	
		private String involved;//总参与人次
		private String tPrice;//单价
		private String  tImg;//商品图片
		
		public String gettId() {
			return tId;
		}
		public void settId(String tId) {
			this.tId = tId;
		}
		public String gettImg() {
			return tImg;
		}
		public void settImg(String tImg) {
			this.tImg = tImg;
		}
		public String gettNo() {
			return tNo;
		}
		public void settNo(String tNo) {
			this.tNo = tNo;
		}
		public String gettTitle() {
			return tTitle;
		}
		public void settTitle(String tTitle) {
			this.tTitle = tTitle;
		}
		public String getCountdownTime() {
			return countdownTime;
		}
		public void setCountdownTime(String countdownTime) {
			this.countdownTime = countdownTime;
		}
		public String gettPrice() {
			return tPrice;
		}
		public void settPrice(String tPrice) {
			this.tPrice = tPrice;
		}
		public String getStartTime() {
			return startTime;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public String getSurplus() {
			return surplus;
		}
		public void setSurplus(String surplus) {
			this.surplus = surplus;
		}
		public String getInvolved() {
			return involved;
		}
		public void setInvolved(String involved) {
			this.involved = involved;
		}
		public String getProbability() {
			return probability;
		}
		public void setProbability(String probability) {
			this.probability = probability;
		}
		public String gettOpenTime() {
			return tOpenTime;
		}
		public void settOpenTime(String tOpenTime) {
			this.tOpenTime = tOpenTime;
		}
		public String gettOpenNumber() {
			return tOpenNumber;
		}
		public void settOpenNumber(String tOpenNumber) {
			this.tOpenNumber = tOpenNumber;
		}
		public String getWinName() {
			return winName;
		}
		public void setWinName(String winName) {
			this.winName = winName;
		}
		public String getStatus() {
			return status;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getWinFlg() {
			return winFlg;
		}
		public void setWinFlg(String winFlg) {
			this.winFlg = winFlg;
		}

	}
}
