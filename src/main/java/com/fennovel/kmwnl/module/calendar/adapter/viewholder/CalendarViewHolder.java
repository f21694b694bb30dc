/*
 * Drives the month calendar card. It keeps the calendar scrolled to the date in the TokenManager
 * cache, marks reminder, rest-day and work-day dates, and lists up to two reminders under it.
 * Selecting a day writes a new DataStore to TokenManager and posts a CalendarUpdateEvent. The
 * holder subscribes to that event type in its constructor and scrolls to the cached date for
 * events not marked as coming from the month view. onBind rebuilds the full mark map from the
 * item's "schedule" data and from HolidayManager, then passes it to the calendar in one call.
 */
package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.haibin.calendarview.CalendarView;
import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;
import com.fennovel.kmwnl.module.calendar.adapter.MianRemindAdpter;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;
import com.fennovel.kmwnl.module.calendar.bean.HolidaysBean;
import com.fennovel.kmwnl.module.calendar.bean.RemindListBean;
import com.fennovel.kmwnl.module.calendar.weight.CustomWeekBar;
import com.qiguan.qifwnl.R;

import app.log.LogUtil;
import app.common.base.util.EventHub;
import app.prefs.TokenManager;
import modules.calendar.app.data.selection.holiday.HolidayManager;
import app.data.DataStore;
import app.model.CalendarUpdateEvent;
import app.util2.DateFormatUtils;
import app.ad.report.AppEventTracker;
import com.blankj.utilcode.util.CollectionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarViewHolder extends CalendarTabAdapter.BaseCalendarViewHolder {

    public CalendarView calendarView;
    public MianRemindAdpter remindAdapter;
    public RecyclerView remindList;

    public CalendarViewHolder(@NonNull View itemView) {
        super(itemView);
        calendarView = itemView.findViewById(R.id.calendarView);
        remindList = itemView.findViewById(R.id.mian_remind_list);
        if (remindList != null) {
            remindAdapter = new MianRemindAdpter();
            remindList.setAdapter(remindAdapter);
            remindList.setFocusable(false);
            remindList.setFocusableInTouchMode(false);
        }
        // The day-of-week header row is drawn by CustomWeekBar.
        calendarView.setWeekBar(CustomWeekBar.class);
        // Registered in the constructor, so every CalendarUpdateEvent posted later reaches this
        // holder and may re-scroll the calendar.
        EventHub.getInstance().subscribe(this, CalendarUpdateEvent.class, event -> onRefreshSelectedDate(event));
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                LogUtil.INSTANCE.debugWithTag("CalendarView", "onCalendarSelect");
                if (calendar != null) {
                    AppEventTracker.INSTANCE.reportCalendarSlide();
                    // A new DataStore replaces the cached one on every selection, whether it came
                    // from a click or a scroll, since isClick is not checked.
                    DataStore dataStore = new DataStore();
                    // DataStore keeps the month zero-based, hence the -1 here.
                    dataStore.setDate(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
                    TokenManager.getInstance().setCache(dataStore);
                    // Other EventHub listeners learn the new date from this event. This holder's
                    // own subscriber only scrolls when the event's isFromMonthView is false.
                    EventHub.getInstance().post(new CalendarUpdateEvent(1));
                }
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
                LogUtil.INSTANCE.debugWithTag("CalendarView", "onCalendarOutOfRange");
            }
        });
    }

    // 选中日期变化时将日历滚动到当前选中日期
    private void onRefreshSelectedDate(CalendarUpdateEvent event) throws Throwable {
        // The calendar library counts months from one and DataStore counts from zero, so a cached
        // month 0 scrolls to month 1.
        if (event != null && !event.isFromMonthView()) {
            DataStore cache = TokenManager.getInstance().getCache();
            calendarView.scrollToCalendar(cache.getYear(), cache.getMonth() + 1, cache.getDay(), false, false);
        }
    }

    /**
     * Builds a marked day from the given year, month and day, the given colour and text, and an
     * empty Scheme. It then adds two more schemes with the same fixed colour and the texts "假" and
     * "节". onBind passes months exactly as DateFormatUtils.formatMonth returns them.
     */
    public final com.haibin.calendarview.Calendar createRemindScheme(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendarDay = new com.haibin.calendarview.Calendar();
        calendarDay.setYear(year);
        calendarDay.setMonth(month);
        calendarDay.setDay(day);
        calendarDay.setSchemeColor(color);
        calendarDay.setScheme(text);
        calendarDay.addScheme(new com.haibin.calendarview.Calendar.Scheme());
        calendarDay.addScheme(0xFF008800, "假");
        calendarDay.addScheme(0xFF008800, "节");
        return calendarDay;
    }

    /**
     * Converts a java.util.Calendar, whose MONTH counts from zero, so +1 turns MONTH 0 into 1. The
     * day argument becomes the text of the single added scheme; onBind always passes 0, which
     * gives "0".
     */
    public final com.haibin.calendarview.Calendar createHolidayScheme(Calendar c, int color, String text, int day) {
        com.haibin.calendarview.Calendar holiday = new com.haibin.calendarview.Calendar();
        holiday.setYear(c.get(Calendar.YEAR));
        holiday.setMonth(c.get(Calendar.MONTH) + 1);
        holiday.setDay(c.get(Calendar.DAY_OF_MONTH));
        holiday.setSchemeColor(color);
        holiday.setScheme(text);
        com.haibin.calendarview.Calendar.Scheme scheme = new com.haibin.calendarview.Calendar.Scheme();
        scheme.setScheme(String.valueOf(day));
        holiday.addScheme(scheme);
        return holiday;
    }

    /**
     * Scrolls first, then clears every mark before rebuilding, so no mark from an earlier bind
     * survives. Marks go into a map keyed by Calendar.toString(): when two entries share a key the
     * later put wins, and holidays are added after reminders.
     */
    @Override
    public void onBind(CalendarItemBean bean, int position) {
        DataStore dataStore = TokenManager.getInstance().getCache();
        if (dataStore != null) {
            calendarView.scrollToCalendar(dataStore.getYear(), dataStore.getMonth() + 1, dataStore.getDay(), false, false);
        }
        calendarView.clearSchemeDate();
        Map<String, com.haibin.calendarview.Calendar> tempScheme = new HashMap<>();
        // Reminders come from the item's "schedule" field. Each begin time is split into year,
        // month and day, and that day is marked with "醒".
        List<RemindListBean> remindListBean = bean.convert("schedule", new TypeToken<List<RemindListBean>>() {
        }.getType());
        if (remindListBean != null && remindListBean.size() > 0) {
            for (int i = 0; i < remindListBean.size(); i++) {
                int year = Integer.valueOf(DateFormatUtils.formatYear(remindListBean.get(i).getBeginTime()));
                int month = Integer.valueOf(DateFormatUtils.formatMonth(remindListBean.get(i).getBeginTime()));
                int day = Integer.valueOf(DateFormatUtils.formatDayOfMonth(remindListBean.get(i).getBeginTime()));
                com.haibin.calendarview.Calendar remindScheme = createRemindScheme(year, month, day, 0xFF33AADD, "醒");
                tempScheme.put(remindScheme.toString(), createRemindScheme(year, month, day, 0xFF33AADD, "醒"));
            }
            // Every reminder is marked on the calendar, but the list shows at most two. With five
            // reminders, subList(0, 2) gives the first two.
            List<RemindListBean> showList = remindListBean;
            if (remindListBean.size() > 2) {
                showList = remindListBean.subList(0, 2);
            }
            if (remindList != null) {
                remindList.setVisibility(View.VISIBLE);
                remindAdapter.setData(showList);
            }
        } else if (remindList != null) {
            remindList.setVisibility(View.GONE);
        }
        // Status 1 marks a rest day with "休" and status 2 a work day with "班"; any other status
        // adds no mark. Dates must match yyyy-MM-dd. An entry that fails to parse is logged and
        // skipped, and the loop continues.
        HolidaysBean hb = HolidayManager.getInstance().getHolidaysBean();
        if (hb != null) {
            List<HolidaysBean.Holidays> holidays = hb.getHolidays();
            if (!CollectionUtils.isEmpty(holidays)) {
                for (HolidaysBean.Holidays h : holidays) {
                    try {
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(h.getDate());
                        Calendar c = Calendar.getInstance();
                        c.setTime(date);
                        if (h.getStatus() == 1) {
                            com.haibin.calendarview.Calendar holiday = createHolidayScheme(c, 0xFF3A8C1D, "休", 0);
                            tempScheme.put(holiday.toString(), holiday);
                        } else if (h.getStatus() == 2) {
                            com.haibin.calendarview.Calendar makeup = createHolidayScheme(c, 0xFFC52C1F, "班", 0);
                            tempScheme.put(makeup.toString(), makeup);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // All reminder and holiday marks are applied together in this one call.
        calendarView.setSchemeDate(tempScheme);
    }
}
