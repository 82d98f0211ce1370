/*
 * Read-only holder of one article's title, image, body, creation time and read count, all kept as
 * text.
 */
package com.fenbetor.palmhospital.bean;

/**
 * A health knowledge article.
 */
public class HealthKnowledge {
    private String title;
    private String titleimage;
    private String content;
    private String createtime;
    /**
     * The count is text, so callers must parse it before doing arithmetic or numeric sorting.
     */
    private String cn; // 阅读数

    public String getTitle() {
        return title;
    }

    public String getTitleimage() {
        return titleimage;
    }

    public String getContent() {
        return content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getCn() {
        return cn;
    }
}
