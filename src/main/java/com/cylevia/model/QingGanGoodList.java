/*
 * Mutable holder pairing four string fields with two lists, one of TCommentListClass and one of
 * TRandGoodListClass. No field has an initializer, so every getter returns null until its setter
 * is called. The setters keep the caller's list reference as it is.
 */
package com.cylevia.model;

import java.util.List;

public class QingGanGoodList {

    private String comTId;
    private String comTTitle;
    private String comTTag;
    private String comTImg;

    /**
     * The getter returns this same list object, so changes a caller makes to it are seen through
     * the model.
     */
    private List<TCommentListClass> tCommentList;

    private List<TRandGoodListClass> tRandGoodsList;

    public List<TRandGoodListClass> gettRandGoodsList() {
        return tRandGoodsList;
    }

    public void settRandGoodsList(List<TRandGoodListClass> tRandGoodsList) {
        this.tRandGoodsList = tRandGoodsList;
    }

    public List<TCommentListClass> gettCommentList() {
        return tCommentList;
    }

    public void settCommentList(List<TCommentListClass> tCommentList) {
        this.tCommentList = tCommentList;
    }

    public String getComTId() {
        return comTId;
    }

    public void setComTId(String comTId) {
        this.comTId = comTId;
    }

    public String getComTTitle() {
        return comTTitle;
    }

    public void setComTTitle(String comTTitle) {
        this.comTTitle = comTTitle;
    }

    public String getComTTag() {
        return comTTag;
    }

    public void setComTTag(String comTTag) {
        this.comTTag = comTTag;
    }

    public String getComTImg() {
        return comTImg;
    }

    public void setComTImg(String comTImg) {
        this.comTImg = comTImg;
    }
}
