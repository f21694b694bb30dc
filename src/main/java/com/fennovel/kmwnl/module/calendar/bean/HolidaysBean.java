package com.fennovel.kmwnl.module.calendar.bean;

import java.util.List;

/**
 * The official rest days and the weekend days made workdays.
 */
public class HolidaysBean {
    private List<Holidays> holidays;

    public List<Holidays> getHolidays() {
        return holidays;
    }

    public static class Holidays {
        private String date;
        private int status;

        /**
         * yyyy-MM-dd
         */
        public String getDate() {
            return date;
        }

        /**
         * 1 a rest day, 2 a workday.
         */
        public int getStatus() {
            return status;
        }
    }
}
