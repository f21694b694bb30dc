/*
 * Builds the twelve two-hour periods of a day with the lunar-calendar library. For each period, it
 * turns a solar time inside the period into its lunar time, then takes the branch name, the
 * getTianShenLuck value and the good and bad activity lists.
 */
package com.calendar.app.data.helper;

import android.text.TextUtils;

import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 一天的十二时辰宜忌，子时（23:00-00:59）在前。
 */
public class HourYiJiHelper {
    public static final HourYiJiHelper instance = new HourYiJiHelper();

    public static HourYiJiHelper getInstance() {
        return instance;
    }

    public List<HourItem> getHourItems(Calendar calendar) {
        List<HourItem> items = new ArrayList<>();
        // i runs from 0 for the first period to 11 for the last. Calendar's zero-based month is
        // turned into the 1-based month that Solar.fromYmdHms expects.
        for (int i = 0; i < 12; i++) {
            // 子时取当天 0 点，其余时辰取其起始的奇数点
            LunarTime time = Solar.fromYmdHms(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH), i == 0 ? 0 : i * 2 - 1, 0, 0).getLunar().getTime();
            // The range runs from (2i + 23) mod 24 to 2i:59, so i = 0 gives 23:00-00:59 and i = 5
            // gives 09:00-10:59. The yi and ji lists are joined with spaces.
            items.add(new HourItem(time.getZhi() + "时 " + String.format("%02d:00-%02d:59", (i * 2 + 23) % 24, i * 2),
                    time.getTianShenLuck(), TextUtils.join(" ", time.getYi()), TextUtils.join(" ", time.getJi())));
        }
        return items;
    }

    /**
     * 如 子时 23:00-00:59、吉、宜、忌（宜忌各项以空格分隔）
     */
    public static class HourItem {
        private final String name;
        private final String luck;
        private final String yi;
        private final String ji;

        public HourItem(String name, String luck, String yi, String ji) {
            this.name = name;
            this.luck = luck;
            this.yi = yi;
            this.ji = ji;
        }

        public String getName() {
            return name;
        }

        public String getLuck() {
            return luck;
        }

        public String getYi() {
            return yi;
        }

        public String getJi() {
            return ji;
        }
    }
}
