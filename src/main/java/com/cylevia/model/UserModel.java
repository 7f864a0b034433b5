/*
 * Stores a user's profile as strings. Every field starts with a default, so no getter returns null
 * on a new object unless a setter passes null. Getters and setters read and write the fields
 * directly, with no validation or parsing.
 */
package com.cylevia.model;

public class UserModel {

	/**
	 * Every field except uSex defaults to an empty string. Code checking for a missing value must
	 * test for "" rather than null.
	 */
	private String uAid = "";
	private String uMobile = "";
	private String uName = "";
	/**
	 * Defaults to "3" rather than "", so a user whose sex was never set still has a non-empty
	 * uSex.
	 */
	private String uSex = "3";
	private String uAvatarQn = "";
	private String uBirthday = "";
	/**
	 * Height is kept as text. Parse it before comparing, because as strings "180" sorts before
	 * "90".
	 */
	private String uHeight = "";
	private String uEmotion = "";
	private String uOccupation = "";
	private String uHometown = "";
	private String uWxId = "";
	/**
	 * A String, not a boolean, so checking this flag means comparing text values.
	 */
	private String uIsPush = "";

	public String getuAid() {
		return uAid;
	}

	public void setuAid(String uAid) {
		this.uAid = uAid;
	}

	public String getuMobile() {
		return uMobile;
	}

	public void setuMobile(String uMobile) {
		this.uMobile = uMobile;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getuSex() {
		return uSex;
	}

	public void setuSex(String uSex) {
		this.uSex = uSex;
	}

	public String getuAvatarQn() {
		return uAvatarQn;
	}

	public void setuAvatarQn(String uAvatarQn) {
		this.uAvatarQn = uAvatarQn;
	}

	public String getuBirthday() {
		return uBirthday;
	}

	public void setuBirthday(String uBirthday) {
		this.uBirthday = uBirthday;
	}

	public String getuHeight() {
		return uHeight;
	}

	public void setuHeight(String uHeight) {
		this.uHeight = uHeight;
	}

	public String getuEmotion() {
		return uEmotion;
	}

	public void setuEmotion(String uEmotion) {
		this.uEmotion = uEmotion;
	}

	public String getuOccupation() {
		return uOccupation;
	}

	public void setuOccupation(String uOccupation) {
		this.uOccupation = uOccupation;
	}

	public String getuHometown() {
		return uHometown;
	}

	public void setuHometown(String uHometown) {
		this.uHometown = uHometown;
	}

	public String getuWxId() {
		return uWxId;
	}

	public void setuWxId(String uWxId) {
		this.uWxId = uWxId;
	}

	public String getuIsPush() {
		return uIsPush;
	}

	public void setuIsPush(String uIsPush) {
		this.uIsPush = uIsPush;
	}

}
