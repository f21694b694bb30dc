// Stand-in for the ad shell's splash ad: it shows the splash place (place id = the position) through
// the project's ad.splash.GromoreSplashAdapter in the given container; each show ends in a close or an error.
package lib.app.calendar.widget;

import android.app.Activity;
import android.widget.FrameLayout;

import com.icecream.adshell.http.AdBean;

import ad.splash.GromoreSplashAdapter;
import adsdk.core.api.callback.AdListener;
import app.ad.sdk.manager.AdManager;
import app.shell.ad.adapter.AdAdapter;

public class SplashAd {
    private final Builder builder;
    private GromoreSplashAdapter adapter;

    private SplashAd(Builder builder) {
        this.builder = builder;
    }

    public void show(int width, int height) {
        AdListener listener = builder.listener != null ? builder.listener : new AdListener() {
        };
        AdBean.AdSource source = AdManager.getInstance().getAdSource(builder.position);
        if (source == null) {
            AdAdapter.noAd(builder.position, listener);
            return;
        }
        adapter = new GromoreSplashAdapter(source);
        adapter.timeoutMs = builder.timeoutSeconds * 1000;
        adapter.request(builder.activity, builder.position, builder.container, width, height, listener);
    }

    /**
     * Ends a splash still showing (as closed) and releases it.
     */
    public void destroy() {
        if (adapter != null) {
            adapter.onDismiss();
            adapter.release();
            adapter = null;
        }
    }

    public static class Builder {
        private final Activity activity;
        private FrameLayout container;
        private int timeoutSeconds = 5;
        private String position = "";
        private AdListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContainer(FrameLayout container) {
            this.container = container;
            return this;
        }

        /**
         * The size is given again to show().
         */
        public Builder setSize(int width, int height) {
            return this;
        }

        public Builder setTimeout(int seconds) {
            timeoutSeconds = seconds;
            return this;
        }

        public Builder setPosition(String position) {
            this.position = position;
            return this;
        }

        public Builder setListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public SplashAd build() {
            return new SplashAd(this);
        }
    }
}
