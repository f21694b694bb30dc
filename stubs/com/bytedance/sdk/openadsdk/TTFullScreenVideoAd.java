/*
 * Stand-in for the CSJ (Pangle) ad SDK's full-screen interstitial: the placeholder ad, shown on the
 * activity until it is closed.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import sdkstub.PlaceholderAd;

public class TTFullScreenVideoAd {

    private FullScreenVideoAdInteractionListener listener;

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        PlaceholderAd.show(activity, listener::onAdVideoBarClick, listener::onAdClose);
        listener.onAdShow();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();
    }
}
