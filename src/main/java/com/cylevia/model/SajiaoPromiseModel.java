/*
 * Parcelable holder of two strings, cpContent and cpType, written to and read from a Parcel in
 * that order.
 */
package com.cylevia.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SajiaoPromiseModel implements Parcelable {

    private String cpContent;

    public String getCpContent() {
        return cpContent;
    }

    public void setCpContent(String cpContent) {
        this.cpContent = cpContent;
    }

    private String cpType;

    public String getCpType() {
        return cpType;
    }

    public void setCpType(String cpType) {
        this.cpType = cpType;
    }

    /**
     * This is the only constructor and it is protected, so code outside this package and its
     * subclasses gets instances only through CREATOR from a Parcel.
     */
    protected SajiaoPromiseModel(Parcel in) {
        cpContent = in.readString();
        cpType = in.readString();
    }

    public static final Creator<SajiaoPromiseModel> CREATOR = new Creator<SajiaoPromiseModel>() {
        @Override
        public SajiaoPromiseModel createFromParcel(Parcel in) {
            return new SajiaoPromiseModel(in);
        }

        @Override
        public SajiaoPromiseModel[] newArray(int size) {
            return new SajiaoPromiseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeString(cpContent);
        dest.writeString(cpType);
    }
}
