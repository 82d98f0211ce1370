/*
 * Names an examination category and holds a selected flag, the only field that can change after
 * filling.
 */
package com.fenbetor.palmhospital.bean.check;

/**
 * An examination category.
 */
public class QueryCategory {
    private String categoryName;
    private boolean selected;

    public String getCategoryName() {
        return categoryName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
