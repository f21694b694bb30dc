// Stand-in for the ad shell's config manager. It reads the placements (place id -> switch, source,
// pacing numbers, operation items, news channels) from the settings file ad_places.json beside it,
// or from the class-path resource that the system property app.ad.places names.
package app.ad.sdk.manager;

import com.google.gson.Gson;
import com.icecream.adshell.http.AdBean;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import lib.ad.shell.news.ChannelType;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private AdBean config = new AdBean();

    private AdManager() {
        init();
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        try (InputStream in = AdManager.class.getResourceAsStream(System.getProperty("app.ad.places", "ad_places.json"))) {
            config = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), AdBean.class);
        } catch (Exception e) {
            config = new AdBean();
        }
    }

    public AdBean getConfig() {
        return config;
    }

    /**
     * A place that is missing or switched off gives null.
     */
    public AdBean.AdPlace getPlace(String placeId) {
        AdBean.AdPlace place = config.getPlaces().get(placeId);
        return place != null && place.isOpen() ? place : null;
    }

    public boolean isSwitchOn(String placeId) {
        return getPlace(placeId) != null;
    }

    public AdBean.AdSource getAdSource(String placeId) {
        AdBean.AdPlace place = getPlace(placeId);
        return place == null ? null : place.getSource();
    }

    public List<AdBean.OperationData> getOperationList(String placeId) {
        AdBean.AdSource source = getAdSource(placeId);
        return source == null ? null : source.getOperationData();
    }

    public String getNewsSource(String card) {
        AdBean.AdPlace place = getPlace(card);
        return place == null ? null : place.getNewsSource();
    }

    public List<AdBean.Channel> getChannels(String card, ChannelType type) {
        AdBean.AdPlace place = getPlace(card);
        return place == null ? null : place.getChannels();
    }
}
