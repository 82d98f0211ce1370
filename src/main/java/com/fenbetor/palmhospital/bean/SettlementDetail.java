/*
 * Holds one unpaid outpatient charge. Unlike most beans here, the office, money and prescription
 * fields have setters, so a caller can fill or overwrite them after parsing. showCheckbox records
 * whether this entry offers a checkbox.
 */
package com.fenbetor.palmhospital.bean;

/**
 * One unpaid outpatient item (or its itemDetail lines); originJson keeps the raw JSON.
 */
public class SettlementDetail {
    /**
     * Raw JSON of the record, kept beside the parsed fields so the full original stays available.
     */
    private String originJson;
    private String outpatientOffice;
    private String payTotalMoney;
    private String prescriptionName;
    private String prescriptionPrice;
    /**
     * ysje, zhye and mxfyze are plain text, read and written only through their own accessors.
     * Nothing here relates them to payTotalMoney or to each other.
     */
    private String ysje;
    private String zhye;
    private String mxfyze;
    private String outpatientTotalMoney;
    private String chargeDate;
    /**
     * Starts with a capital letter. Its accessor is therefore getAcsBizId, and a name-based filler
     * must use that exact spelling.
     */
    private String AcsBizId;
    private String cfxhRealAll;
    private boolean showCheckbox;

    public String getOriginJson() {
        return originJson;
    }

    public void setOriginJson(String originJson) {
        this.originJson = originJson;
    }

    public String getOutpatientOffice() {
        return outpatientOffice;
    }

    public void setOutpatientOffice(String outpatientOffice) {
        this.outpatientOffice = outpatientOffice;
    }

    public String getPayTotalMoney() {
        return payTotalMoney;
    }

    public void setPayTotalMoney(String payTotalMoney) {
        this.payTotalMoney = payTotalMoney;
    }

    public String getPrescriptionName() {
        return prescriptionName;
    }

    public void setPrescriptionName(String prescriptionName) {
        this.prescriptionName = prescriptionName;
    }

    public String getPrescriptionPrice() {
        return prescriptionPrice;
    }

    public void setPrescriptionPrice(String prescriptionPrice) {
        this.prescriptionPrice = prescriptionPrice;
    }

    public String getYsje() {
        return ysje;
    }

    public void setYsje(String ysje) {
        this.ysje = ysje;
    }

    public String getZhye() {
        return zhye;
    }

    public void setZhye(String zhye) {
        this.zhye = zhye;
    }

    public String getMxfyze() {
        return mxfyze;
    }

    public void setMxfyze(String mxfyze) {
        this.mxfyze = mxfyze;
    }

    /**
     * The charge date, outpatient total, AcsBizId and cfxhRealAll have getters only, so once
     * filled they cannot be changed through this class.
     */
    public String getOutpatientTotalMoney() {
        return outpatientTotalMoney;
    }

    public String getChargeDate() {
        return chargeDate;
    }

    public String getAcsBizId() {
        return AcsBizId;
    }

    public String getCfxhRealAll() {
        return cfxhRealAll;
    }

    public boolean isShowCheckbox() {
        return showCheckbox;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }
}
