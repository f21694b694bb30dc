/*
 * Immutable value object for one date's lunar and week fields, all set once through the
 * constructor and read back through getters with no computation.
 */
package com.fennovel.kmwnl.core.db.mdoel.api;

/**
 * 例：正月初一，周六，第6周，甲辰，龙，正，初一。
 */
public class ApiLunarDateModel {
    private final String lunarDate;
    private final String week;
    /**
     * The only numeric field, 6 in the example above; every other field is display text.
     */
    private final int weekIndex;
    private final String lunarYear;
    private final String zodiac;
    private final String lunarMonth;
    private final String lunarDay;

    /**
     * Seven positional arguments, six of them strings, so swapping two strings still compiles;
     * keep the order shown in the example.
     */
    public ApiLunarDateModel(String lunarDate, String week, int weekIndex, String lunarYear, String zodiac, String lunarMonth, String lunarDay) {
        this.lunarDate = lunarDate;
        this.week = week;
        this.weekIndex = weekIndex;
        this.lunarYear = lunarYear;
        this.zodiac = zodiac;
        this.lunarMonth = lunarMonth;
        this.lunarDay = lunarDay;
    }

    public String getLunarDate() {
        return lunarDate;
    }

    public String getWeek() {
        return week;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public String getLunarYear() {
        return lunarYear;
    }

    public String getZodiac() {
        return zodiac;
    }

    public String getLunarMonth() {
        return lunarMonth;
    }

    public String getLunarDay() {
        return lunarDay;
    }
}
