/*
 * Flat record of six string fields, each with one getter and one setter. Values are stored and
 * returned exactly as given, including null.
 */
package com.cylevia.model;

public class TRandGoodListClass {
	private String tgId;
	private String tId;
	private String gId;
	private String tgName;
	private String tgImgUrl;
	private String tgType;

	public String getTgId() {
		return tgId;
	}

	public void setTgId(String tgId) {
		this.tgId = tgId;
	}

	/**
	 * The letter after get or set stays lowercase to follow the field name tId. gId below uses the
	 * same pattern.
	 */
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

	public String getTgName() {
		return tgName;
	}

	public void setTgName(String tgName) {
		this.tgName = tgName;
	}

	public String getTgImgUrl() {
		return tgImgUrl;
	}

	public void setTgImgUrl(String tgImgUrl) {
		this.tgImgUrl = tgImgUrl;
	}

	public String getTgType() {
		return tgType;
	}

	public void setTgType(String tgType) {
		this.tgType = tgType;
	}

}
