/*
 * Holds one inpatient medication record as six read-only strings covering class names, dose, unit,
 * specification and total dose. Doses stay as text, so any arithmetic or unit handling is left to
 * the readers.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

/**
 * 健康档案 住院用药记录
 */
public class HealthZyYy extends Health {
    private String yaowuClassName;
    private String chineseMedClassName;
    private String medUseDose;
    private String medUseUnit;
    private String medSpecifications;
    private String medUseTotalDose;

    public String getYaowuClassName() {
        return yaowuClassName;
    }

    public String getChineseMedClassName() {
        return chineseMedClassName;
    }

    public String getMedUseDose() {
        return medUseDose;
    }

    public String getMedUseUnit() {
        return medUseUnit;
    }

    public String getMedSpecifications() {
        return medSpecifications;
    }

    public String getMedUseTotalDose() {
        return medUseTotalDose;
    }
}
