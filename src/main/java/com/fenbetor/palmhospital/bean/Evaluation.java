package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * A row of the doctor evaluation list: EvaluationDoctorNeed or EvaluationDoctorHave.
 */
public class Evaluation implements Serializable {
    private String doctorName;
    private String outpatientOfficeName;
    private String photourl;

    public String getDoctorName() {
        return doctorName;
    }

    public String getOutpatientOfficeName() {
        return outpatientOfficeName;
    }

    public String getPhotourl() {
        return photourl;
    }
}
