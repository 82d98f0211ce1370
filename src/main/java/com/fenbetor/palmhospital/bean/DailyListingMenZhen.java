/*
 * One outpatient charge line: item name, quantity, unit, unit price, total and self-pay share, all
 * read-only strings. It extends the empty DailyListingBase, so lists can mix it with other line
 * kinds.
 */
package com.fenbetor.palmhospital.bean;

/**
 * An outpatient item line of the daily listing (门诊清单).
 */
public class DailyListingMenZhen extends DailyListingBase {
    private String itemName;
    private String itemAmount;
    private String itemUnit;
    private String itemUnitPrice;
    private String totalCharge;
    private String selfProportion; // 自付比例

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

    public String getSelfProportion() {
        return selfProportion;
    }
}
