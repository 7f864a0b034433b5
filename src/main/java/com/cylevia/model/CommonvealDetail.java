/*
 * Describes one fundraising campaign for display and passes it between Android components as a
 * Parcelable. The campaign is held as strings, string arrays, three nested lists and a ShareModel.
 * writeToParcel writes the values and CREATOR rebuilds them through the protected constructor,
 * which reads them back field by field in the same order. Only the strings and the three string
 * arrays travel through the parcel, so on the receiving side the lists keep their empty defaults
 * and shareInfo and payFlg are null. PayList, its CommentList and LiveList are non-static inner
 * classes with plain accessors.
 */
package com.cylevia.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CommonvealDetail implements Parcelable {
    private String cAId;     //活动ID
    private String cTitle;    //众筹名称
    private String cExplain;  //众筹详情
    /**
     * Amounts, progress and counts here are kept as text, so any arithmetic or comparison has to
     * parse them first and deal with a null or non-numeric value.
     */
    private String cMoney;    //众筹目标金额
    private String surplusDay;  //剩余天数
    private String progress;    //进度
    private String haveMoney;   //累计筹款金额
    private String personCount; //累计筹款人数
    /**
     * The three image arrays are written with writeStringArray and rebuilt with createStringArray,
     * so a null array comes back as null rather than as an empty array.
     */
    private String[] indexImg; //轮循图
    private String[] showImgList;  //展示图
    private String[] avatarList;  //用户大头像
    /**
     * Picks which page the campaign shows; the codes are strings such as "1", so checks use equals
     * rather than numeric comparison.
     */
    private String cStatus;    //状态:0-众筹页面，1-直播页面，2-证言页面
    private String cAidedPersonName;   //资助对象
    private String cAidedPersonInfo;   //资助对象关系
    private String cPayeePsrsonName;   //收款人姓名
    private String cPayeePsrsonInfo;   //收款人关系
    private String witnessCount;   //证言数
    /**
     * The three lists start as empty ArrayLists, so their getters return a non-null list on a
     * fresh or parcel-built instance; the setters still accept null.
     */
    private List<WitnessList> witnessList = new ArrayList<>();
    private List<LiveList> liveList = new ArrayList<>();//直播清单
    private List<PayList> payList = new ArrayList<>();//支付列表
    /**
     * Has no initializer and is not parcelled, so it is null unless setShareInfo is called on this
     * same instance.
     */
    private ShareModel shareInfo;
    /**
     * A string code compared as text. Like shareInfo, it is not part of the parcel.
     */
    private String payFlg;//是否支付   1 :已支付  2：支付未审核 3：未支付

    public String getcAId() {
        return cAId;
    }

    public void setcTitle(String cTitle) {
        this.cTitle = cTitle;
    }

    public String getcExplain() {
        return cExplain;
    }

    public String getcMoney() {
        return cMoney;
    }

    public void setcMoney(String cMoney) {
        this.cMoney = cMoney;
    }

    public String getSurplusDay() {
        return surplusDay;
    }

    public void setSurplusDay(String surplusDay) {
        this.surplusDay = surplusDay;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getHaveMoney() {
        return haveMoney;
    }

    public void setHaveMoney(String haveMoney) {
        this.haveMoney = haveMoney;
    }

    public String getPersonCount() {
        return personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this object and what
     * a later writeToParcel sends.
     */
    public String[] getIndexImg() {
        return indexImg;
    }

    public void setIndexImg(String[] indexImg) {
        this.indexImg = indexImg;
    }

    public String[] getShowImgList() {
        return showImgList;
    }

    public void setShowImgList(String[] showImgList) {
        this.showImgList = showImgList;
    }

    public String[] getAvatarList() {
        return avatarList;
    }

    public void setAvatarList(String[] avatarList) {
        this.avatarList = avatarList;
    }

    public String getcAidedPersonName() {
        return cAidedPersonName;
    }

    public void setcAidedPersonName(String cAidedPersonName) {
        this.cAidedPersonName = cAidedPersonName;
    }

    public String getcStatus() {
        return cStatus;
    }

    public void setcStatus(String cStatus) {
        this.cStatus = cStatus;
    }

    public String getcAidedPersonInfo() {
        return cAidedPersonInfo;
    }

    public void setcAidedPersonInfo(String cAidedPersonInfo) {
        this.cAidedPersonInfo = cAidedPersonInfo;
    }

    public String getcPayeePsrsonName() {
        return cPayeePsrsonName;
    }

    public void setcPayeePsrsonName(String cPayeePsrsonName) {
        this.cPayeePsrsonName = cPayeePsrsonName;
    }

    public String getcPayeePsrsonInfo() {
        return cPayeePsrsonInfo;
    }

    public void setcPayeePsrsonInfo(String cPayeePsrsonInfo) {
        this.cPayeePsrsonInfo = cPayeePsrsonInfo;
    }

    public String getWitnessCount() {
        return witnessCount;
    }

    public void setWitnessCount(String witnessCount) {
        this.witnessCount = witnessCount;
    }

    /**
     * Returns the live list, so adding to it changes this object. It is non-null unless
     * setWitnessList(null) was called.
     */
    public List<WitnessList> getWitnessList() {
        return witnessList;
    }

    public void setWitnessList(List<WitnessList> witnessList) {
        this.witnessList = witnessList;
    }

    public void setcAId(String cAId) {
        this.cAId = cAId;
    }

    public String getcTitle() {
        return cTitle;
    }

    public void setcExplain(String cExplain) {
        this.cExplain = cExplain;
    }

    public List<LiveList> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<LiveList> liveList) {
        this.liveList = liveList;
    }

    public List<PayList> getPayList() {
        return payList;
    }

    public void setPayList(List<PayList> payList) {
        this.payList = payList;
    }

    public ShareModel getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareModel shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances. createFromParcel delegates
     * to the protected constructor, and newArray only allocates a null-filled array of the
     * requested size.
     */
    public static final Creator<CommonvealDetail> CREATOR = new Creator<CommonvealDetail>() {
        @Override
        public CommonvealDetail createFromParcel(Parcel in) {
            return new CommonvealDetail(in);
        }


        @Override
        public CommonvealDetail[] newArray(int size) {
            return new CommonvealDetail[size];
        }
    };

    /**
     * Leaves every field null except the three lists, which get their empty ArrayList
     * initializers.
     */
    public CommonvealDetail() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: eight strings, then three string arrays,
     * then six strings. Adding, removing or reordering a field in one method without the other
     * shifts every later read and yields wrong values or a read failure.
     */
    protected CommonvealDetail(Parcel in) {
        cAId = in.readString();
        cTitle = in.readString();
        cExplain = in.readString();
        cMoney = in.readString();
        surplusDay = in.readString();
        progress = in.readString();
        haveMoney = in.readString();
        personCount = in.readString();
        indexImg = in.createStringArray();
        showImgList = in.createStringArray();
        avatarList = in.createStringArray();
        cStatus = in.readString();
        cAidedPersonName = in.readString();
        cAidedPersonInfo = in.readString();
        cPayeePsrsonName = in.readString();
        cPayeePsrsonInfo = in.readString();
        witnessCount = in.readString();
    }

    /**
     * Returns 0 because only strings and string arrays are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted. The layout is fixed and must stay in step with the protected
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cAId);
        dest.writeString(cTitle);
        dest.writeString(cExplain);
        dest.writeString(cMoney);
        dest.writeString(surplusDay);
        dest.writeString(progress);
        dest.writeString(haveMoney);
        dest.writeString(personCount);
        dest.writeStringArray(indexImg);
        dest.writeStringArray(showImgList);
        dest.writeStringArray(avatarList);
        dest.writeString(cStatus);
        dest.writeString(cAidedPersonName);
        dest.writeString(cAidedPersonInfo);
        dest.writeString(cPayeePsrsonName);
        dest.writeString(cPayeePsrsonInfo);
        dest.writeString(witnessCount);
    }

    /**
     * One payment entry with payer, time, amount and message, plus its own CommentList replies. As
     * a non-static inner class each instance needs an enclosing CommonvealDetail. It is not
     * Parcelable, and payList is not written by writeToParcel.
     */
    public class PayList {
        private String cpId;//支付 id
        private String payPersonName;//支付者名字
        private String payPersonAvatar;//支付者头像
        private String cpPayTime;//支付时间
        private String cpPayMoney;//支付金额
        private String cpPayInfo;//留言内容

        public String getCpId() {
            return cpId;
        }

        public void setCpId(String cpId) {
            this.cpId = cpId;
        }

        public String getPayPersonName() {
            return payPersonName;
        }

        public void setPayPersonName(String payPersonName) {
            this.payPersonName = payPersonName;
        }

        public String getPayPersonAvatar() {
            return payPersonAvatar;
        }

        public void setPayPersonAvatar(String payPersonAvatar) {
            this.payPersonAvatar = payPersonAvatar;
        }

        public String getCpPayTime() {
            return cpPayTime;
        }

        public void setCpPayTime(String cpPayTime) {
            this.cpPayTime = cpPayTime;
        }

        public String getCpPayMoney() {
            return cpPayMoney;
        }

        public void setCpPayMoney(String cpPayMoney) {
            this.cpPayMoney = cpPayMoney;
        }

        public String getCpPayInfo() {
            return cpPayInfo;
        }

        public void setCpPayInfo(String cpPayInfo) {
            this.cpPayInfo = cpPayInfo;
        }

        /**
         * Unlike the outer lists this field has no initializer, so getCommentList returns null
         * until a list is set.
         */
        private List<CommentList> commentList;
        /**
         * A reply attached to one payment, made of a name, text and time, all strings.
         */
        public class CommentList{
            private String ccName;
            private String ccInfo;
            private String ccTime;

            public String getCcName() {
                return ccName;
            }

            public void setCcName(String ccName) {
                this.ccName = ccName;
            }

            public String getCcInfo() {
                return ccInfo;
            }

            public void setCcInfo(String ccInfo) {
                this.ccInfo = ccInfo;
            }

            public String getCcTime() {
                return ccTime;
            }

            public void setCcTime(String ccTime) {
                this.ccTime = ccTime;
            }
        }

        public List<CommentList> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentList> commentList) {
            this.commentList = commentList;
        }
    }

    /**
     * One entry in the campaign's live feed. clType is a string code, so callers branch on it with
     * text comparison such as "1".equals(getClType()).
     */
    public class LiveList {
        private String clTime;
        private String clInfo;
        private String clType;//0文字传播 1，视频直播,2:传递，3：帮助，4：见证
        public String getClTime() {
            return clTime;
        }

        public void setClTime(String clTime) {
            this.clTime = clTime;
        }

        public String getClInfo() {
            return clInfo;
        }

        public void setClInfo(String clInfo) {
            this.clInfo = clInfo;
        }

        public String getClType() {
            return clType;
        }

        public void setClType(String clType) {
            this.clType = clType;
        }
    }

    /**
     * An instance rebuilt from a parcel returns null here.
     */
    public String getPayFlg() {
        return payFlg;
    }

    public void setPayFlg(String payFlg) {
        this.payFlg = payFlg;
    }
}
