package com.fenbetor.palmhospital.bean;

/**
 * One dish; count is the number ordered, number the most that can be ordered.
 */
public class OrderMealDetail {
    private String name;
    private String price;
    private int count;
    private int number;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getNumber() {
        return number;
    }
}
