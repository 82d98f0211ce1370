package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * Spaces of one car park: all in total, surplus free.
 */
public class ParkDetail implements Serializable {
    private String parkName;
    private String all;
    private String surplus;

    public String getParkName() {
        return parkName;
    }

    public String getAll() {
        return all;
    }

    public String getSurplus() {
        return surplus;
    }
}
