package com.fenbetor.palmhospital.bean;

/**
 * One image of an imaging report.
 */
public class ReportMedicalPhoto {
    private String url;

    public String getUrl() {
        return url;
    }
}
