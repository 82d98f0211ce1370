package com.fenbetor.ylzpayment.sdk.model;

import java.io.Serializable;

/**
 * 按首字母排序的条目.
 */
public class CodeEntry implements Serializable {

    /** 首字母, "@" 排最前, "#" 排最后 */
    private String sortLetter;

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
}
