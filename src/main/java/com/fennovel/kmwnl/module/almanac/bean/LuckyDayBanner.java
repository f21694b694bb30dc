/*
 * A lucky-day banner's image address and target page, each read back through a getter.
 */
package com.fennovel.kmwnl.module.almanac.bean;

public class LuckyDayBanner {
    private String imageUrl;
    private String url;

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The page the banner opens.
     */
    public String getUrl() {
        return url;
    }
}
