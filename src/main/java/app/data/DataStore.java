/*
 * Wraps a mutable Calendar that starts at the current moment and formats it in the patterns the
 * screens use, in the default locale and time zone. setDate changes the day in place, refresh and
 * clear reset it to now, and getCalendar hands out a copy.
 */
package app.data;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import lib.app.calendar.feature.constellation.ConstellationStore;

/**
 * The selected date every screen shares. A new store holds today.
 */
public class DataStore {
    /**
     * Public and mutable, so code that writes it directly changes the date for every holder of
     * this store.
     */
    public Calendar calendar = Calendar.getInstance();

    private String format(String pattern) {
        return new SimpleDateFormat(pattern).format(calendar.getTime());
    }

    /**
     * 标题日期，如 2024年02月10日
     */
    public String getTitleDate() {
        return format("yyyy年MM月dd日");
    }

    /**
     * 农历信息前的日期，如 02月10日
     */
    public String getMonthDay() {
        return format("MM月dd日");
    }

    /**
     * The key of the day's record, shared with CalendarRepository and LunarUtils.
     */
    public String getDateKey() {
        return format("yyyy-MM-dd");
    }

    /**
     * 选中日期，如 2024年02月10日（出生日期选择器的结果）
     */
    public String getDateText() {
        return format("yyyy年MM月dd日");
    }

    public String getBirthday() {
        return ConstellationStore.getInstance().getSavedMaster();
    }

    /**
     * True only when the stored day is today: its yyyy-MM-dd key is compared with that of a new
     * store, which holds now.
     */
    public boolean isValid() {
        return getDateKey().equals(new DataStore().getDateKey());
    }

    public void clear() {
        refresh();
    }

    public void refresh() {
        calendar = Calendar.getInstance();
    }

    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }

    /**
     * month is zero-based as in Calendar, so 1 is February; the time of day is kept.
     */
    public void setDate(int year, int month, int day) {
        calendar.set(year, month, day);
    }

    public int getYear() {
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Zero-based: February gives 1.
     */
    public int getMonth() {
        return calendar.get(Calendar.MONTH);
    }

    public int getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }
}
