/*
 * Read-only holder of six text fields for one disease; none has a setter or any check, so each is
 * null until assigned.
 */
package com.fenbetor.palmhospital.bean;

/**
 * A disease entry of the health education page.
 */
public class HealthEduDisease {
    private String diseaseName;
    private String symptom;
    private String treatment;
    private String diet;
    private String prevent;
    /**
     * Read through getBingfazheng like the other text fields, with no parsing.
     */
    private String bingfazheng; // 并发症

    public String getDiseaseName() {
        return diseaseName;
    }

    public String getSymptom() {
        return symptom;
    }

    public String getTreatment() {
        return treatment;
    }

    public String getDiet() {
        return diet;
    }

    public String getPrevent() {
        return prevent;
    }

    public String getBingfazheng() {
        return bingfazheng;
    }
}
