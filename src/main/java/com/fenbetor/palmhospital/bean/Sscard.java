package com.fenbetor.palmhospital.bean;

/**
 * A social security card of the user (card type "1"); name and ID card number are held by Card.
 */
public class Sscard extends Card {
    private String id;
    private String branchCode;
    private String sscardNo;
    private String siid;

    public String getId() {
        return id;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public String getSscardNo() {
        return sscardNo;
    }

    public void setSscardNo(String sscardNo) {
        this.sscardNo = sscardNo;
    }

    public String getSiid() {
        return siid;
    }

    public void setSiid(String siid) {
        this.siid = siid;
    }
}
