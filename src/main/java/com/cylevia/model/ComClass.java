/*
 * Carries a small heading as four strings, an id, an image URL, a tag and the text, with plain
 * accessors and no validation.
 */
package com.cylevia.model;

public class ComClass {
	private String comTId;//公共小标题
	private String comTImg;//公共小标题图片url
	private String comTTag;//公共小标题连结id (0 为正常标题 没有连结   1为小图）
	private String comTTitle;//公共小标题的文字
	public String getComTId() {
		return comTId;
	}
	public void setComTId(String comTId) {
		this.comTId = comTId;
	}
	public String getComTImg() {
		return comTImg;
	}
	public void setComTImg(String comTImg) {
		this.comTImg = comTImg;
	}
	/**
	 * Returns the tag as text, so the 0 and 1 cases are tested with a string comparison such as
	 * "1".equals(getComTTag()).
	 */
	public String getComTTag() {
		return comTTag;
	}
	public void setComTTag(String comTTag) {
		this.comTTag = comTTag;
	}
	public String getComTTitle() {
		return comTTitle;
	}
	public void setComTTitle(String comTTitle) {
		this.comTTitle = comTTitle;
	}
	
	
	
	
	
}
