package com.fennovel.kmwnl.module.almanac.bean;

import java.util.List;

/**
 * The lucky-day page: a banner and the popular matters.
 */
public class LuckyDayBean {
    private LuckyDayBanner banner;
    private List<String> hot;

    public LuckyDayBanner getBanner() {
        return banner;
    }

    public List<String> getHot() {
        return hot;
    }
}
