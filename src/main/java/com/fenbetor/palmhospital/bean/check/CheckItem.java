package com.fenbetor.palmhospital.bean.check;

/**
 * An examination item and whether it is booked or can be booked.
 */
public class CheckItem {
    private String itemName;
    private String itemDescripton;
    private boolean hasBook;
    private boolean canBook;

    public String getItemName() {
        return itemName;
    }

    public String getItemDescripton() {
        return itemDescripton;
    }

    public boolean isHasBook() {
        return hasBook;
    }

    public boolean isCanBook() {
        return canBook;
    }
}
