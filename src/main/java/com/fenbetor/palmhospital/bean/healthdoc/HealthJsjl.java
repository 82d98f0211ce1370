/*
 * A Health record for one billed item: project name, unit price, count and total fee, all as text.
 * The total is not computed from price and count here.
 */
package com.fenbetor.palmhospital.bean.healthdoc;

/**
 * 健康档案 门诊/住院 费用结算记录
 */
public class HealthJsjl extends Health {
    private String projectName;
    private String price;
    private String count;
    private String totalFee;

    public String getProjectName() {
        return projectName;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public String getTotalFee() {
        return totalFee;
    }
}
