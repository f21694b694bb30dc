/*
 * Stand-in for the Kuaishou (ks) ad SDK's interstitial ad: the placeholder ad, shown on the activity
 * until it is closed.
 */
package ks;

import android.app.Activity;

import sdkstub.PlaceholderAd;

public class KsInterstitialAd {

    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity) {
        PlaceholderAd.show(activity, listener::onAdClicked, listener::onAdClosed);
        listener.onAdShow();
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClosed();
    }
}
