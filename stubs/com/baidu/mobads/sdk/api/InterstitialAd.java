/*
 * Stand-in for the Baidu ad SDK's plain interstitial: it serves the placeholder ad, or no ad for an
 * empty or "nofill" code id.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import sdkstub.PlaceholderAd;

public class InterstitialAd {

    private final Context context;
    private final String codeId;
    private InterstitialAdListener listener;
    private boolean ready;

    public InterstitialAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        PlaceholderAd.post(() -> {
            if (PlaceholderAd.noFill(codeId)) {
                listener.onAdFailed("no fill");
                return;
            }
            ready = true;
            listener.onAdReady();
        }, 0);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        PlaceholderAd.show(context, () -> listener.onAdClick(this), listener::onAdDismissed);
        listener.onAdPresent();
    }

    public void destroy() {
        ready = false;
    }
}
