/*
 * Stand-in for the CSJ (Pangle) ad SDK's ad loader: it serves the placeholder splash or interstitial, or no
 * ad for an empty or "nofill" code id.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import sdkstub.PlaceholderAd;

public class TTAdNative {

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Both splash loads here ignore the timeout and never call onTimeout or onSplashRenderFail,
     * whereas the CSJ SDK fails a splash load once the timeout passes.
     */
    public void loadSplashAd(AdSlot adSlot, CSJSplashAdListener listener, int timeout) {
        PlaceholderAd.post(() -> {
            if (PlaceholderAd.noFill(adSlot.getCodeId())) {
                listener.onSplashLoadFail(new CSJAdError(20001, "no fill"));
                return;
            }
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(new CSJSplashAd(context));
        }, 0);
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        PlaceholderAd.post(() -> {
            if (PlaceholderAd.noFill(adSlot.getCodeId())) {
                listener.onError(20001, "no fill");
                return;
            }
            listener.onSplashAdLoad(new TTSplashAd(context));
        }, 0);
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        PlaceholderAd.post(() -> {
            if (PlaceholderAd.noFill(adSlot.getCodeId())) {
                listener.onError(20001, "no fill");
                return;
            }
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
        }, 0);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess();

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }
}
