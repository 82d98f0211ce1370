package com.fenbetor.palmhospital.bean;

/**
 * A doctor's message (医生寄语) of the health education page.
 */
public class HealthEduDoctor {
    private String doctorName;
    private String content; // 寄语

    public String getDoctorName() {
        return doctorName;
    }

    public String getContent() {
        return content;
    }
}
