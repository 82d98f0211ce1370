package com.fenbetor.palmhospital.bean;

/**
 * A visit still waiting for its doctor evaluation (待评价).
 */
public class EvaluationDoctorNeed extends Evaluation {
    private String chargeDate; // 就诊日期 yyyyMMdd

    public String getChargeDate() {
        return chargeDate;
    }
}
