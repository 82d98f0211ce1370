package com.fenbetor.palmhospital.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Price categories and the items shown for the current one.
 */
public class PriceQuery {
    private List<PriceType> typeList;
    private List<PriceItem> firstPriceList = new ArrayList<PriceItem>();

    public List<PriceType> getTypeList() {
        return typeList;
    }

    public List<PriceItem> getFirstPriceList() {
        return firstPriceList;
    }

    /**
     * A price category; twoTypeFlag "1" when its items come grouped by second-level keys.
     */
    public static class PriceType {
        private String typeName;
        private String typeCode;
        private String twoTypeFlag;

        public String getTypeName() {
            return typeName;
        }

        public String getTypeCode() {
            return typeCode;
        }

        public String getTwoTypeFlag() {
            return twoTypeFlag;
        }
    }

    /**
     * One priced item; open is whether its row shows the details.
     */
    public static class PriceItem {
        private String name;
        private String unit;
        private String price;
        private String remark;
        private String company;
        private boolean open;

        public String getName() {
            return name;
        }

        public String getUnit() {
            return unit;
        }

        public String getPrice() {
            return price;
        }

        public String getRemark() {
            return remark;
        }

        public String getCompany() {
            return company;
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }
}
