package com.cylevia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Share info of a page: the icon (a Qiniu key or a full URL), title, description and the link.
 * It travels in Intents, so it is Parcelable.
 */
public class ShareModel implements Parcelable {

    private String qiniuImg;//分享图标
    private String shareTitle;//分享标题
    private String shareDescription;//分享详情
    private String shareUrl;//分享链接

    /**
     * Leaves all four fields null; InviteFriendsModel starts with a model built here.
     */
    public ShareModel() {
        super();
    }

    public String getQiniuImg() {
        return qiniuImg;
    }

    public void setQiniuImg(String qiniuImg) {
        this.qiniuImg = qiniuImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Reads the four strings in the order writeToParcel writes them.
     */
    protected ShareModel(Parcel in) {
        qiniuImg = in.readString();
        shareTitle = in.readString();
        shareDescription = in.readString();
        shareUrl = in.readString();
    }

    /**
     * Parcelable needs this public static field named CREATOR, or reading a ShareModel back from
     * an Intent fails.
     */
    public static final Creator<ShareModel> CREATOR = new Creator<ShareModel>() {
        @Override
        public ShareModel createFromParcel(Parcel in) {
            return new ShareModel(in);
        }

        @Override
        public ShareModel[] newArray(int size) {
            return new ShareModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. A new field must be written and read at the
        // same position in both, or later values shift.
        dest.writeString(qiniuImg);
        dest.writeString(shareTitle);
        dest.writeString(shareDescription);
        dest.writeString(shareUrl);
    }
}
