package com.fenbetor.palmhospital.bean;

/**
 * An office (科室) in the appointment flow.
 */
public class AppointOffice {
    private String outpatientOfficeName;
    private int index; // 在未筛选列表中的位置，用来取回原始 JSON

    public String getOutpatientOfficeName() {
        return outpatientOfficeName;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
