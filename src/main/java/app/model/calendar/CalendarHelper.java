/*
 * Singleton that reads the selected date from TokenManager's cache and looks up the constellation
 * key for a date in ConstellationStore.
 */
package app.model.calendar;

import java.util.Calendar;

import app.prefs.TokenManager;
import lib.app.calendar.feature.constellation.ConstellationStore;

/**
 * 首页数据请求用的选中日期及其星座键 xz。
 */
public class CalendarHelper {
    public static final CalendarHelper instance = new CalendarHelper();

    public static CalendarHelper getInstance() {
        return instance;
    }

    public Calendar getCalendar() {
        return TokenManager.getInstance().getCache().getCalendar();
    }

    public String formatXz(Calendar calendar) {
        return ConstellationStore.getInstance().findKey(calendar);
    }
}
