/*
 * Extends Evaluation with the visit date, comment text, three score strings and an open flag; open
 * is the only field with a setter.
 */
package com.fenbetor.palmhospital.bean;

/**
 * A doctor evaluation already given (已评价).
 */
public class EvaluationDoctorHave extends Evaluation {
    private String clinicDate;
    private String comments;
    /**
     * Held as text; nothing here checks that the value is within 1 to 5 or numeric at all.
     */
    private String attitude; // 1-5
    private String efficiency; // 1-5
    private String effect; // 1-5
    /**
     * The one writable field, separate from the evaluation data, so toggling it changes no score
     * or comment.
     */
    private boolean open; // 列表中是否展开评价内容

    public String getClinicDate() {
        return clinicDate;
    }

    public String getComments() {
        return comments;
    }

    public String getAttitude() {
        return attitude;
    }

    public String getEfficiency() {
        return efficiency;
    }

    public String getEffect() {
        return effect;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
