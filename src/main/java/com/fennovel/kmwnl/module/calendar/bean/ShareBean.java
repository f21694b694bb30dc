/*
 * Wraps the day's share card in a single share field. The nested Share holds the card's day, date,
 * week and content text, plus strings for its QR code and image, and each is read through a plain
 * getter.
 */
package com.fennovel.kmwnl.module.calendar.bean;

/**
 * The day's share card.
 */
public class ShareBean {
    private Share share;

    public Share getShare() {
        return share;
    }

    public static class Share {
        private String day;
        private String date;
        private String week;
        private String content;
        private String qrcode;
        private String image;

        public String getDay() {
            return day;
        }

        public String getDate() {
            return date;
        }

        public String getWeek() {
            return week;
        }

        public String getContent() {
            return content;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getImage() {
            return image;
        }
    }
}
