// Stand-in for the ad shell's news-feed ad listener (callbacks by feed position).
package app.ad.sdk.listener;

import android.view.View;

import adsdk.core.AdPlatform;

public interface AdListener {
    void onAdError(int position, AdPlatform platform);

    void onAdRender(int position, View adView, AdPlatform platform);

    void onAdClose(int position, AdPlatform platform);

    void onAdShow(int position, AdPlatform platform);

    void onAdClick(int position, AdPlatform platform);
}
