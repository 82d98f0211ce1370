/*
 * Describes one drug of a prescription, with frequency, dosage and usage as text. A Chinese
 * medicine also lists its herbs as DrugDetail entries. The outer fields are read-only, while
 * DrugDetail has setters for both its fields.
 */
package com.fenbetor.palmhospital.bean;

import java.util.List;

/**
 * One drug of a prescription; a Chinese medicine (cnMedicine "Y") lists its herbs in drugList.
 */
public class MedicalAlarmPrecription {
    private String drugName;
    private String frequency;
    private String dosage;
    private String drugUsage;
    /**
     * Compared by value; anything other than "Y", including null, means the drug is not a Chinese
     * medicine.
     */
    private String cnMedicine;
    /**
     * No initializer, so null until assigned, which is the expected state for drugs that are not
     * Chinese medicine.
     */
    private List<DrugDetail> drugList;

    public String getDrugName() {
        return drugName;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getDosage() {
        return dosage;
    }

    public String getDrugUsage() {
        return drugUsage;
    }

    public String getCnMedicine() {
        return cnMedicine;
    }

    public List<DrugDetail> getDrugList() {
        return drugList;
    }

    /**
     * One herb of a Chinese medicine.
     */
    public static class DrugDetail {
        /**
         * Unlike the outer type, both fields here have setters, so a herb entry can be built or
         * edited after creation.
         */
        private String drugName;
        private String dosage;

        public String getDrugName() {
            return drugName;
        }

        public void setDrugName(String drugName) {
            this.drugName = drugName;
        }

        public String getDosage() {
            return dosage;
        }

        public void setDosage(String dosage) {
            this.dosage = dosage;
        }
    }
}
