package com.fenbetor.palmhospital.bean;

/**
 * The card the user is using now, or one of the recently used cards. It is built from a bound
 * HealthCard or Sscard, or parsed from the card list reply.
 */
public class DefaultCard extends Card {
    private String hospitalId; // 院内卡所属医院
    private String sscardNo; // 社保卡号，院内卡为空
    private boolean state; // 建档检查通过
    private boolean hasCheck; // 已做过建档检查

    /**
     * Takes over an in-hospital card.
     */
    public void initWithHealth(HealthCard healthCard) {
        setCardtype("0"); // CardManager.HEALTHCARD
        setCardNo(healthCard.getCardNo());
        setName(healthCard.getName());
        setIdCard(healthCard.getIdCard());
        hospitalId = healthCard.getHospitalId();
    }

    /**
     * Takes over a social security card; its number is both the card number and the sscardNo.
     */
    public void initWithSscard(Sscard sscard) {
        setCardtype("1"); // CardManager.SSCARD
        setCardNo(sscard.getSscardNo());
        setName(sscard.getName());
        setIdCard(sscard.getIdCard());
        sscardNo = sscard.getSscardNo();
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getSscardNo() {
        return sscardNo;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean isHasCheck() {
        return hasCheck;
    }

    public void setHasCheck(boolean hasCheck) {
        this.hasCheck = hasCheck;
    }
}
