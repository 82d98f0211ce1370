/*
 * Serializable grouping of prescriptions by month: a month string and a list of prescriptions,
 * each with date, number, illness and amount. Nothing has a setter, so the data stays as first
 * assigned.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The prescriptions of one month (yearAndMonth as yyyyMM).
 */
public class MedicalAlarm implements Serializable {
    /**
     * Plain text in yyyyMM form; nothing here parses or checks it.
     */
    private String yearAndMonth;
    /**
     * No initializer, so null until assigned.
     */
    private List<Medical> groupList;

    public String getYearAndMonth() {
        return yearAndMonth;
    }

    public List<Medical> getGroupList() {
        return groupList;
    }

    /**
     * One prescription that a medication reminder can be set for.
     */
    public static class Medical implements Serializable {
        private String chargeDate;
        private String prescriptionNo;
        private String illness;
        /**
         * Kept as text; parse it before any sum or comparison.
         */
        private String amount;

        public String getChargeDate() {
            return chargeDate;
        }

        public String getPrescriptionNo() {
            return prescriptionNo;
        }

        public String getIllness() {
            return illness;
        }

        public String getAmount() {
            return amount;
        }
    }
}
