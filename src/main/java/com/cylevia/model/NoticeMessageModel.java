/*
 * Holds one notice as five strings: an id, an avatar value, a creation time, a read flag and a
 * body. The constructor sets each to "", so the getters return "" rather than null until a setter
 * stores something else.
 */
package com.cylevia.model;

public class NoticeMessageModel {
    private String nId;
    private String uAvatarQn;
    private String nCreated;
    private String nIsread;
    private String nBody;

    public NoticeMessageModel() {
        this.nId = "";
        this.uAvatarQn = "";
        this.nCreated = "";
        this.nIsread = "";
        this.nBody = "";
    }

    /**
     * Accessor names such as getnId keep the lower-case letter after get, which gives the
     * JavaBeans property name nId, matching the field.
     */
    public String getnId() {
        return nId;
    }

    public void setnId(String nId) {
        this.nId = nId;
    }

    public String getuAvatarQn() {
        return uAvatarQn;
    }

    public void setuAvatarQn(String uAvatarQn) {
        this.uAvatarQn = uAvatarQn;
    }

    public String getnCreated() {
        return nCreated;
    }

    public void setnCreated(String nCreated) {
        this.nCreated = nCreated;
    }

    public String getnIsread() {
        return nIsread;
    }

    public void setnIsread(String nIsread) {
        this.nIsread = nIsread;
    }

    public String getnBody() {
        return nBody;
    }

    public void setnBody(String nBody) {
        this.nBody = nBody;
    }
}
