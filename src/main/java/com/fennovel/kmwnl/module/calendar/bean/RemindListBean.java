/*
 * Begin time and title, which MianRemindAdpter joins into a single row of text.
 */
package com.fennovel.kmwnl.module.calendar.bean;

/**
 * One schedule reminder.
 */
public class RemindListBean {
    private long beginTime;
    private String title;

    /**
     * Epoch milliseconds.
     */
    public long getBeginTime() {
        return beginTime;
    }

    public String getTitle() {
        return title;
    }
}
