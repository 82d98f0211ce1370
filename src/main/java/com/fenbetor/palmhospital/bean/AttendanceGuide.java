/*
 * A serializable guide or announcement entry with id, title, content and icon name; title and
 * content can be replaced, while id and icon can only be read.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * A guide entry (就医指南); the announcements list uses the same bean.
 */
public class AttendanceGuide implements Serializable {
    private String announcementsId;
    private String title;
    private String content;
    private String icon; // drawable 名称

    /**
     * Also serves as the entry id when the bean holds an announcement.
     */
    public String getAnnouncementsId() {
        return announcementsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }
}
