/*
 * Stand-in for the Baidu ad SDK's template interstitial listener.
 */
package com.baidu.mobads.sdk.api;

public interface ExpressInterstitialListener {
    void onNoAd(int code, String message);

    void onAdFailed(int code, String message);

    void onADLoaded();

    void onADExposed();

    void onADExposureFailed();

    void onAdClick();

    void onLpClosed();

    void onAdClose();

    void onVideoDownloadSuccess();

    void onVideoDownloadFailed();

    void onAdCacheSuccess();

    void onAdCacheFailed();
}
