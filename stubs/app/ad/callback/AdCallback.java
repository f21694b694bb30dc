/*
 * Stand-in for the ad shell's per-position feed ad callback.
 */
package app.ad.callback;

import android.view.View;

import adsdk.core.AdPlatform;

public interface AdCallback {
    void onAdStateA(int position, AdPlatform adPlatform);

    void onAdStateB(int position, AdPlatform adPlatform);

    void onAdStateC(int position, AdPlatform adPlatform);

    void onAdStateD(int position, AdPlatform adPlatform);

    void onViewBound(int position, View view, AdPlatform adPlatform);
}
