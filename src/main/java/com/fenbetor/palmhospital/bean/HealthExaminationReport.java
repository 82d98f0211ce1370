package com.fenbetor.palmhospital.bean;

/**
 * One health examination report (体检报告); an entry with only year set is a year header row.
 */
public class HealthExaminationReport {
    private String year;
    private String reportNo;
    private String regDate;
    private String progress; // "100" 为已完成

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getReportNo() {
        return reportNo;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getProgress() {
        return progress;
    }
}
