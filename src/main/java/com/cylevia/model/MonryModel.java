/*
 * Holds three string values, a description, an image and a money amount, with getters and setters.
 * The fields are package-private, so code in the same package can also read and write them
 * directly.
 */
package com.cylevia.model;

public class MonryModel {

    String tdDescribe;
    String tdImg;
    String tdMoney;

    /**
     * The amount is held as text, so callers must parse it before doing any arithmetic with it.
     */
    public String getTdMoney() {
        return tdMoney;
    }

    public void setTdMoney(String tdMoney) {
        this.tdMoney = tdMoney;
    }

    public String getTdDescribe() {
        return tdDescribe;
    }

    public void setTdDescribe(String tdDescribe) {
        this.tdDescribe = tdDescribe;
    }

    public String getTdImg() {
        return tdImg;
    }

    public void setTdImg(String tdImg) {
        this.tdImg = tdImg;
    }

}
