// Stand-in for com.haibin.calendarview.Calendar (the haibin calendar library is not served): one day of
// CalendarView and its marks. The short member names are the ones the app calls.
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
    public int r() {
        return year;
    }

    /** 月，1 起 */
    public int k() {
        return month;
    }

    /** 日 */
    public int h() {
        return day;
    }

    public void P(int year) {
        this.year = year;
    }

    public void H(int month) {
        this.month = month;
    }

    public void B(int day) {
        this.day = day;
    }

    /** 标记颜色 */
    public void J(int color) {
        schemeColor = color;
    }

    /** 标记文字 */
    public void I(String scheme) {
        this.scheme = scheme;
    }

    /** 添加子标记 */
    public void b(Scheme scheme) {
        schemes.add(scheme);
    }

    public void a(int color, String text) {
        Scheme scheme = new Scheme();
        scheme.color = color;
        scheme.a(text);
        b(scheme);
    }

    /** The key of this day in CalendarView.setSchemeDate, e.g. 20240210. */
    @Override
    public String toString() {
        return String.valueOf(year * 10000 + month * 100 + day);
    }

    public static class Scheme {
        int color;
        String text;

        public void a(String text) {
            this.text = text;
        }
    }
}
