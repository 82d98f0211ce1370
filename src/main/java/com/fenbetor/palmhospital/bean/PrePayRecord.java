/*
 * Holds one deposit top-up as text: when it was made, the amount, the hospital, the balance and
 * the payment platform used. All fields are read-only.
 */
package com.fenbetor.palmhospital.bean;

/**
 * One deposit top-up.
 */
public class PrePayRecord {
    private String createTime;
    private String money;
    private String hospitalName;
    private String balance;
    private String payPlatform;

    public String getCreateTime() {
        return createTime;
    }

    public String getMoney() {
        return money;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getBalance() {
        return balance;
    }

    public String getPayPlatform() {
        return payPlatform;
    }
}
