// Stand-in for the ad shell's placement config bean; AdManager reads it from ad_places.json.
package com.icecream.adshell.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdBean {
    private String baiDuAppId;
    private Map<String, AdPlace> places = new HashMap<>();

    public String getBaiDuAppId() {
        return baiDuAppId;
    }

    public Map<String, AdPlace> getPlaces() {
        return places;
    }

    public static class AdPlace {
        private boolean open;
        private int intervalTime;
        private int countDaily;
        private int intervalTabTimes;
        private int intervalInterstitialTime;
        private AdSource source;
        private String newsSource;
        private List<Channel> channels;

        public boolean isOpen() {
            return open;
        }

        public int getIntervalTime() {
            return intervalTime;
        }

        public int getCountDaily() {
            return countDaily;
        }

        public int getIntervalTabTimes() {
            return intervalTabTimes;
        }

        public int getIntervalInterstitialTime() {
            return intervalInterstitialTime;
        }

        public AdSource getSource() {
            return source;
        }

        public String getNewsSource() {
            return newsSource;
        }

        public List<Channel> getChannels() {
            return channels;
        }
    }

    public static class AdSource {
        private String adSource;
        private String codeId;
        private int width;
        private int height;
        private boolean express;
        private boolean clickEye;
        private List<OperationData> operationData;

        public String getAdSource() {
            return adSource;
        }

        public String getCodeId() {
            return codeId;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public boolean isExpress() {
            return express;
        }

        public boolean isClickEye() {
            return clickEye;
        }

        public List<OperationData> getOperationData() {
            return operationData;
        }
    }

    public static class OperationData {
        private String imgUrl;
        private String url;
        private String interactId;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getInteractId() {
            return interactId;
        }
    }

    public static class Channel {
        private String channelId;
        private String title;

        public String getChannelId() {
            return channelId;
        }

        public String getTitle() {
            return title;
        }
    }
}
