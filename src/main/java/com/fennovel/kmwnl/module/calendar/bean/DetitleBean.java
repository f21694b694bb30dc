/*
 * OneiromancySeachActivity shows only the title in its search results.
 */
package com.fennovel.kmwnl.module.calendar.bean;

/**
 * One dream.
 */
public class DetitleBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
