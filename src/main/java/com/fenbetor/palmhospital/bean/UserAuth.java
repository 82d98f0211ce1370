/*
 * Holds the user's real-name record: name, sex, ID card number, card number and area. All are text
 * with getters only, so they stay fixed once filled.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * The real-name details of the user; stored by UserManager.
 */
public class UserAuth implements Serializable {
    private String name;
    private String sex;
    private String idCard;
    private String cardNo;
    private String area;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getArea() {
        return area;
    }
}
