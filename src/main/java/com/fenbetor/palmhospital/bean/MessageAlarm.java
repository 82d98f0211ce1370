package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * One message of the message list (messageType Report, Lineup, Lineup_med or Arrearage) and the patient it is for.
 */
public class MessageAlarm implements Serializable {
    private String messageType;
    private String name;
    private String cardNo;
    private String cardtype;
    private String idCard;
    private String hospitalId;

    public String getMessageType() {
        return messageType;
    }

    public String getName() {
        return name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardtype() {
        return cardtype;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getHospitalId() {
        return hospitalId;
    }
}
