/*
 * Read-only holder for a bookable doctor's name, title, photo, speciality, introduction, fee,
 * bookable date and fee remark; every field is a string with only a getter.
 */
package com.fenbetor.palmhospital.bean;

/**
 * A doctor that can be booked (预约医生).
 */
public class AppointDoctor {
    private String doctorName;
    private String levelname; // 职称
    private String photourl;
    private String speciality; // 擅长
    private String intro;
    private String KFJE; // 挂号诊疗费
    private String regDate; // 可挂号日期
    private String moneyRemark;

    public String getDoctorName() {
        return doctorName;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getPhotourl() {
        return photourl;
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

    public String getRegDate() {
        return regDate;
    }

    /**
     * The fee note is returned as stored; like every field here it is null if never set.
     */
    public String getMoneyRemark() {
        return moneyRemark;
    }
}
