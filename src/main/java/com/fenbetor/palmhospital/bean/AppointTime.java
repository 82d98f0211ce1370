/*
 * One booking time slot with its start and end, wait time, queue numbers and fee. Unlike the other
 * fields, currentNumber, limitNumber, flag and originJson have setters, so code after construction
 * can update the counts, set the icon flag and keep the raw JSON the slot came from.
 */
package com.fenbetor.palmhospital.bean;

/**
 * One time slot of a booking date (预约时段).
 */
public class AppointTime {
    private String timeFrameStart;
    private String timeFrameEnd;
    private String waitTime; // 上午/中午/下午 或 HH:mm
    private String waitNumber;
    private String nowNumber;
    private String KFJE;
    private String currentNumber;
    private String limitNumber;
    private String flag; // "pm" 时显示下午图标
    private String originJson; // 服务器返回的原始 JSON

    public String getTimeFrameStart() {
        return timeFrameStart;
    }

    public String getTimeFrameEnd() {
        return timeFrameEnd;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public String getWaitNumber() {
        return waitNumber;
    }

    public String getNowNumber() {
        return nowNumber;
    }

    public String getKFJE() {
        return KFJE;
    }

    public String getCurrentNumber() {
        return currentNumber;
    }

    /**
     * Both counts are strings, so any numeric comparison needs the caller to parse them.
     */
    public void setCurrentNumber(String currentNumber) {
        this.currentNumber = currentNumber;
    }

    public String getLimitNumber() {
        return limitNumber;
    }

    public void setLimitNumber(String limitNumber) {
        this.limitNumber = limitNumber;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getOriginJson() {
        return originJson;
    }

    /**
     * Stored as given, with no check that it parses.
     */
    public void setOriginJson(String originJson) {
        this.originJson = originJson;
    }
}
