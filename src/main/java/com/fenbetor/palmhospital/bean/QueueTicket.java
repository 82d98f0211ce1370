package com.fenbetor.palmhospital.bean;

/**
 * A queue the patient is in today; waitNumber is the number of people ahead.
 */
public class QueueTicket {
    private String recordId;
    private String officeName;
    private String waitNumber;

    public String getRecordId() {
        return recordId;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getWaitNumber() {
        return waitNumber;
    }

    public void setWaitNumber(String waitNumber) {
        this.waitNumber = waitNumber;
    }
}
