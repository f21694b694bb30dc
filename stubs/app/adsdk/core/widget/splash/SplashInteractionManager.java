/*
 * Stand-in for the ad shell's splash interaction helper: the placeholder splash has no interaction
 * card, so the splash's own close ends the ad.
 */
package app.adsdk.core.widget.splash;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

public class SplashInteractionManager {

    private static final SplashInteractionManager instance = new SplashInteractionManager();

    public static SplashInteractionManager getInstance() {
        return instance;
    }

    public void start(Activity activity, CSJSplashAd ad, View splashView, SplashCloseCallback callback) {
        callback.onStart();
    }

    public boolean isShowing() {
        return false;
    }

    public interface SplashCloseCallback {
        void onStart();

        void onClose();
    }
}
