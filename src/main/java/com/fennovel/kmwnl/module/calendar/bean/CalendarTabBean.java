package com.fennovel.kmwnl.module.calendar.bean;

/**
 * Row payloads of the home feed.
 */
public class CalendarTabBean {

    /**
     * One sign in the constellation row: its name, today's text and today's stars (1 to 5).
     */
    public static class Constellation {
        private String name;
        private String desc;
        private int star;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public int getStar() {
            return star;
        }
    }

    /**
     * One day of the weather row.
     */
    public static class CalendarWeatherFifteen {
        private String weekDate;
        private String monthDate;
        private String weatherText;
        private double tempLow;
        private double tempHigh;
        private String weatherCode;

        public String getWeekDate() {
            return weekDate;
        }

        public String getMonthDate() {
            return monthDate;
        }

        public String getWeatherText() {
            return weatherText;
        }

        public double getTempLow() {
            return tempLow;
        }

        public double getTempHigh() {
            return tempHigh;
        }

        public String getWeatherCode() {
            return weatherCode;
        }
    }
}
