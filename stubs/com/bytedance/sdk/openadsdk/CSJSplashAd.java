/*
 * Stand-in for the CSJ (Pangle) ad SDK's splash ad: the placeholder ad, shown until its countdown is
 * over, then offered as a small click-eye view when a click-eye listener is set.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import sdkstub.PlaceholderAd;

public class CSJSplashAd {

    private final View view;
    private SplashAdListener listener;
    private SplashClickEyeListener clickEyeListener;

    CSJSplashAd(Context context) {
        view = PlaceholderAd.view(context, v -> listener.onSplashAdClick(this));
        PlaceholderAd.onShown(view, () -> listener.onSplashAdShow(this), () -> {
            if (clickEyeListener != null) {
                clickEyeListener.onSplashClickEyeReadyToShow(this);
            }
            listener.onSplashAdClose(this, 2);
        });
    }

    public void showSplashView(ViewGroup container) {
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void setSplashClickEyeListener(SplashClickEyeListener clickEyeListener) {
        this.clickEyeListener = clickEyeListener;
    }

    /**
     * Here the small view is a fixed 300 by 300 pixel placeholder and onSplashClickEyeClose is
     * never called, while the CSJ SDK calls it when its click-eye view closes.
     */
    public void showSplashClickEyeView(ViewGroup container) {
        container.removeAllViews();
        container.addView(PlaceholderAd.view(container.getContext(), v -> clickEyeListener.onSplashClickEyeClick()), 300, 300);
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public interface SplashClickEyeListener {
        void onSplashClickEyeReadyToShow(CSJSplashAd ad);

        void onSplashClickEyeClick();

        void onSplashClickEyeClose();
    }
}
