/*
 * Combines a nested topicKind record with a com.cylevia.model.Topic wrapper and three loose
 * fields. The accessors store and return references unchanged, so the Topic and the avatar array
 * are shared with whoever passed them in. topicKind has its own viewCount and avatarList fields,
 * and they are independent of the outer ones.
 */
package com.cylevia.model;

/**
 * Holds one topicKind object and a single com.cylevia.model.Topic, which is not a list despite the
 * name topicKindList, along with a view count, an avatar array and tInfo.
 */
public class TopicFirstModel2 {

    /**
     * The field and its type are both named topicKind, and Java resolves each from context. The
     * field is null until setTopicKind is called.
     */
    private topicKind topicKind;

    public topicKind getTopicKind() {
        return topicKind;
    }

    public void setTopicKind(topicKind topicKind) {
        this.topicKind = topicKind;
    }

    /**
     * Returns the com.cylevia.model.Topic in the same package. Its own list starts empty.
     */
    public Topic getTopicKindList() {
        return topicKindList;
    }

    /**
     * Stores the given Topic reference as is. Passing null makes getTopicKindList return null.
     */
    public void setTopicKindList(Topic topicKindList) {
        this.topicKindList = topicKindList;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Not initialised, so getTopicKindList returns null until setTopicKindList is called.
     */
    private Topic topicKindList;

    /**
     * Independent of topicKind.viewCount: setting one does not change the other.
     */
    private String viewCount;
    /**
     * An array of strings, whereas topicKind.avatarList is a single String. The two are separate,
     * and neither is converted into the other.
     */
    private String[] avatarList;

    public String gettInfo() {
        return tInfo;
    }

    public void settInfo(String tInfo) {
        this.tInfo = tInfo;
    }

    private String tInfo;

    /**
     * Returns the array itself, so element writes by a caller change this object.
     */
    public String[] getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(String[] avatarList) {
        this.avatarList = avatarList;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing TopicFirstModel2, as in model.new
     * topicKind().
     */
    public class topicKind {
        private String tkId;
        /**
         * tkPId, tkRecommendStatus and tkDescription have no counterpart in Topic.topicKindList or
         * TopicKindListModel.
         */
        private String tkPId;
        private String tkTitle;
        private String tkImg;
        private String tkTag;
        private String tkRecommendStatus;
        private String tkDescription;
        private String viewCount;
        private String avatarList;

        public String getTkId() {
            return tkId;
        }

        public void setTkId(String tkId) {
            this.tkId = tkId;
        }

        public String getTkPId() {
            return tkPId;
        }

        public void setTkPId(String tkPId) {
            this.tkPId = tkPId;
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

        public String getTkRecommendStatus() {
            return tkRecommendStatus;
        }

        public void setTkRecommendStatus(String tkRecommendStatus) {
            this.tkRecommendStatus = tkRecommendStatus;
        }

        public String getTkDescription() {
            return tkDescription;
        }

        public void setTkDescription(String tkDescription) {
            this.tkDescription = tkDescription;
        }

        public String getViewCount() {
            return viewCount;
        }

        public void setViewCount(String viewCount) {
            this.viewCount = viewCount;
        }

        public String getAvatarList() {
            return avatarList;
        }

        public void setAvatarList(String avatarList) {
            this.avatarList = avatarList;
        }

        @Override
        public String toString() {
            // Builds a one-line dump with each field value in single quotes. A null field prints
            // as tkId='null', which looks the same as the text "null".
            return "topicKind{" +
                    "tkId='" + tkId + '\'' +
                    ", tkPId='" + tkPId + '\'' +
                    ", tkTitle='" + tkTitle + '\'' +
                    ", tkImg='" + tkImg + '\'' +
                    ", tkTag='" + tkTag + '\'' +
                    ", tkRecommendStatus='" + tkRecommendStatus + '\'' +
                    ", tkDescription='" + tkDescription + '\'' +
                    ", viewCount='" + viewCount + '\'' +
                    ", avatarList='" + avatarList + '\'' +
                    '}';
        }
    }
}
