/*
 * Describes one transfer into the insurance account: its date, the total amount, and the company
 * and personal parts. All are kept as text, and no sum is checked here.
 */
package com.fenbetor.palmhospital.bean;

/**
 * One transfer into the medical insurance account.
 */
public class YbIncome {
    private String transferDate;
    private String transferAmount;
    private String companyAmount;
    private String personAmount;

    public String getTransferDate() {
        return transferDate;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public String getCompanyAmount() {
        return companyAmount;
    }

    public String getPersonAmount() {
        return personAmount;
    }
}
