package com.fennovel.kmwnl.module.calendar.bean;

/**
 * Events that happened on this day in earlier years.
 */
public class ThatYearTodayBean {

    public static class ListDTO {
        private String date;
        private String content;

        public String getDate() {
            return date;
        }

        public String getContent() {
            return content;
        }
    }
}
