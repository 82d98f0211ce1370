package com.fenbetor.palmhospital.bean;

/**
 * An in-hospital card (院内卡) bound at one hospital.
 */
public class HealthCard extends Card {
    private String cardId;
    private String hospitalId;

    public String getCardId() {
        return cardId;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }
}
