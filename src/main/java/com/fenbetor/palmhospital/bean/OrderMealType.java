/*
 * Names a meal category and carries a selected flag. The flag is the only field that can change
 * after the object is filled.
 */
package com.fenbetor.palmhospital.bean;

/**
 * A meal category.
 */
public class OrderMealType {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
