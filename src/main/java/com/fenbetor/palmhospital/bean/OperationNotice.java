/*
 * Read-only holder for one illness's pre- and post-operation notes and the date of the notice.
 * With no setters, its four fields can only be filled by reflection.
 */
package com.fenbetor.palmhospital.bean;

/**
 * Notes before and after an operation.
 */
public class OperationNotice {
    private String illness;
    private String noticeDate;
    private String beforeOperationNotice;
    private String afterOperationNotice;

    public String getIllness() {
        return illness;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public String getBeforeOperationNotice() {
        return beforeOperationNotice;
    }

    public String getAfterOperationNotice() {
        return afterOperationNotice;
    }
}
