/*
 * Wraps a list of topic kind entries, each holding an id, title, image, tag and view count as
 * strings. The list starts empty and is returned by reference. Callers add entries through
 * getTopicKindList or replace the whole list with setTopicKindList.
 */
package com.cylevia.model;

import java.util.ArrayList;
import java.util.List;

public class Topic {
    /**
     * The field and the nested class share the name topicKindList. Inside List<topicKindList> the
     * name resolves to the type.
     */
    private List<topicKindList> topicKindList = new ArrayList<>();

    public List<Topic.topicKindList> getTopicKindList() {
        return topicKindList;
    }

    public void setTopicKindList(List<Topic.topicKindList> topicKindList) {
        this.topicKindList = topicKindList;
    }

    /**
     * Non-static inner class, so an entry must be created from an existing Topic, as in topic.new
     * topicKindList().
     */
    public class topicKindList {
        private String tkId;
        private String tkTitle;
        private String tkImg;
        private String tkTag;
        /**
         * Held as text, so counts are not added or compared as numbers here. As strings, "9" sorts
         * after "10".
         */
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
}
