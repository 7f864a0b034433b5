/*
 * Holds a single ccInfo string, which stays null until setCcInfo is called.
 */
package com.cylevia.model;

public class ResponseDetailModel {

    private String ccInfo;

    public String getCcInfo() {
        return ccInfo;
    }

    public void setCcInfo(String ccInfo) {
        this.ccInfo = ccInfo;
    }

}
