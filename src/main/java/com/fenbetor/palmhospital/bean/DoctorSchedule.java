/*
 * Value holder for one doctor session: nine text fields, setters for the doctor name and the start
 * and end times, and equals/hashCode over all nine fields. Two rows that differ in any field, even
 * only the fee, are distinct. Times and fee are kept as strings and compared as text, not parsed.
 */
package com.fenbetor.palmhospital.bean;

import java.util.Objects;

/**
 * One doctor's clinic session of a day (医生排班). Rows that are equal in every field count as
 * the same entry when the schedule list is filtered.
 */
public class DoctorSchedule {
    private String doctorName;
    private String registrationType; // 号别
    private String outCallOfficeName; // 出诊科室
    /**
     * Compared as plain text in equals, so "8:00" and "08:00" count as different sessions even
     * though they name the same time.
     */
    private String outCallStartTime; // HH:mm
    private String outCallEndTime; // HH:mm
    private String photourl;
    private String speciality;
    private String intro;
    /**
     * Kept as text, so equals treats "10" and "10.0" as different fees.
     */
    private String KFJE; // 挂号诊疗费

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getRegistrationType() {
        return registrationType;
    }

    public String getOutCallOfficeName() {
        return outCallOfficeName;
    }

    public String getOutCallStartTime() {
        return outCallStartTime;
    }

    public void setOutCallStartTime(String outCallStartTime) {
        this.outCallStartTime = outCallStartTime;
    }

    public String getOutCallEndTime() {
        return outCallEndTime;
    }

    public void setOutCallEndTime(String outCallEndTime) {
        this.outCallEndTime = outCallEndTime;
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

    /**
     * Checks identity first, then instanceof, so a subclass instance can compare equal to a base
     * one. Each field goes through Objects.equals, so two nulls match. Example: rows equal except
     * that one has intro null and the other "" are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DoctorSchedule)) {
            return false;
        }
        DoctorSchedule other = (DoctorSchedule) o;
        return Objects.equals(doctorName, other.doctorName)
                && Objects.equals(registrationType, other.registrationType)
                && Objects.equals(outCallOfficeName, other.outCallOfficeName)
                && Objects.equals(outCallStartTime, other.outCallStartTime)
                && Objects.equals(outCallEndTime, other.outCallEndTime)
                && Objects.equals(photourl, other.photourl)
                && Objects.equals(speciality, other.speciality)
                && Objects.equals(intro, other.intro)
                && Objects.equals(KFJE, other.KFJE);
    }

    /**
     * Hashes the same nine fields equals compares, keeping equal objects in one hash bucket.
     * Because doctorName and the two times have setters, changing them on an object already in a
     * HashSet or HashMap key changes its hash and the object can no longer be found there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(doctorName, registrationType, outCallOfficeName, outCallStartTime,
                outCallEndTime, photourl, speciality, intro, KFJE);
    }
}
