/*
 * Holds the conclusion and finding description of an imaging report as read-only text.
 */
package com.fenbetor.palmhospital.bean;

/**
 * Result of an imaging report.
 */
public class ReportMedicalDetail {
    private String conclusion;
    private String describe;

    public String getConclusion() {
        return conclusion;
    }

    public String getDescribe() {
        return describe;
    }
}
