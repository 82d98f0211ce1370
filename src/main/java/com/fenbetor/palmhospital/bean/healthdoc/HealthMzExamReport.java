/*
 * A Health record for one examination report: the exam name, when it was done, the patient's
 * condition and the description, all as read-only text.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

/**
 * 健康档案 门诊/住院 检查报告
 */
public class HealthMzExamReport extends Health {
    private String examName;
    private String participantTime;
    private String patientCondition;
    private String description;

    public String getExamName() {
        return examName;
    }

    public String getParticipantTime() {
        return participantTime;
    }

    public String getPatientCondition() {
        return patientCondition;
    }

    public String getDescription() {
        return description;
    }
}
