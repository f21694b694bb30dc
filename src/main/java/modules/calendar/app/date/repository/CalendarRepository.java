/*
 * Builds one day's calendar model from a yyyy-MM-dd key with no network call. LunarUtils parses
 * the key into a solar date, whose lunar date supplies the lunar text, the stem-branch year, the
 * zodiac animal and the day's yi and ji lists. The solar extra festivals, then the lunar ones,
 * become festival rows.
 */
package modules.calendar.app.date.repository;

import android.text.TextUtils;

import com.fennovel.kmwnl.core.db.mdoel.DBFestivalModel;
import com.fennovel.kmwnl.core.db.mdoel.DBTabooModel;
import com.fennovel.kmwnl.core.db.mdoel.api.ApiAllCalendarModel;
import com.fennovel.kmwnl.core.db.mdoel.api.ApiLunarDateModel;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import modules.calendar.app.date.lunar.LunarUtils;

/**
 * 按日期键（yyyy-MM-dd）给出当天的农历、宜忌和节日，由农历库即时算出。
 */
public class CalendarRepository {
    public static final CalendarRepository instance = new CalendarRepository();

    public static CalendarRepository getInstance() {
        return instance;
    }

    public ApiAllCalendarModel getCalendar(String dateKey) {
        Solar solar = LunarUtils.getSolar(dateKey);
        Lunar lunar = solar.getLunar();
        // 第几周按 ISO 规则：周一为一周之始，一年的第一周至少有四天
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(4);
        // Calendar months are zero-based, hence getMonth() - 1, and the time of day left by
        // getInstance does not move the week. Example: 2025-10-01, a Wednesday, is in week 40,
        // because week 1 of 2025 starts on Monday 2024-12-30.
        calendar.set(solar.getYear(), solar.getMonth() - 1, solar.getDay());
        ApiLunarDateModel lunarDate = new ApiLunarDateModel(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(),
                "周" + solar.getWeekInChinese(), calendar.get(Calendar.WEEK_OF_YEAR), lunar.getYearInGanZhi(),
                lunar.getYearShengXiao(), lunar.getMonthInChinese(), lunar.getDayInChinese());
        DBTabooModel taboo = new DBTabooModel(TextUtils.join(" ", lunar.getDayYi()), TextUtils.join(" ", lunar.getDayJi()));
        List<DBFestivalModel> festivals = new ArrayList<>();
        List<String> names = new ArrayList<>(solar.getOtherFestivals());
        names.addAll(lunar.getOtherFestivals());
        for (String name : names) {
            festivals.add(new DBFestivalModel(name));
        }
        return new ApiAllCalendarModel(lunarDate, taboo, festivals);
    }
}
