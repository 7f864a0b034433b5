/*
 * Plain holder of four string fields, an id, picture, title and type; each is null until its
 * setter runs, and nothing is validated or converted.
 */
package com.cylevia.model;

public class GetSJPicture {

	private String cqId;
	private String cqPicture;
	private String cqTitle;
	private String cqType;

	public String getCqType() {
		return cqType;
	}

	public void setCqType(String cqType) {
		this.cqType = cqType;
	}

	public String getCqId() {
		return cqId;
	}

	public void setCqId(String cqId) {
		this.cqId = cqId;
	}

	public String getCqPicture() {
		return cqPicture;
	}

	public void setCqPicture(String cqPicture) {
		this.cqPicture = cqPicture;
	}

	public String getCqTitle() {
		return cqTitle;
	}

	public void setCqTitle(String cqTitle) {
		this.cqTitle = cqTitle;
	}

}
