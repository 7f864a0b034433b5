/*
 * Holds one detail view: a name and avatar, a second name and avatar under the fromu prefix, three
 * summary values as strings, a share URL, and a list of Packet entries. The constructor sets every
 * string to "" and the list starts empty, so a new instance has no nulls until a setter stores
 * one. Packet is an inner class whose own constructor likewise defaults all seven of its fields to
 * "".
 */
package com.cylevia.model;

import java.util.ArrayList;
import java.util.List;

public class MyRenyuanDetailModel {
    private String uName;
    private String uAvatar;

    /**
     * This constructor assigns fields that are declared further down. Java runs all field
     * initializers, including the one for packetLst, before the constructor body, so the textual
     * order has no effect.
     */
    public MyRenyuanDetailModel() {
        this.uName = "";
        this.uAvatar = "";
        this.fromuName = "";
        this.fromuAvatar = "";
        this.sendCount = "";
        this.totleMoney = "";
        this.deepestCount = "";
        this.shareUrl = "";
    }

    private String fromuName;
    private String fromuAvatar;
    private String sendCount;
    private String totleMoney;
    private String deepestCount;
    private String shareUrl;
    /**
     * The list is package-private, so classes in com.cylevia.model can reach it directly as well
     * as through the accessors.
     */
    List<Packet> packetLst = new ArrayList<Packet>();

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getuAvatar() {
        return uAvatar;
    }

    public void setuAvatar(String uAvatar) {
        this.uAvatar = uAvatar;
    }

    public String getFromuName() {
        return fromuName;
    }

    public void setFromuName(String fromuName) {
        this.fromuName = fromuName;
    }

    public String getFromuAvatar() {
        return fromuAvatar;
    }

    public void setFromuAvatar(String fromuAvatar) {
        this.fromuAvatar = fromuAvatar;
    }

    public String getSendCount() {
        return sendCount;
    }

    public void setSendCount(String sendCount) {
        this.sendCount = sendCount;
    }

    public String getTotleMoney() {
        return totleMoney;
    }

    public void setTotleMoney(String totleMoney) {
        this.totleMoney = totleMoney;
    }

    public String getDeepestCount() {
        return deepestCount;
    }

    public void setDeepestCount(String deepestCount) {
        this.deepestCount = deepestCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Returns the field itself, so adding to or clearing the returned list changes this model.
     */
    public List<Packet> getPacketLst() {
        return packetLst;
    }

    public void setPacketLst(List<Packet> packetLst) {
        this.packetLst = packetLst;
    }

    /**
     * Because Packet is a non-static inner class, creating one needs an enclosing instance, e.g.
     * detail.new Packet(), and each Packet keeps a reference to that model.
     */
    public class Packet {
        private String name;
        private String avatar;
        private String money;
        private String deepest;
        private String time;
        private String intention;
        private String rpId;

        /**
         * All seven fields, rpId included, start as "", so a Packet built without data still hands
         * non-null strings to its readers.
         */
        public Packet() {
            this.name = "";
            this.avatar = "";
            this.money = "";
            this.deepest = "";
            this.time = "";
            this.intention = "";
            this.rpId = "";
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getDeepest() {
            return deepest;
        }

        public void setDeepest(String deepest) {
            this.deepest = deepest;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getIntention() {
            return intention;
        }

        public void setIntention(String intention) {
            this.intention = intention;
        }

        public String getRpId() {
            return rpId;
        }

        public void setRpId(String rpId) {
            this.rpId = rpId;
        }
    }
}
