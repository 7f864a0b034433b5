package com.cylevia.model;

import java.util.ArrayList;

/**
 * Both lists have package-private fields, so classes in com.cylevia.model can read them directly
 * without going through the getters.
 */
public class SajiaoSetModel {

    /**
     * Starts as an empty list, not null; its elements are Parcelable, so the list can be put into
     * a Parcel.
     */
    ArrayList<SajiaoCartoonModel> coqCartoonLst = new ArrayList<>();

    public ArrayList<SajiaoCartoonModel> getCoqCartoonLst() {
        return coqCartoonLst;
    }

    public void setCoqCartoonLst(ArrayList<SajiaoCartoonModel> coqCartoonLst) {
        this.coqCartoonLst = coqCartoonLst;
    }

    ArrayList<SajiaoPromiseModel> coqPromiseLst = new ArrayList<>();

    public ArrayList<SajiaoPromiseModel> getCoqPromiseLst() {
        return coqPromiseLst;
    }

    public void setCoqPromiseLst(ArrayList<SajiaoPromiseModel> coqPromiseLst) {
        this.coqPromiseLst = coqPromiseLst;
    }
}
