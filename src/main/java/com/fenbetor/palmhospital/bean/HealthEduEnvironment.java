/*
 * Read-only holder of four place fields and four time fields for a ward. All eight are plain
 * strings with getters only, so any of them is null until assigned.
 */
package com.fenbetor.palmhospital.bean;

/**
 * Ward places and times of the health education page.
 */
public class HealthEduEnvironment {
    private String shitangArea;
    private String wcArea;
    private String yihuArea;
    private String huanyaoArea;
    /**
     * Times are free text; nothing here parses them or enforces a format.
     */
    private String eatingTime;
    private String zuoxiTime;
    private String chafangTime;
    private String zhiliaoTime;

    public String getShitangArea() {
        return shitangArea;
    }

    public String getWcArea() {
        return wcArea;
    }

    public String getYihuArea() {
        return yihuArea;
    }

    public String getHuanyaoArea() {
        return huanyaoArea;
    }

    public String getEatingTime() {
        return eatingTime;
    }

    public String getZuoxiTime() {
        return zuoxiTime;
    }

    public String getChafangTime() {
        return chafangTime;
    }

    public String getZhiliaoTime() {
        return zhiliaoTime;
    }
}
