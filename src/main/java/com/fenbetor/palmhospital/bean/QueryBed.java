/*
 * Holds one ward's total and free bed counts as text, plus a selected flag that can be toggled.
 * The counts have no setters and are never computed here.
 */
package com.fenbetor.palmhospital.bean;

/**
 * Beds of one ward: total and surplus (free).
 */
public class QueryBed {
    private String officeName;
    private String total;
    private String surplus;
    private boolean selected;

    public String getOfficeName() {
        return officeName;
    }

    public String getTotal() {
        return total;
    }

    public String getSurplus() {
        return surplus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
