/*
 * Holds a booked examination's date, title and note text, all read-only through getters.
 */
package com.fenbetor.palmhospital.bean.check;

/**
 * A booked examination and its notes.
 */
public class AppointCheck {
    private String date;
    private String title;
    private String mark;

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getMark() {
        return mark;
    }
}
