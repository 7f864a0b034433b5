/*
 * Pairs a money total kept as text with a list of MyWalletListModel rows. The constructor sets the
 * total to "" and the list to a new empty ArrayList, so neither is null on a new instance.
 */
package com.cylevia.model;

import java.util.ArrayList;
import java.util.List;

public class MyWalletModel {
    private String totleMoney;
    private List<MyWalletListModel> packetLst;

    public MyWalletModel() {
        this.totleMoney = "";
        this.packetLst = new ArrayList<MyWalletListModel>();
    }

    public String getTotleMoney() {
        return totleMoney;
    }

    public void setTotleMoney(String totleMoney) {
        this.totleMoney = totleMoney;
    }

    public List<MyWalletListModel> getPacketLst() {
        return packetLst;
    }

    public void setPacketLst(List<MyWalletListModel> packetLst) {
        this.packetLst = packetLst;
    }
}
