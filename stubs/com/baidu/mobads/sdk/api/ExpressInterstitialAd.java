/*
 * Stand-in for the Baidu ad SDK's template interstitial: it serves the placeholder ad, or no ad for an
 * empty or "nofill" code id.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import sdkstub.PlaceholderAd;

public class ExpressInterstitialAd {

    private final Context context;
    private final String codeId;
    private ExpressInterstitialListener listener;
    private boolean ready;

    public ExpressInterstitialAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    /**
     * The app SID is ignored in this stub, while the Baidu SDK uses it as the app id for its
     * requests.
     */
    public void setAppSid(String appSid) {
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        PlaceholderAd.post(() -> {
            if (PlaceholderAd.noFill(codeId)) {
                listener.onNoAd(3040001, "no fill");
                return;
            }
            ready = true;
            listener.onADLoaded();
        }, 0);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        show(context);
    }

    public void show(Activity activity) {
        show((Context) activity);
    }

    private void show(Context showIn) {
        ready = false;
        PlaceholderAd.show(showIn, listener::onAdClick, listener::onAdClose);
        listener.onADExposed();
    }

    public void destroy() {
        ready = false;
    }
}
