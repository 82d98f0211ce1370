/*
 * Holds the item, date and time of one booked health examination as text. It is Serializable, so
 * the whole booking can be passed on as one object.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * A booked health examination.
 */
public class ReservationOrderInfo implements Serializable {
    private String itemName;
    private String date;
    private String time;

    public String getItemName() {
        return itemName;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
