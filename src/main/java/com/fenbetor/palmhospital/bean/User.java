/*
 * Holds the logged-in account's web user ID, user name, mobile number and password. Only the
 * password can be replaced after the object is filled, and everything else is read-only.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * The logged-in user; stored by UserManager.
 */
public class User implements Serializable {
    private String webUserId;
    private String username;
    private String telMobile;
    private String password;

    public String getWebUserId() {
        return webUserId;
    }

    public String getUsername() {
        return username;
    }

    public String getTelMobile() {
        return telMobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
