/*
 * Turns epoch milliseconds or Date values into text with fixed patterns, most of them using
 * Chinese year, month, day, hour and minute unit characters, plus a Chinese weekday name and a
 * soft-keyboard helper. Each method builds its own SimpleDateFormat, so no formatter is shared
 * between threads. All formatting uses the device's default time zone and locale.
 */
package app.util2;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {

    /**
     * format(Object) takes the long as a Number of milliseconds, in the default zone. For example
     * 0 gives "08:00" on a UTC+8 device. HH is the 24-hour clock.
     */
    public static String formatHourMinute(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(time);
    }

    public static String formatMonth(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM");
        return formatter.format(time);
    }

    public static String formatMonthDay(long time) {
        // Month and day are zero-padded to two digits, so month 3, day 5 gives "03月05日".
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        return formatter.format(time);
    }

    public static String formatDateTimeMillis(long dateTimeMillis) {
        // Same pattern as formatDateTime, but it takes milliseconds. The date and the time are
        // joined by a hyphen.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日-HH时mm分");
        return formatter.format(dateTimeMillis);
    }

    public static String formatDateTime(Date dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日-HH时mm分");
        return formatter.format(dateTime);
    }

    /**
     * The java.sql.Date serves only as a Date for Calendar.setTime. DAY_OF_WEEK is always one of
     * the seven constants below, so the switch always replaces the initial "星期" value.
     */
    public static String getChineseWeekday(long time) {
        java.sql.Date date = new java.sql.Date(time);
        Calendar c = Calendar.getInstance();
        c.setTime(date);

        int week = c.get(Calendar.DAY_OF_WEEK);// 获取星期
        String chineseWeek = "星期";
        switch (week) {
            case Calendar.SATURDAY:
                chineseWeek = "周六";
                break;
            case Calendar.SUNDAY:
                chineseWeek = "周日";
                break;
            case Calendar.MONDAY:
                chineseWeek = "周一";
                break;
            case Calendar.TUESDAY:
                chineseWeek = "周二";
                break;
            case Calendar.WEDNESDAY:
                chineseWeek = "周三";
                break;
            case Calendar.THURSDAY:
                chineseWeek = "周四";
                break;
            case Calendar.FRIDAY:
                chineseWeek = "周五";
                break;
        }

        return chineseWeek;
    }

    public static String formatDayOfMonth(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd");
        return formatter.format(time);
    }

    /**
     * Only year and month are printed, with no day.
     */
    public static String formatYearMonth(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月");
        return formatter.format(time);
    }

    public static String formatDateMillis(long dateTimeMillis) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        return formatter.format(dateTimeMillis);
    }

    public static String formatDate(Date dateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        return formatter.format(dateTime);
    }

    /**
     * Slash-separated numeric form with zero-padded month and day.
     */
    public static String formatSlashDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        return formatter.format(time);
    }

    public static String formatYear(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        return formatter.format(time);
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftKeyboard(Activity context) {
        // The keyboard is hidden only when the input method is active and a focused view with a
        // window token exists. Otherwise nothing happens. With HIDE_NOT_ALWAYS, a keyboard that
        // the user opened explicitly stays open.
        InputMethodManager imm = (InputMethodManager) context.
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm.isActive() && context.getCurrentFocus() != null) {
            if (context.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
