/*
 * Holds one row of string values: a name, a sex, a union id, a person count, a money total, an
 * avatar value and a look count. There is no constructor, so every field is null until its setter
 * runs, and no value is parsed or checked here.
 */
package com.cylevia.model;

public class MyRenyuanModel {
	private String rpName;
	private String rpSex;
	private String rpUnionId;
	private String personCount;
	private String totleMoney;
	private String rpAvatarQn;
	private String lookCount;

	public String getPersonCount() {
		return personCount;
	}

	public void setPersonCount(String personCount) {
		this.personCount = personCount;
	}

	public String getRpAvatarQn() {
		return rpAvatarQn;
	}

	public void setRpAvatarQn(String rpAvatarQn) {
		this.rpAvatarQn = rpAvatarQn;
	}

	public String getRpName() {
		return rpName;
	}

	public void setRpName(String rpName) {
		this.rpName = rpName;
	}

	public String getRpSex() {
		return rpSex;
	}

	public void setRpSex(String rpSex) {
		this.rpSex = rpSex;
	}

	public String getRpUnionId() {
		return rpUnionId;
	}

	public void setRpUnionId(String rpUnionId) {
		this.rpUnionId = rpUnionId;
	}

	public String getTotleMoney() {
		return totleMoney;
	}

	public void setTotleMoney(String totleMoney) {
		this.totleMoney = totleMoney;
	}

	public String getLookCount() {
		return lookCount;
	}

	public void setLookCount(String lookCount) {
		this.lookCount = lookCount;
	}

	

}
