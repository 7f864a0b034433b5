/*
 * Mutable holder of string fields for one record, plus a nested SaJiaoDetailModel reached through
 * getCoquetry. Every field starts as an empty string or a new object, so getters return non-null
 * values unless a setter was handed null. Compared with RedPacketsModel it adds crId and the
 * nested model, lacks rpTypeInfo and does not implement Serializable.
 */
package com.cylevia.model;

public class RedPacketsDetailModel {

    /**
     * The field initializers still run with this explicit no-argument constructor, so a fresh
     * instance holds empty strings and an empty nested model.
     */
    public RedPacketsDetailModel() {
        super();
    }

    private String rpId = "";

    public String getRpId() {
        return rpId;
    }

    public void setRpId(String rpId) {
        this.rpId = rpId;
    }

    private String crId = "";

    public String getCrId() {
        return crId;
    }

    public void setCrId(String crId) {
        this.crId = crId;
    }

    /**
     * Accessors for this field are spelled getcId and setcId, keeping the lower-case c of the
     * field name, and callers must use that exact spelling.
     */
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
     * Created eagerly so that getCoquetry().getRewardLst() on a new instance yields an empty list
     * rather than a NullPointerException. setCoquetry replaces the reference without copying.
     */
    private SaJiaoDetailModel coquetry = new SaJiaoDetailModel();

    public SaJiaoDetailModel getCoquetry() {
        return coquetry;
    }

    public void setCoquetry(SaJiaoDetailModel coquetry) {
        this.coquetry = coquetry;
    }
}
