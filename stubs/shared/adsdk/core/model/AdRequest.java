// Stand-in for the ad shell's request: place id, size, container, ad type and listener.
package shared.adsdk.core.model;

import android.view.ViewGroup;

import adsdk.core.AdType;
import adsdk.core.api.callback.AdListener;

public class AdRequest {
    private String placeId = "";
    private int width;
    private int height;
    private ViewGroup container;
    private AdType adType = AdType.NATIVE;
    private AdListener listener;

    public String getPlaceId() {
        return placeId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public AdType getAdType() {
        return adType;
    }

    public AdListener getListener() {
        return listener;
    }

    public static class Builder {
        private final AdRequest request = new AdRequest();

        public Builder setPlaceId(String placeId) {
            request.placeId = placeId;
            return this;
        }

        public Builder setWidth(int width) {
            request.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            request.height = height;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            request.container = container;
            return this;
        }

        public Builder setAdType(AdType adType) {
            request.adType = adType;
            return this;
        }

        public Builder setListener(AdListener listener) {
            request.listener = listener;
            return this;
        }

        /**
         * Ads are not cached by this shell.
         */
        public Builder setCacheEnabled(boolean cacheEnabled) {
            return this;
        }

        /**
         * Ads always show as soon as they load.
         */
        public Builder setAutoShow(boolean autoShow) {
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
