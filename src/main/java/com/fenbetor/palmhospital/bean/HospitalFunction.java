/*
 * Describes one home screen function: its name, image name, web address or page to open, type,
 * login and card requirements, and an optional list of sub-functions. The nested Children type
 * carries a subset of these fields with getters only and no list of its own, so a sub-menu goes
 * only one level deep within these types.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A function of the home screen grid; functions with children open a sub-menu.
 */
public class HospitalFunction implements Serializable {
    private String funName;
    private String funImage; // drawable 名称
    /**
     * When non-empty this takes precedence in the existing note's rule, so a function with both
     * funUrl and activity opens the web page.
     */
    private String funUrl; // 非空时打开网页
    /**
     * Matched against the end of a class name, so a short value can match more than one class.
     */
    private String activity; // 打开的页面，按类名结尾匹配
    /**
     * Null or "1" both mean outpatient, so a missing value is not an error.
     */
    private String functionType; // "1" 或空为门诊，"2" 为住院
    private String isNeedLogin; // "1" 需要登录
    private String isNeedCard; // "1" 需要卡
    /**
     * No initializer and no setter, so this is null for functions that have no sub-menu until
     * assigned.
     */
    private List<Children> children;

    public String getFunName() {
        return funName;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public String getFunImage() {
        return funImage;
    }

    public void setFunImage(String funImage) {
        this.funImage = funImage;
    }

    public String getFunUrl() {
        return funUrl;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getFunctionType() {
        return functionType;
    }

    public String getIsNeedLogin() {
        return isNeedLogin;
    }

    public void setIsNeedLogin(String isNeedLogin) {
        this.isNeedLogin = isNeedLogin;
    }

    public String getIsNeedCard() {
        return isNeedCard;
    }

    public void setIsNeedCard(String isNeedCard) {
        this.isNeedCard = isNeedCard;
    }

    public List<Children> getChildren() {
        return children;
    }

    /**
     * A function of a sub-menu.
     */
    public static class Children implements Serializable {
        /**
         * Children has no funUrl, functionType or children field, so a sub-function can only name
         * a page, not a web address or another sub-menu.
         */
        private String funName;
        private String funImage;
        private String activity;
        private String isNeedLogin;
        private String isNeedCard;

        public String getFunName() {
            return funName;
        }

        public String getFunImage() {
            return funImage;
        }

        public String getActivity() {
            return activity;
        }

        public String getIsNeedLogin() {
            return isNeedLogin;
        }

        public String getIsNeedCard() {
            return isNeedCard;
        }
    }
}
