/*
 * Read-only fee line of four text fields.
 */
package com.fenbetor.palmhospital.bean;

/**
 * One fee line of a residents health record.
 */
public class HealthRecordFeiYong {
    private String itemName;
    private String unitPrice;
    private String amount;
    /**
     * Stored separately; nothing here computes it from unitPrice and amount or checks that they
     * agree.
     */
    private String total;

    public String getItemName() {
        return itemName;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getAmount() {
        return amount;
    }

    public String getTotal() {
        return total;
    }
}
