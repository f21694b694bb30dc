/*
 * Stand-in for the Kuaishou (ks) ad SDK's interstitial loader, in a plain package of its own: it serves
 * the placeholder interstitial, or no ad for an empty or "nofill" position id.
 */
package ks;

import sdkstub.PlaceholderAd;

public class KsAdSDK {

    public static void loadInterstitialAd(String posId, InterstitialAdListener listener) {
        PlaceholderAd.post(() -> {
            if (PlaceholderAd.noFill(posId)) {
                listener.onError(40003, "no fill");
                return;
            }
            listener.onInterstitialAdLoad(new KsInterstitialAd());
        }, 0);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(KsInterstitialAd ad);
    }
}
