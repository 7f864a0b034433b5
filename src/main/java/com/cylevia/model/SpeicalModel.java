/*
 * Describes a page with a title, a list of kind entries that each carry their own list of info
 * items, and a list of special index entries that each carry recommended goods. All fields are
 * public and used directly, with no accessors. Each list stays null until it is assigned.
 */
package com.cylevia.model;

import java.io.Serializable;
import java.util.List;

public class SpeicalModel {

    public String title;
    public List<ShowKindInfoLst> showKindInfoLst;
    public List<SpecialIndexLst> specialIndexLst;

    /**
     * Inner, not static: an instance can only be created through an enclosing SpeicalModel
     * instance.
     */
    public class ShowKindInfoLst implements Serializable {
        public String sukImgUrl;
        public String sukType;
        public String sukRedirectId;
        public List<ShowInfoList> showInfoList;

        public class ShowInfoList implements Serializable {
            public String redirectId;
            public String imgUrl;
            public String title;
            public String information;
        }
    }

    public class SpecialIndexLst implements Serializable {
        public String sHeadImg;
        public String sId;

        public class RecommendLst implements Serializable {
            public String gId;
            public String rImg;
            public String rOrder;
            public String gRecommendInfo;
            public String gTitle;
            public String gPrice;
        }

        /**
         * Declared after the RecommendLst type it holds, and null until set.
         */
        public List<RecommendLst> recommendLst;
    }

}
