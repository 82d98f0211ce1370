/*
 * Holds one bookable date with its weekday, time frame, halt flag and remark; only select is
 * writable, and the UI uses it to mark the chosen date.
 */
package com.fenbetor.palmhospital.bean;

/**
 * One date a doctor or office can be booked on (预约日期).
 */
public class AppointDate {
    private String appointmentDate;
    private String week;
    private String timeFrame;
    private String isHalt; // "2" 为停诊
    private String remark; // 非空时选择该日期前先弹出提示
    private boolean select; // 日期栏中的选中状态

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public String getWeek() {
        return week;
    }

    public String getTimeFrame() {
        return timeFrame;
    }

    public String getIsHalt() {
        return isHalt;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * The other fields have no setters, so after construction only reflection can change them.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
