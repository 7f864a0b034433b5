/*
 * Parcelable holder of five strings, so instances can be passed through Android Parcels such as
 * Intent extras or Bundles. writeToParcel writes the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR links the two for the framework.
 */
package com.cylevia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SajiaoCartoonModel implements Parcelable{

    private String ccGifQn;

    public String getCcGifQn() {
        return ccGifQn;
    }

    public void setCcGifQn(String ccGifQn) {
        this.ccGifQn = ccGifQn;
    }

    private String ccImgQn;

    public String getCcImgQn() {
        return ccImgQn;
    }

    public void setCcImgQn(String ccImgQn) {
        this.ccImgQn = ccImgQn;
    }

    private String ccInfo;

    public String getCcInfo() {
        return ccInfo;
    }

    public void setCcInfo(String ccInfo) {
        this.ccInfo = ccInfo;
    }

    private String ccSongQn;

    public String getCcSongQn() {
        return ccSongQn;
    }

    public void setCcSongQn(String ccSongQn) {
        this.ccSongQn = ccSongQn;
    }

    private String ccTitle;

    public String getCcTitle() {
        return ccTitle;
    }

    public void setCcTitle(String ccTitle) {
        this.ccTitle = ccTitle;
    }

    /**
     * Android looks up this public static field named CREATOR by reflection when unparcelling, so
     * renaming or removing it breaks reconstruction.
     */
    public static final Parcelable.Creator<SajiaoCartoonModel> CREATOR = new Creator<SajiaoCartoonModel>() {
        @Override
        public SajiaoCartoonModel createFromParcel(Parcel in) {
            return new SajiaoCartoonModel(in);
        }

        @Override
        public SajiaoCartoonModel[] newArray(int size) {
            return new SajiaoCartoonModel[size];
        }
    };

    public static Parcelable.Creator<SajiaoCartoonModel> getCREATOR() {
        return CREATOR;
    }

    /**
     * Read order must match the write order in writeToParcel exactly. Swapping two lines would
     * silently put, for example, ccImgQn's value into ccGifQn.
     */
    public SajiaoCartoonModel(Parcel in) {
        ccGifQn = in.readString();
        ccImgQn = in.readString();
        ccInfo = in.readString();
        ccSongQn = in.readString();
        ccTitle = in.readString();
    }

    public SajiaoCartoonModel() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ccGifQn);
        dest.writeString(ccImgQn);
        dest.writeString(ccInfo);
        dest.writeString(ccSongQn);
        dest.writeString(ccTitle);
    }
}
