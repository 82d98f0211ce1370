/*
 * Pairs a selectable examination day with a selected flag. The date is fixed by the constructor,
 * while the flag can be toggled as a day is picked.
 */
package com.fenbetor.palmhospital.bean.check;

/**
 * A day that can be chosen for an examination.
 */
public class CheckAppointDate {
    private String date;
    private boolean selected;

    public CheckAppointDate(String date, boolean selected) {
        this.date = date;
        this.selected = selected;
    }

    public String getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
