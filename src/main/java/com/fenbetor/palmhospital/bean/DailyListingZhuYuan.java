/*
 * An inpatient charge group: a type name, its total and the detail lines under it. Both the group
 * and each ZhuYuanDetail extend DailyListingBase, so one list can hold a group followed by its
 * details. All values are read-only strings.
 */
package com.fenbetor.palmhospital.bean;

import java.util.List;

/**
 * An inpatient record of the daily listing with its detail lines (住院清单).
 */
public class DailyListingZhuYuan extends DailyListingBase {
    private String typeName;
    private String total;
    private List<ZhuYuanDetail> detailList;

    public String getTypeName() {
        return typeName;
    }

    public String getTotal() {
        return total;
    }

    /**
     * The held list itself is returned, not a copy; it is null if never set.
     */
    public List<ZhuYuanDetail> getDetailList() {
        return detailList;
    }

    /**
     * One detail line of an inpatient record.
     */
    public static class ZhuYuanDetail extends DailyListingBase {
        private String itemName;
        private String itemUnit; // 规格
        private String ypdm; // 编码
        private String amount;
        private String mxdw; // 单位
        private String unitPrice;
        private String sumMoney;
        private String selfProportion; // 自付比例

        public String getItemName() {
            return itemName;
        }

        public String getItemUnit() {
            return itemUnit;
        }

        public String getYpdm() {
            return ypdm;
        }

        public String getAmount() {
            return amount;
        }

        /**
         * Counting unit of the line; getItemUnit gives the specification instead.
         */
        public String getMxdw() {
            return mxdw;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        /**
         * Line total as text; it is not computed here from amount and unitPrice.
         */
        public String getSumMoney() {
            return sumMoney;
        }

        public String getSelfProportion() {
            return selfProportion;
        }
    }
}
