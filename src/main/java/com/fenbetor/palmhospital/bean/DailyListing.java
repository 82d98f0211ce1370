package com.fenbetor.palmhospital.bean;

import java.util.List;

/**
 * The records of one charge date of the daily listing.
 */
public class DailyListing {
    private String chargeDate;
    private List<DailyListingHead> daylist;

    public String getChargeDate() {
        return chargeDate;
    }

    public void setChargeDate(String chargeDate) {
        this.chargeDate = chargeDate;
    }

    public List<DailyListingHead> getDaylist() {
        return daylist;
    }

    public void setDaylist(List<DailyListingHead> daylist) {
        this.daylist = daylist;
    }

    /**
     * One visit of the day; its JSON is sent back to ask for its item lines.
     */
    public static class DailyListingHead {
        private String originJson; // 服务器返回的原始 JSON
        private String chargeDate;
        private String type; // outpatient 为门诊，其余为住院
        private String sortTime; // 结算时间 yyyyMMddHHmmss
        private String doctorName;
        private String outpatientOfficeName;
        private String officeName;

        public String getOriginJson() {
            return originJson;
        }

        public void setOriginJson(String originJson) {
            this.originJson = originJson;
        }

        public String getChargeDate() {
            return chargeDate;
        }

        public String getType() {
            return type;
        }

        public String getSortTime() {
            return sortTime;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getOutpatientOfficeName() {
            return outpatientOfficeName;
        }

        public String getOfficeName() {
            return officeName;
        }
    }
}
