package com.fenbetor.palmhospital.bean.check;

/**
 * A time slot of an examination day; flag "am" or "pm" marks the first slot of a half day.
 */
public class CheckTimeItem {
    private String startTime;
    private String endTime;
    private String flag;
    private boolean canAppoint;

    public CheckTimeItem(String startTime, String endTime, String flag, boolean canAppoint) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.flag = flag;
        this.canAppoint = canAppoint;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getFlag() {
        return flag;
    }

    public boolean isCanAppoint() {
        return canAppoint;
    }
}
