package com.fennovel.kmwnl.module.calculate.bean;

/**
 * One calculation: its title and the page that it opens.
 */
public class CalculateBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
