/*
 * One booked appointment as shown in the record list: order id, doctor, office, date, time period,
 * queue number, amount, patient, place, payment flag and remark. Every field is a string with only
 * a getter and no setter, so values can be set only by reflection.
 */
package com.fenbetor.palmhospital.bean;

/**
 * One booked appointment (预约记录).
 */
public class AppointRecord {
    private String orderId;
    private String doctorName;
    private String photourl;
    private String outpatientOfficeName;
    private String appointmentDate;
    private String commendTime; // 就诊时段
    private String waitNumber; // 候诊号
    private String amount;
    private String name; // 就诊人
    private String occupationTime; // 占用号源时间 yyyy/MM/dd HH:mm:ss
    private String payOrNo; // "1" 为已支付
    private String recordRemark;
    private String place;

    public String getOrderId() {
        return orderId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getPhotourl() {
        return photourl;
    }

    public String getOutpatientOfficeName() {
        return outpatientOfficeName;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getCommendTime() {
        return commendTime;
    }

    /**
     * The queue number is text, not an int, so it may carry prefixes or be empty.
     */
    public String getWaitNumber() {
        return waitNumber;
    }

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    /**
     * Returned as the raw text; callers parse it with the stated pattern themselves.
     */
    public String getOccupationTime() {
        return occupationTime;
    }

    public String getPayOrNo() {
        return payOrNo;
    }

    public String getRecordRemark() {
        return recordRemark;
    }

    public String getPlace() {
        return place;
    }
}
