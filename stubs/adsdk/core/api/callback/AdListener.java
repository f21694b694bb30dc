// Stand-in for the ad shell's per-request listener. The shell calls, in order: onAdStart, onAdRender
// (native ads), onAdShow, onAdClick, then onAdClose or onAdError, then onAdFinish.
package adsdk.core.api.callback;

import android.view.View;

import adsdk.core.AdPlatform;

public interface AdListener {
    default void onAdStart(String requestId) {
    }

    default void onAdRequest(String slotId) {
    }

    default void onAdLoad(AdPlatform platform) {
    }

    default void onAdShow(AdPlatform platform) {
    }

    default void onAdStatus(AdPlatform platform, boolean ready) {
    }

    default void onAdClick(AdPlatform platform) {
    }

    default void onAdClick(AdPlatform platform, String cachedId) {
    }

    default void onAdResult(AdPlatform platform, String requestId, String packageName, String cachedId, boolean success) {
    }

    default void onRewardVerify(boolean success) {
    }

    default void onAdComplete(boolean showType, String money, String percent, String rewardId) {
    }

    default void onAdView(View view, AdPlatform platform, String requestId) {
    }

    default void onAdRender(View view, AdPlatform platform, String codeId) {
    }

    default void onAdClose(AdPlatform platform) {
    }

    default void onAdClose(AdPlatform platform, boolean isClick) {
    }

    default void onAdError(AdPlatform platform, String placeId, String codeId, String msg, boolean isTimeout) {
    }

    default void onSkip(AdPlatform platform) {
    }

    default void onAdFinish(boolean success, String requestId, String packageName, String cachedId) {
    }
}
