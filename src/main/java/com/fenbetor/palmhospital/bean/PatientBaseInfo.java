package com.fenbetor.palmhospital.bean;

/**
 * Patient record of a card at the hospital: prepay is the deposit balance, pin000 the payment password,
 * sfjd "0" when no record is built yet, sfzy the in-hospital state. origin keeps the raw entity JSON.
 */
public class PatientBaseInfo {
    private String prepay;
    private String birthday;
    private String sexCode;
    private String hasCashAccount;
    private String pin000;
    private String sfjd;
    private String sfzy;
    private String origin;

    public String getPrepay() {
        return prepay;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSexCode() {
        return sexCode;
    }

    public String getHasCashAccount() {
        return hasCashAccount;
    }

    public String getPin000() {
        return pin000;
    }

    public String getSfjd() {
        return sfjd;
    }

    public String getSfzy() {
        return sfzy;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
