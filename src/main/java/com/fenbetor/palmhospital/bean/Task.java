/*
 * Carries one reminder: when it fires, its type, whether it runs only once, and the ticker, title
 * and body texts of its notification. There are two ways to build it. The six-argument constructor
 * fills everything but uuid, which must be set afterwards because no constructor takes one. The
 * no-argument constructor leaves every field null or false.
 */
package com.fenbetor.palmhospital.bean;

import java.io.Serializable;

/**
 * A notification task of AppBackgroundService. taskTime is "yyyy-MM-dd HH:mm:ss" for a moment or
 * "HH:mm" for every day; a once task is dropped after it fired. Repeating tasks are stored as JSON.
 */
public class Task implements Serializable {
    private String uuid;
    private String taskTime;
    private String taskType;
    private boolean onceTask;
    private String tickerText;
    private String contentTitle;
    private String contentText;

    public Task() {
    }

    /**
     * Stores taskTime as given, without checking it against either format; a string in neither
     * form is kept unchanged.
     */
    public Task(String taskTime, String taskType, boolean onceTask, String tickerText, String contentTitle, String contentText) {
        this.taskTime = taskTime;
        this.taskType = taskType;
        this.onceTask = onceTask;
        this.tickerText = tickerText;
        this.contentTitle = contentTitle;
        this.contentText = contentText;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * uuid stays null until this is called, so anything that looks tasks up by uuid needs it set
     * first.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public void setTaskTime(String taskTime) {
        this.taskTime = taskTime;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public boolean isOnceTask() {
        return onceTask;
    }

    /**
     * Switching this flag changes whether the task counts as a once task or a repeating one.
     */
    public void setOnceTask(boolean onceTask) {
        this.onceTask = onceTask;
    }

    public String getTickerText() {
        return tickerText;
    }

    public void setTickerText(String tickerText) {
        this.tickerText = tickerText;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }
}
