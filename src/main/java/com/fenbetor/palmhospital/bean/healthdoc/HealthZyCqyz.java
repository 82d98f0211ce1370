/*
 * Holds one long-term inpatient doctor's order as three strings (time, order name, frequency),
 * with getters only.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

/**
 * 健康档案 住院长期医嘱
 */
public class HealthZyCqyz extends Health {
    private String underAdviceTime;
    private String doctorAdviceName;
    private String frequency;

    public String getUnderAdviceTime() {
        return underAdviceTime;
    }

    public String getDoctorAdviceName() {
        return doctorAdviceName;
    }

    public String getFrequency() {
        return frequency;
    }
}
