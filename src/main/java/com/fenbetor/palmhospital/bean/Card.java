/*
 * A serializable base for patient cards: number, type, holder name, ID number and a swipe flag,
 * all with getters and setters, so subclasses and screens can fill or change them.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * A patient card; HealthCard, DefaultCard and Sscard extend it.
 */
public class Card implements Serializable {
    private String cardNo;
    private String cardtype; // "0" 院内卡, "1" 社保卡
    private String name;
    private String idCard;
    private boolean open; // 卡包列表中该行是否滑开

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    /**
     * The type is a string code and is compared as text, not as a number.
     */
    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Pure UI state kept beside the card data; it is not transient, so it is serialized with the
     * card.
     */
    public void setOpen(boolean open) {
        this.open = open;
    }
}
