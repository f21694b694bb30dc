// Stand-in for com.haibin.calendarview.Calendar (the haibin calendar library is not served): one day of
// CalendarView and its marks.
package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.List;

public class Calendar {
    int year;
    int month;
    int day;
    int schemeColor;
    String scheme;
    final List<Scheme> schemes = new ArrayList<>();

    /** 年 */
    public int getYear() {
        return year;
    }

    /** 月，1 起 */
    public int getMonth() {
        return month;
    }

    /** 日 */
    public int getDay() {
        return day;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** 标记颜色 */
    public void setSchemeColor(int color) {
        schemeColor = color;
    }

    /** 标记文字 */
    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /** 添加子标记 */
    public void addScheme(Scheme scheme) {
        schemes.add(scheme);
    }

    public void addScheme(int color, String text) {
        Scheme scheme = new Scheme();
        scheme.color = color;
        scheme.setScheme(text);
        addScheme(scheme);
    }

    /** The key of this day in CalendarView.setSchemeDate, e.g. 20240210. */
    @Override
    public String toString() {
        return String.valueOf(year * 10000 + month * 100 + day);
    }

    public static class Scheme {
        int color;
        String text;

        public void setScheme(String text) {
            this.text = text;
        }
    }
}
