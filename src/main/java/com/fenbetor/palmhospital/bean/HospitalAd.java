package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * A home screen banner of the current hospital.
 */
public class HospitalAd implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
