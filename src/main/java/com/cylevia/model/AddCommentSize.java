/*
 * Groups the data for one screen: a list of TRandGoodListClass items, one TCommentListClass and
 * one ComClass heading, each held as a plain reference with no checks.
 */
package com.cylevia.model;

import java.util.List;

public class AddCommentSize {
	private List<TRandGoodListClass> tRandGoodListClass;//随机推荐
	private TCommentListClass tCommentListClass;//最新评论
	/**
	 * Public as well as reachable through getComClass and setComClass, so callers may assign it
	 * directly and skip the setter.
	 */
	public  ComClass comClass;

	public List<TRandGoodListClass> gettRandGoodListClass() {
		return tRandGoodListClass;
	}

	public void settRandGoodListClass(List<TRandGoodListClass> tRandGoodListClass) {
		this.tRandGoodListClass = tRandGoodListClass;
	}

	public TCommentListClass gettCommentListClass() {
		return tCommentListClass;
	}

	public void settCommentListClass(TCommentListClass tCommentListClass) {
		this.tCommentListClass = tCommentListClass;
	}

	public ComClass getComClass() {
		return comClass;
	}

	public void setComClass(ComClass comClass) {
		this.comClass = comClass;
	}
}
