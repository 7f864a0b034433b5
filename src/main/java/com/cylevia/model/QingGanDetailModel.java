/*
 * Holds the data for one topic detail view: the topic itself, its admin author, a user, counts, a
 * share model, and lists of votes, images, goods, comments and random goods. Most record shapes
 * are inner (non-static) classes nested here: topic, adminUsers, user, tVoteList, tImgList,
 * tGoodsList, and tCommentList, whose comments each hold a list of tcRecommentList replies. The
 * comment and random-goods lists use the types TCommentListClass and TRandGoodListClass. No field
 * has an initializer and no class has a constructor, so every value is null until set, and nothing
 * is parsed or validated.
 */
package com.cylevia.model;

import java.util.List;

/**
 * 话题详情信息
 */
public class QingGanDetailModel {
    /**
     * This list's element type is TCommentListClass. The nested tCommentList class below is a
     * different type and is not what this list holds.
     */
    private List<TCommentListClass> tCommentList;
    /**
     * Several fields reuse the names of nested classes (tVoteList, tImgList, tGoodsList, topic,
     * adminUsers, user). Java keeps variable and type names in separate namespaces, so a
     * declaration such as private topic topic compiles and each name resolves by context.
     */
    private List<tVoteList> tVoteList;
    private List<tImgList> tImgList;
    private List<tGoodsList> tGoodsList;
    private List<TRandGoodListClass> tRandGoodsList;
    /**
     * The comT-prefixed strings sit beside the topic object's own tTitle, tTag and tId. They are
     * set independently, so nothing here keeps the two in agreement.
     */
    private String comTTitle;
    private String comTTag;
    private String comTImg;
    private String comTId;
    private topic topic;
    private adminUsers adminUsers;
    /**
     * Counts are kept as strings, so any arithmetic on them needs parsing by the caller. tImg is a
     * single string, separate from both comTImg and the tImgList list.
     */
    private String topicViewCount;
    private String commentCount;
    private String tImg;
    private user user;
    /**
     * shareInfo holds a ShareModel by reference, and getShareInfo returns that same object.
     */
    private ShareModel shareInfo;

    public ShareModel getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareModel shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Accessors such as gettImg and settImg keep the lower-case t after get or set, which gives
     * the JavaBeans property name tImg, matching the field. The other t-prefixed accessors follow
     * the same pattern.
     */
    public String gettImg() {
        return tImg;
    }

    public void settImg(String tImg) {
        this.tImg = tImg;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * This setter and settVoteLists further down both assign the same tVoteList field. Under
     * JavaBeans naming only this one pairs with gettVoteList as property tVoteList, while
     * settVoteLists forms a separate write-only property named tVoteLists.
     */
    public void settVoteList(List<QingGanDetailModel.tVoteList> tVoteList) {
        this.tVoteList = tVoteList;
    }

    public String getTopicViewCount() {
        return topicViewCount;
    }

    public void setTopicViewCount(String topicViewCount) {
        this.topicViewCount = topicViewCount;
    }

    /**
     * As an inner class, a topic can only be built through an enclosing model, e.g. model.new
     * topic(), and it keeps a reference to that model. The same holds for every nested class in
     * this file.
     */
    public class topic {
        private String adminUserId;
        private String tId;
        private String tTitle;
        private String tTag;
        private String tCreateTime;
        private String tShowFlag;
        private String tInfo;

        public String getAdminUserId() {
            return adminUserId;
        }

        public void setAdminUserId(String adminUserId) {
            this.adminUserId = adminUserId;
        }

        public String gettId() {
            return tId;
        }

        public void settId(String tId) {
            this.tId = tId;
        }

        public String gettTitle() {
            return tTitle;
        }

        public void settTitle(String tTitle) {
            this.tTitle = tTitle;
        }

        public String gettTag() {
            return tTag;
        }

        public void settTag(String tTag) {
            this.tTag = tTag;
        }

        public String gettCreateTime() {
            return tCreateTime;
        }

        public void settCreateTime(String tCreateTime) {
            this.tCreateTime = tCreateTime;
        }

        public String gettShowFlag() {
            return tShowFlag;
        }

        public void settShowFlag(String tShowFlag) {
            this.tShowFlag = tShowFlag;
        }

        public String gettInfo() {
            return tInfo;
        }

        public void settInfo(String tInfo) {
            this.tInfo = tInfo;
        }
    }

    public topic getTopic() {
        return topic;
    }

    /**
     * The parameter's qualified name QingGanDetailModel.topic is the same type as the field's
     * plain topic.
     */
    public void setTopic(QingGanDetailModel.topic topic) {
        this.topic = topic;
    }

    /**
     * Every field here, auPassword included, has a public getter and setter, so anything that
     * copies this object's bean properties copies all eight.
     */
    public class adminUsers {
        private String auId;
        private String auName;
        private String auNickName;
        private String auAvatar;
        private String auStatus;
        private String auPassword;
        private String auCreated;
        private String auLable;

        public String getAuStatus() {
            return auStatus;
        }

        public void setAuStatus(String auStatus) {
            this.auStatus = auStatus;
        }

        public String getAuCreated() {
            return auCreated;
        }

        public void setAuCreated(String auCreated) {
            this.auCreated = auCreated;
        }

        public String getAuPassword() {
            return auPassword;
        }

        public void setAuPassword(String auPassword) {
            this.auPassword = auPassword;
        }

        public String getAuName() {
            return auName;
        }

        public void setAuName(String auName) {
            this.auName = auName;
        }

        public String getAuId() {
            return auId;
        }

        public void setAuId(String auId) {
            this.auId = auId;
        }

        public String getAuAvatar() {
            return auAvatar;
        }

        public void setAuAvatar(String auAvatar) {
            this.auAvatar = auAvatar;
        }

        public String getAuNickName() {
            return auNickName;
        }

        public void setAuNickName(String auNickName) {
            this.auNickName = auNickName;
        }

        public String getAuLable() {
            return auLable;
        }

        public void setAuLable(String auLable) {
            this.auLable = auLable;
        }
    }

    public QingGanDetailModel.adminUsers getAdminUsers() {
        return adminUsers;
    }

    public void setAdminUsers(QingGanDetailModel.adminUsers adminUsers) {
        this.adminUsers = adminUsers;
    }


    /**
     * A comment carries tcId, tId, uId, uAid and unionId as separate strings, with its replies
     * held in tcRecommentList. That list has no initializer, so a comment whose replies were never
     * set returns null, not an empty list.
     */
    public class tCommentList {
        private String tcId;
        private String tId;
        private String uId;
        private String uAid;
        private String unionId;
        private String tcUserType;
        private String tcType;
        private String uName;
        private String tcInfo;
        private String uAvatarQn;
        private String tcCreateTime;
        /**
         * The element type resolves to the class tcRecommentList nested inside this class, which
         * has the same name as this field.
         */
        private List<tcRecommentList> tcRecommentList;

        public String getuAid() {
            return uAid;
        }

        public void setuAid(String uAid) {
            this.uAid = uAid;
        }

        public String getuName() {
            return uName;
        }

        public void setuName(String uName) {
            this.uName = uName;
        }

        public String getuAvatarQn() {
            return uAvatarQn;
        }

        public void setuAvatarQn(String uAvatarQn) {
            this.uAvatarQn = uAvatarQn;
        }

        public String getTcId() {
            return tcId;
        }

        public void setTcId(String tcId) {
            this.tcId = tcId;
        }

        public String gettId() {
            return tId;
        }

        public void settId(String tId) {
            this.tId = tId;
        }

        public String getuId() {
            return uId;
        }

        public void setuId(String uId) {
            this.uId = uId;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public String getTcUserType() {
            return tcUserType;
        }

        public void setTcUserType(String tcUserType) {
            this.tcUserType = tcUserType;
        }

        public String getTcType() {
            return tcType;
        }

        public void setTcType(String tcType) {
            this.tcType = tcType;
        }

        public String getTcInfo() {
            return tcInfo;
        }

        public void setTcInfo(String tcInfo) {
            this.tcInfo = tcInfo;
        }

        public String getTcCreateTime() {
            return tcCreateTime;
        }

        public void setTcCreateTime(String tcCreateTime) {
            this.tcCreateTime = tcCreateTime;
        }

        public List<tcRecommentList> getTcRecommentList() {
            return tcRecommentList;
        }

        public void setTcRecommentList(List<tcRecommentList> tcRecommentList) {
            this.tcRecommentList = tcRecommentList;
        }


        /**
         * Nested two levels deep: building a reply needs a tCommentList instance, which itself
         * needs a QingGanDetailModel, e.g. comment.new tcRecommentList(). Each reply carries its
         * own tcId string, and nothing here checks that it equals the tcId of the comment holding
         * it.
         */
        public class tcRecommentList {
            private String trId;
            private String tcId;
            private String uId;
            private String uAid;
            private String unionId;
            private String trType;
            private String trInfo;
            private String uName;
            private String uAvatarQn;
            private String trCreateTime;

            public String getuName() {
                return uName;
            }

            public void setuName(String uName) {
                this.uName = uName;
            }

            public String getuAvatarQn() {
                return uAvatarQn;
            }

            public void setuAvatarQn(String uAvatarQn) {
                this.uAvatarQn = uAvatarQn;
            }

            public String getuAid() {
                return uAid;
            }

            public void setuAid(String uAid) {
                this.uAid = uAid;
            }

            public String getTrId() {
                return trId;
            }

            public void setTrId(String trId) {
                this.trId = trId;
            }

            public String getTcId() {
                return tcId;
            }

            public void setTcId(String tcId) {
                this.tcId = tcId;
            }

            public String getuId() {
                return uId;
            }

            public void setuId(String uId) {
                this.uId = uId;
            }

            public String getUnionId() {
                return unionId;
            }

            public void setUnionId(String unionId) {
                this.unionId = unionId;
            }

            public String getTrType() {
                return trType;
            }

            public void setTrType(String trType) {
                this.trType = trType;
            }

            public String getTrInfo() {
                return trInfo;
            }

            public void setTrInfo(String trInfo) {
                this.trInfo = trInfo;
            }

            public String getTrCreateTime() {
                return trCreateTime;
            }

            public void setTrCreateTime(String trCreateTime) {
                this.trCreateTime = trCreateTime;
            }
        }
    }

    /**
     * Like the other list entries, a goods entry holds its topic id as its own tId string rather
     * than as a reference to the topic object, so the two are set and read independently.
     */
    public class tGoodsList {
        private String tgId;
        private String tId;
        private String gId;
        private String tgName;
        private String tgImgUrl;
        private String tgType;

        public String getTgId() {
            return tgId;
        }

        public void setTgId(String tgId) {
            this.tgId = tgId;
        }

        public String gettId() {
            return tId;
        }

        public void settId(String tId) {
            this.tId = tId;
        }

        public String getgId() {
            return gId;
        }

        public void setgId(String gId) {
            this.gId = gId;
        }

        public String getTgName() {
            return tgName;
        }

        public void setTgName(String tgName) {
            this.tgName = tgName;
        }

        public String getTgImgUrl() {
            return tgImgUrl;
        }

        public void setTgImgUrl(String tgImgUrl) {
            this.tgImgUrl = tgImgUrl;
        }

        public String getTgType() {
            return tgType;
        }

        public void setTgType(String tgType) {
            this.tgType = tgType;
        }
    }

    /**
     * Image entries are separate from the single tImg and comTImg strings on the model, and any of
     * them may be set or null independently of the others.
     */
    public class tImgList {
        private String tiId;
        private String tId;
        private String tiImgUrl;
        private String tiType;

        public String getTiId() {
            return tiId;
        }

        public void setTiId(String tiId) {
            this.tiId = tiId;
        }

        public String gettId() {
            return tId;
        }

        public void settId(String tId) {
            this.tId = tId;
        }

        public String getTiImgUrl() {
            return tiImgUrl;
        }

        public void setTiImgUrl(String tiImgUrl) {
            this.tiImgUrl = tiImgUrl;
        }

        public String getTiType() {
            return tiType;
        }

        public void setTiType(String tiType) {
            this.tiType = tiType;
        }
    }

    /**
     * voteCount is a string, so totals or percentages across the options need each value parsed
     * first. An option whose voteCount was never set returns null.
     */
    public class tVoteList {
        private String tvId;
        private String tId;
        private String tvInfo;
        private String tvTag;
        private String voteCount;

        public String getTvTag() {
            return tvTag;
        }

        public void setTvTag(String tvTag) {
            this.tvTag = tvTag;
        }

        public String getTvId() {
            return tvId;
        }

        public void setTvId(String tvId) {
            this.tvId = tvId;
        }

        public String gettId() {
            return tId;
        }

        public void settId(String tId) {
            this.tId = tId;
        }

        public String getTvInfo() {
            return tvInfo;
        }

        public void setTvInfo(String tvInfo) {
            this.tvInfo = tvInfo;
        }

        public String getVoteCount() {
            return voteCount;
        }

        public void setVoteCount(String voteCount) {
            this.voteCount = voteCount;
        }
    }

    /**
     * Both fields are package-private, so classes in com.cylevia.model can read them without the
     * accessors. The getters getuName and getuAvatarQn give the property names uName and
     * uAvatarQn.
     */
    public class user {
        String uAvatarQn;
        String uName;

        public String getuName() {
            return uName;
        }

        public void setuName(String uName) {
            this.uName = uName;
        }

        public String getuAvatarQn() {
            return uAvatarQn;
        }

        public void setuAvatarQn(String uAvatarQn) {
            this.uAvatarQn = uAvatarQn;
        }
    }

    public user getUser() {
        return user;
    }

    public void setUser(QingGanDetailModel.user user) {
        this.user = user;
    }

    /**
     * This getter reads the field that both settVoteList and settVoteLists write. It returns the
     * stored list itself, so changes made through it affect this model.
     */
    public List<QingGanDetailModel.tVoteList> gettVoteList() {
        return tVoteList;
    }

    public void settVoteLists(List<QingGanDetailModel.tVoteList> tVoteList) {
        this.tVoteList = tVoteList;
    }

    public List<QingGanDetailModel.tImgList> gettImgList() {
        return tImgList;
    }

    public void settImgList(List<QingGanDetailModel.tImgList> tImgList) {
        this.tImgList = tImgList;
    }

    public List<QingGanDetailModel.tGoodsList> gettGoodsList() {
        return tGoodsList;
    }

    public void settGoodsList(List<QingGanDetailModel.tGoodsList> tGoodsList) {
        this.tGoodsList = tGoodsList;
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

    public String getComTId() {
        return comTId;
    }

    public void setComTId(String comTId) {
        this.comTId = comTId;
    }

    /**
     * The random-goods and comment setters store the list they are given without copying, and a
     * null argument stays null.
     */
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
}
