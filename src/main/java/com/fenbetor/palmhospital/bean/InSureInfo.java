package com.fenbetor.palmhospital.bean;

/**
 * Medical insurance account of a social security card (entity of the insured-info query).
 */
public class InSureInfo {
    private String personAccount;

    public String getPersonAccount() {
        return personAccount;
    }
}
