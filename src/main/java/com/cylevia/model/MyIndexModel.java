/*
 * Holds the values for one summary view as strings: a user object, several counts, a money amount,
 * an avatar value and order counts by state. Callers fill it and read it back through getters and
 * setters, and nothing here computes or checks a value.
 */
package com.cylevia.model;

public class MyIndexModel {
    private UserModel user;
    /**
     * These four string fields start as empty strings, so a fresh instance returns "" from their
     * getters; the collection and order counts below have no initializer and read as null until
     * set.
     */
    private String coquetryCount = "";
    private String personCount = "";
    private String money = "";
    private String personAvatar = "";
    private String collectionCount;
    private String unreceiveOrderCount;
    private String readyOrderCount;
    private String sentOrderCount;

    public MyIndexModel() {
        // Creating an empty UserModel here means getUser returns a non-null object on a new
        // instance until setUser replaces it, possibly with null.
        this.user = new UserModel();
    }

    public String getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(String collectionCount) {
        this.collectionCount = collectionCount;
    }

    public String getUnreceiveOrderCount() {
        return unreceiveOrderCount;
    }

    public void setPersonAvatar(String personAvatar) {
        this.personAvatar = personAvatar;
    }

    public void setUnreceiveOrderCount(String unreceiveOrderCount) {
        this.unreceiveOrderCount = unreceiveOrderCount;
    }

    public String getReadyOrderCount() {
        return readyOrderCount;
    }

    public void setReadyOrderCount(String readyOrderCount) {
        this.readyOrderCount = readyOrderCount;
    }

    public String getSentOrderCount() {
        return sentOrderCount;
    }

    public void setSentOrderCount(String sentOrderCount) {
        this.sentOrderCount = sentOrderCount;
    }

    public String getPersonAvatar() {
        return personAvatar;
    }

    public void setPersonAvatar() {
        this.personAvatar = personAvatar;
    }


    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }


    public String getCoquetryCount() {
        return coquetryCount;
    }

    public void setCoquetryCount(String coquetryCount) {
        this.coquetryCount = coquetryCount;
    }

    public String getPersonCount() {
        return personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

}
