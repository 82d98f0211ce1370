/*
 * Read-only news or notice item of five text fields.
 */
package com.fenbetor.palmhospital.bean;

/**
 * A hospital news or notice item (新闻公告).
 */
public class HospitalNew {
    private String id;
    /**
     * The type is decided by whether the text contains a word, not by an exact code, so any value
     * containing it counts as a notice.
     */
    private String newstype; // 含"公告"的为公告，其余为新闻
    private String title;
    private String subtitle;
    private String createtime;

    public String getId() {
        return id;
    }

    public String getNewstype() {
        return newstype;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCreatetime() {
        return createtime;
    }
}
