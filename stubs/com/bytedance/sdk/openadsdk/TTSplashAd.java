/*
 * Stand-in for the CSJ (Pangle) ad SDK's legacy splash ad: the placeholder ad, shown until its
 * countdown is over.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import sdkstub.PlaceholderAd;

public class TTSplashAd {

    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = PlaceholderAd.view(context, v -> listener.onAdClicked(v, 1));
        PlaceholderAd.onShown(view, () -> listener.onAdShow(view, 1), () -> listener.onAdTimeOver());
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
