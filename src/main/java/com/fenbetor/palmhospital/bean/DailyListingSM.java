/*
 * A head row of the summary daily listing, covering outpatient visits and inpatient items alike.
 * Date, type, raw JSON, settlement receipt numbers and charge serial number have setters so code
 * can fill or rewrite them. The doctor, office and money totals are read-only strings.
 */
package com.fenbetor.palmhospital.bean;

/**
 * A head of the summary daily listing: one outpatient visit or one inpatient item.
 */
public class DailyListingSM {
    private String chargeDate;
    private String type; // outpatient 或 hospitalized
    private String originJson; // 服务器返回的原始 JSON
    private String jssjh; // 结算收据号，门诊时以逗号连接
    private String chargeSerialNo;
    private String syxh;
    private String doctorName;
    private String officeName;
    private String selfTotal;
    private String ybTotal;
    private String totalSelfMoney;
    private String totalMedMoney;

    public String getChargeDate() {
        return chargeDate;
    }

    public void setChargeDate(String chargeDate) {
        this.chargeDate = chargeDate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOriginJson() {
        return originJson;
    }

    /**
     * Kept as text so the row's original object stays available beside the parsed fields.
     */
    public void setOriginJson(String originJson) {
        this.originJson = originJson;
    }

    public String getJssjh() {
        return jssjh;
    }

    /**
     * For outpatient rows one string may carry several receipt numbers joined with commas, so
     * split it before using a single number.
     */
    public void setJssjh(String jssjh) {
        this.jssjh = jssjh;
    }

    public String getChargeSerialNo() {
        return chargeSerialNo;
    }

    public void setChargeSerialNo(String chargeSerialNo) {
        this.chargeSerialNo = chargeSerialNo;
    }

    public String getSyxh() {
        return syxh;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getSelfTotal() {
        return selfTotal;
    }

    public String getYbTotal() {
        return ybTotal;
    }

    public String getTotalSelfMoney() {
        return totalSelfMoney;
    }

    public String getTotalMedMoney() {
        return totalMedMoney;
    }
}
