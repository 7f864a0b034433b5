/*
 * Mutable holder of eight string fields, used as the element type of SaJiaoDetailModel's
 * rewardLst. Each field starts as an empty string, so getters return non-null values unless a
 * setter is passed null.
 */
package com.cylevia.model;

public class SaJiaoDetailListModel {

    private String crUnionId = "";

    public String getCrUnionId() {
        return crUnionId;
    }

    public void setCrUnionId(String crUnionId) {
        this.crUnionId = crUnionId;
    }

    private String crName = "";

    public String getCrName() {
        return crName;
    }

    public void setCrName(String crName) {
        this.crName = crName;
    }

    private String crSex = "";

    public String getCrSex() {
        return crSex;
    }

    public void setCrSex(String crSex) {
        this.crSex = crSex;
    }

    private String crAvatarQn = "";

    public String getCrAvatarQn() {
        return crAvatarQn;
    }

    public void setCrAvatarQn(String crAvatarQn) {
        this.crAvatarQn = crAvatarQn;
    }

    /**
     * Stored as text with no numeric check, so callers that sum or compare amounts must parse it
     * and handle strings that are not numbers.
     */
    private String crMoney = "";

    public String getCrMoney() {
        return crMoney;
    }

    public void setCrMoney(String crMoney) {
        this.crMoney = crMoney;
    }

    private String crIntention = "";

    public String getCrIntention() {
        return crIntention;
    }

    public void setCrIntention(String crIntention) {
        this.crIntention = crIntention;
    }

    private String crCreateTime = "";

    public String getCrCreateTime() {
        return crCreateTime;
    }

    public void setCrCreateTime(String crCreateTime) {
        this.crCreateTime = crCreateTime;
    }

    /**
     * A free-form string; nothing in this class restricts it to particular values.
     */
    private String deepestFlg = "";

    public String getDeepestFlg() {
        return deepestFlg;
    }

    public void setDeepestFlg(String deepestFlg) {
        this.deepestFlg = deepestFlg;
    }
}
