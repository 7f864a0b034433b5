/*
 * A top-level record with the same five string fields as Topic.topicKindList and
 * TopicFirstModel.Topic. Because it is top-level, it can be created without an enclosing instance.
 * Each setter stores its value as given, and each getter returns it.
 */
package com.cylevia.model;

public class TopicKindListModel {
    private String tkId;
    private String tkTitle;
    private String tkImg;
    private String tkTag;
    private String viewCount;

    public String getTkId() {
        return tkId;
    }

    public void setTkId(String tkId) {
        this.tkId = tkId;
    }

    public String getTkTitle() {
        return tkTitle;
    }

    public void setTkTitle(String tkTitle) {
        this.tkTitle = tkTitle;
    }

    public String getTkImg() {
        return tkImg;
    }

    public void setTkImg(String tkImg) {
        this.tkImg = tkImg;
    }

    public String getTkTag() {
        return tkTag;
    }

    public void setTkTag(String tkTag) {
        this.tkTag = tkTag;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }
}
