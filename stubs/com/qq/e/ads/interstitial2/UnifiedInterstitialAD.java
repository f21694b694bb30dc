/*
 * Stand-in for the GDT (Tencent ad network) SDK's interstitial ad: it serves the placeholder ad, or no
 * ad for an empty or "nofill" position id.
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;

import com.qq.e.comm.util.AdError;

import sdkstub.PlaceholderAd;

public class UnifiedInterstitialAD {

    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean loaded;
    private Dialog dialog;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * onVideoCached and onRenderFail are never called here, though the GDT SDK calls them once
     * video is cached or rendering fails.
     */
    public void loadAD() {
        PlaceholderAd.post(() -> {
            if (PlaceholderAd.noFill(posId)) {
                listener.onNoAD(new AdError(5004, "没有广告"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onRenderSuccess();
        }, 0);
    }

    public boolean isValid() {
        return loaded && dialog == null;
    }

    public void show() {
        dialog = PlaceholderAd.show(activity, listener::onADClicked, listener::onADClosed);
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void destroy() {
        loaded = false;
    }
}
