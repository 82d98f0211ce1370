/*
 * Serializable holder of one hospital's identity, contact, location and display data, all as text.
 * The only setter is for distance, so every other field stays as first assigned.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * A hospital of the hospital list.
 */
public class Hospital implements Serializable {
    private String hospitalId;
    /**
     * Held beside hospitalId as a separate value; nothing here ties the two together.
     */
    private String hospitalCode;
    private String hospitalName;
    private String areaCode;
    private String levelName; // 等级
    private String quality; // 性质
    private String address;
    private String city;
    private String iconUrl;
    private String intro;
    private String tel;
    private String fax;
    private String email;
    private String webUrl;
    private String trafficroutes; // 交通路线
    /**
     * Latitude and longitude are text and must be parsed to numbers before any distance
     * calculation.
     */
    private String latitude;
    private String longitude;
    /**
     * The one writable field, filled later rather than with the rest of the data, so it is null
     * until set.
     */
    private String distance; // 离当前位置的距离，由医院选择页算出

    public String getHospitalId() {
        return hospitalId;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getQuality() {
        return quality;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIntro() {
        return intro;
    }

    public String getTel() {
        return tel;
    }

    public String getFax() {
        return fax;
    }

    public String getEmail() {
        return email;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getTrafficroutes() {
        return trafficroutes;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
