/*
 * Serializable record of four strings: name, avatar, relations and info, each with a plain getter
 * and setter.
 */
package com.cylevia.model;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class shape. Adding or removing
 * members therefore changes it.
 */
public class WitnessList implements Serializable {
	private String cwName;
	private String cwAvatar;

	public String getCwRelations() {
		return cwRelations;
	}

	public String getCwName() {
		return cwName;
	}

	public String getCwAvatar() {
		return cwAvatar;
	}

	public void setCwName(String cwName) {
		this.cwName = cwName;
	}

	public void setCwAvatar(String cwAvatar) {
		this.cwAvatar = cwAvatar;
	}

	public void setCwRelations(String cwRelations) {
		this.cwRelations = cwRelations;
	}

	private String cwRelations;

	/**
	 * Explicit no-argument constructor that leaves all four fields null.
	 */
	public WitnessList() {
	}

	public String getCwInfo() {
		return cwInfo;
	}

	public void setCwInfo(String cwInfo) {
		this.cwInfo = cwInfo;
	}

	private String cwInfo;
}
