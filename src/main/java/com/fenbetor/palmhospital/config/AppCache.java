/*
 * Serializable record of one cached entry: an id, a cache name and a JSON string, with plain
 * getters and setters and no checks.
 */
package com.fenbetor.palmhospital.config;

import java.io.Serializable;

public class AppCache implements Serializable {
    /**
     * A boxed Integer, so unlike an int it can hold null.
     */
    private Integer _id;
    private String cacheName;
    private String json;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
