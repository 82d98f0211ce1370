/*
 * Groups visits under one month: a month string and a list of visit details, both replaceable
 * through setters. The nested detail type is read-only and Serializable, while the outer type is
 * not, so a single visit can be serialized on its own but the month group cannot.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The visits of one month in the residents health record.
 */
public class HealthRecord {
    /**
     * Plain text in yyyyMM form; nothing here checks the format, and it is replaced as a whole
     * through the setter.
     */
    private String seeDoctorDate; // yyyyMM
    /**
     * No initializer, so null until assigned; setList stores the caller's list reference as given.
     */
    private List<HealthRecordDetail> list;

    public String getSeeDoctorDate() {
        return seeDoctorDate;
    }

    public void setSeeDoctorDate(String seeDoctorDate) {
        this.seeDoctorDate = seeDoctorDate;
    }

    public List<HealthRecordDetail> getList() {
        return list;
    }

    public void setList(List<HealthRecordDetail> list) {
        this.list = list;
    }

    /**
     * One visit (就诊记录).
     */
    public static class HealthRecordDetail implements Serializable {
        private String jiuzhenDate;
        /**
         * Kept apart from jiuzhenDate with no check that it falls after it.
         */
        private String jiuzhenEndDate;
        /**
         * Text compared by value; any value other than "1", including null, falls into the
         * inpatient branch the comment describes.
         */
        private String jiuzhenCode; // "1" 门急诊，其余住院
        private String menzhenOrhospitalCode;
        private String organizationName;
        private String diagnosisDiseaseName;

        public String getJiuzhenDate() {
            return jiuzhenDate;
        }

        public String getJiuzhenEndDate() {
            return jiuzhenEndDate;
        }

        public String getJiuzhenCode() {
            return jiuzhenCode;
        }

        public String getMenzhenOrhospitalCode() {
            return menzhenOrhospitalCode;
        }

        public String getOrganizationName() {
            return organizationName;
        }

        public String getDiagnosisDiseaseName() {
            return diagnosisDiseaseName;
        }
    }
}
