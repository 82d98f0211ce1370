/*
 * An outpatient line of the summary listing with name, quantity, spec, unit price, total, unit and
 * code, all read-only strings. It extends DailyListingBase so it can sit in mixed line lists.
 */
package com.fenbetor.palmhospital.bean;

/**
 * An outpatient item line of the summary daily listing.
 */
public class DailyListingSMMenZhen extends DailyListingBase {
    private String itemName;
    private String itemAmount;
    private String itemUnit; // 规格
    private String itemUnitPrice;
    private String totalCharge;
    private String mxdw; // 单位
    private String ypdm; // 编码

    public String getItemName() {
        return itemName;
    }

    public String getItemAmount() {
        return itemAmount;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public String getItemUnitPrice() {
        return itemUnitPrice;
    }

    public String getTotalCharge() {
        return totalCharge;
    }

    /**
     * Read this, not getItemUnit, when the counting unit is wanted.
     */
    public String getMxdw() {
        return mxdw;
    }

    public String getYpdm() {
        return ypdm;
    }
}
