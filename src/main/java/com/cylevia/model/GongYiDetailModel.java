/*
 * Wraps one CommonvealDetail, read-only; nothing here assigns it, so it starts null.
 */
package com.cylevia.model;

/**
 * 公益详情model
 * */
public class GongYiDetailModel {
	private CommonvealDetail commonvealDetail;
	public CommonvealDetail getCommonvealDetail() {
		return commonvealDetail;
	}
}
