/*
 * Holds a list of holidays, each one pairing a date string with its holiday text, behind plain
 * getters and setters.
 */
package com.cylevia.model;

import java.util.List;

public class HolidayModel {
	private List<Holiday> holidayLst;// 请求返回的节假日信息列表

	/**
	 * Holiday is a non-static inner class, so each Holiday is tied to an enclosing HolidayModel
	 * instance.
	 */
	public class Holiday {
		private String hDate;// 日期
		private String hInfo;// 节日信息

		public String gethDate() {
			return hDate;
		}

		public void sethDate(String hDate) {
			this.hDate = hDate;
		}

		public String gethInfo() {
			return hInfo;
		}

		public void sethInfo(String hInfo) {
			this.hInfo = hInfo;
		}

	}

	public List<Holiday> getHolidayLst() {
		return holidayLst;
	}

	public void setHolidayLst(List<Holiday> holidayLst) {
		this.holidayLst = holidayLst;
	}

}
