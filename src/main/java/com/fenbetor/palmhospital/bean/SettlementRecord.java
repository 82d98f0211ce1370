/*
 * Holds one paid outpatient bill: charge date, doctor, department and total charge. All are
 * read-only text, and no arithmetic is done here.
 */
package com.fenbetor.palmhospital.bean;

/**
 * One paid outpatient bill.
 */
public class SettlementRecord {
    private String chargeDate;
    private String doctorName;
    private String outpatientOfficeName;
    private String totalCharge;

    public String getChargeDate() {
        return chargeDate;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getOutpatientOfficeName() {
        return outpatientOfficeName;
    }

    public String getTotalCharge() {
        return totalCharge;
    }
}
