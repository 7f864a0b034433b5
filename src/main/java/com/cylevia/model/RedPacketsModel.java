/*
 * Serializable holder of string fields describing one record: the same rp-prefixed set as
 * RedPacketsDetailModel plus rpTypeInfo, without crId or a nested model. Every field is a String
 * that defaults to the empty string. The whole state therefore goes through default Java
 * serialization, and a new instance never returns null from a getter.
 */
package com.cylevia.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class structure. Adding,
 * removing or renaming members changes it, and objects serialized before the change then fail to
 * deserialize.
 */
public class RedPacketsModel implements Serializable {

    public RedPacketsModel() {
        super();
    }

    private String rpId = "";

    public String getRpId() {
        return rpId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    private String cId = "";

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    private String rpUnionId = "";

    public String getRpUnionId() {
        return rpUnionId;
    }

    public void setRpUnionId(String rpUnionId) {
        this.rpUnionId = rpUnionId;
    }

    private String rpName = "";

    public String getRpName() {
        return rpName;
    }

    public void setRpName(String rpName) {
        this.rpName = rpName;
    }

    private String rpSex = "";

    public String getRpSex() {
        return rpSex;
    }

    public void setRpSex(String rpSex) {
        this.rpSex = rpSex;
    }

    private String rpAvatarQn = "";

    public String getRpAvatarQn() {
        return rpAvatarQn;
    }

    public void setRpAvatarQn(String rpAvatarQn) {
        this.rpAvatarQn = rpAvatarQn;
    }

    private String rpMoney = "";

    public String getRpMoney() {
        return rpMoney;
    }

    public void setRpMoney(String rpMoney) {
        this.rpMoney = rpMoney;
    }

    private String rpIntention = "";

    public String getRpIntention() {
        return rpIntention;
    }

    public void setRpIntention(String rpIntention) {
        this.rpIntention = rpIntention;
    }

    private String rpType = "";

    public String getRpType() {
        return rpType;
    }

    public void setRpType(String rpType) {
        this.rpType = rpType;
    }

    private String rpIsread = "";

    public String getRpIsread() {
        return rpIsread;
    }

    public void setRpIsread(String rpIsread) {
        this.rpIsread = rpIsread;
    }

    private String rpCreateTime = "";

    public String getRpCreateTime() {
        return rpCreateTime;
    }

    public void setRpCreateTime(String rpCreateTime) {
        this.rpCreateTime = rpCreateTime;
    }

    /**
     * rpTypeInfo exists only in this model and has no counterpart in RedPacketsDetailModel, so
     * code copying data between the two has nowhere to put it.
     */
    private String rpTypeInfo = "";

    public String getRpTypeInfo() {
        return rpTypeInfo;
    }

    public void setRpTypeInfo(String rpTypeInfo) {
        this.rpTypeInfo = rpTypeInfo;
    }
}
