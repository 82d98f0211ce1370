/*
 * Holds one temporary inpatient order as two read-only strings: execution time and order name.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

/**
 * 健康档案 住院临时医嘱
 */
public class HealthZyLsyz extends Health {
    private String executionTime;
    private String doctorAdviceName;

    public String getExecutionTime() {
        return executionTime;
    }

    public String getDoctorAdviceName() {
        return doctorAdviceName;
    }
}
