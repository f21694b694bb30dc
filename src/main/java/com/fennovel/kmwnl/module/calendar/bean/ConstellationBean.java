package com.fennovel.kmwnl.module.calendar.bean;

/**
 * A sign's fortune as the server sends it; also posted on EventHub once saved.
 */
public class ConstellationBean {

    /**
     * One part of the fortune, such as love or wealth.
     */
    public static class Detail {
        private int score;
        private String label;
        private String desc;

        public int getScore() {
            return score;
        }

        public String getLabel() {
            return label;
        }

        public String getDesc() {
            return desc;
        }
    }

    public static class Summary {
    }
}
