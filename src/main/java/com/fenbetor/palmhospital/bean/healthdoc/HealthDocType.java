/*
 * Carries one health record category's seq, plus the organization code, patient ID and ghh000 that
 * go with it. All are read-only, and the class is Serializable so it can be passed whole.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

import java.io.Serializable;

/**
 * 健康档案类型（一个标签页），seq 为类型编码
 */
public class HealthDocType implements Serializable {
    private String seq;
    private String organizationCode;
    private String patientId;
    private String ghh000;

    public String getSeq() {
        return seq;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getGhh000() {
        return ghh000;
    }
}
