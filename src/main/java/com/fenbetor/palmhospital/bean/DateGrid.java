package com.fenbetor.palmhospital.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A month or a day cell of the record calendars, holding the records that fall on it. Built with
 * a year, month and day, its date is their concatenation: "yyyyMM" for a month (day ""),
 * "yyyyMMdd" for a day, which is the key the screens look records up by.
 */
public class DateGrid<T> implements Serializable {
    private String year;
    private String month;
    private String day;
    private String date;
    private boolean thisMonth; // 属于当前显示的月份
    private int amount; // 构造时给定的条数
    private List<T> data = new ArrayList<T>();

    public DateGrid() {
    }

    public DateGrid(String day) {
        this.day = day;
    }

    public DateGrid(String year, String month, String day, boolean thisMonth, int amount) {
        set(year, month, day, thisMonth, amount);
    }

    /**
     * Refills the cell for another month; the caller clears its records with setData(null).
     */
    public DateGrid<T> set(String year, String month, String day, boolean thisMonth, int amount) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.date = year + month + day;
        this.thisMonth = thisMonth;
        this.amount = amount;
        return this;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isThisMonth() {
        return thisMonth;
    }

    /**
     * The given amount plus the records added to the cell.
     */
    public int getAmount() {
        return amount + getData().size();
    }

    /**
     * Never null: a cleared cell gets a new empty list, so records can be added to it.
     */
    public List<T> getData() {
        if (data == null) {
            data = new ArrayList<T>();
        }
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
