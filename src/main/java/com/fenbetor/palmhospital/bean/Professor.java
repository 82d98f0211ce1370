/*
 * Describes one doctor: department, title level, photo link, speciality, introduction and fee, all
 * as text. Only name and originJson can be changed after the object is filled; the other fields
 * have no setters. It is Serializable, so the whole doctor can be passed on as one object.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * A doctor of the expert introduction; KFJE is the registration fee, originJson the raw JSON.
 */
public class Professor implements Serializable {
    private String doctorId;
    private String departmentName;
    private String levelName;
    private String photoUrl;
    private String speciality;
    private String intro;
    private String KFJE;
    private String name;
    private String originJson;

    public String getDoctorId() {
        return doctorId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getIntro() {
        return intro;
    }

    public String getKFJE() {
        return KFJE;
    }

    public String getName() {
        return name;
    }

    /**
     * Overwrites whatever name the object was filled with.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the raw JSON beside the parsed fields, so the full original record stays available.
     */
    public void setOriginJson(String originJson) {
        this.originJson = originJson;
    }
}
