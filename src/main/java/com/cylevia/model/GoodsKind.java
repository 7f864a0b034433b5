/*
 * Describes one goods category in six string fields and passes it between Android components as a
 * Parcelable. writeToParcel writes the fields in declaration order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in the same order. A parent id lets
 * categories form a tree. The Parcel constructor is the only one declared, so there is no
 * no-argument constructor for callers to use.
 */
package com.cylevia.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  商品类别
 */
public class GoodsKind implements Parcelable {
    private String    gkId      ; // 类别id
    private String    gkIfuse   ; // 类别是否在首页使用 1：使用；0：未使用
    private String    gkImgQn   ;// 类别图标的在七牛的云空间位置
    private String    gkName    ;// 类别名称
    /**
     * The order is text, so comparing two orders as strings puts "10" before "9"; parse them first
     * to sort numerically.
     */
    private String    gkOrder   ;// 类别的排序号码
    private String    gkPid     ; //  父类别id

    /**
     * Reads the six strings in the order writeToParcel writes them, so any change to either method
     * must be mirrored in the other.
     */
    protected GoodsKind(Parcel in) {
        this.gkId = in.readString();
        this.gkIfuse = in.readString();
        this.gkImgQn = in.readString();
        this.gkName = in.readString();
        this.gkOrder = in.readString();
        this.gkPid = in.readString();
    }

    public String getGkId() {
        return gkId;
    }

    public void setGkId(String gkId) {
        this.gkId = gkId;
    }

    public String getGkIfuse() {
        return gkIfuse;
    }

    public void setGkIfuse(String gkIfuse) {
        this.gkIfuse = gkIfuse;
    }

    public String getGkImgQn() {
        return gkImgQn;
    }

    public void setGkImgQn(String gkImgQn) {
        this.gkImgQn = gkImgQn;
    }

    public String getGkName() {
        return gkName;
    }

    public void setGkName(String gkName) {
        this.gkName = gkName;
    }

    public String getGkOrder() {
        return gkOrder;
    }

    public void setGkOrder(String gkOrder) {
        this.gkOrder = gkOrder;
    }

    public String getGkPid() {
        return gkPid;
    }

    public void setGkPid(String gkPid) {
        this.gkPid = gkPid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gkId);
        dest.writeString(this.gkIfuse);
        dest.writeString(this.gkImgQn);
        dest.writeString(this.gkName);
        dest.writeString(this.gkOrder);
        dest.writeString(this.gkPid);
    }

    /**
     * Parcelable requires this field. newArray returns an array of null slots for the framework to
     * fill.
     */
    public static final Parcelable.Creator<GoodsKind> CREATOR = new Parcelable.Creator<GoodsKind>() {
        public GoodsKind createFromParcel(Parcel in) {
            return new GoodsKind(in);
        }

        public GoodsKind[] newArray(int size) {
            return new GoodsKind[size];
        }
    };
}
