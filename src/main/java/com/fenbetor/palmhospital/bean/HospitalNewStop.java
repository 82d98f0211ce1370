/*
 * Read-only stop notice of four text fields: date, type, doctor and department.
 */
package com.fenbetor.palmhospital.bean;

/**
 * A doctor stop notice (停诊公告).
 */
public class HospitalNewStop {
    private String stopdate;
    private String stoptype;
    private String doctorname;
    private String departmentname;

    public String getStopdate() {
        return stopdate;
    }

    public String getStoptype() {
        return stoptype;
    }

    public String getDoctorname() {
        return doctorname;
    }

    public String getDepartmentname() {
        return departmentname;
    }
}
