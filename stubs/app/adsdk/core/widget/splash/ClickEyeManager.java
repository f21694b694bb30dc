/*
 * Stand-in for the ad shell's click-eye helper: it hands the splash over to the small click-eye view at
 * once, without an animation.
 */
package app.adsdk.core.widget.splash;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

public class ClickEyeManager {

    private static final ClickEyeManager instance = new ClickEyeManager();

    private boolean ready;

    public static ClickEyeManager getInstance() {
        return instance;
    }

    public void bind(CSJSplashAd ad, View splashView, View decorView) {
    }

    public void startAnimation(View splashView, ViewGroup container, ClickEyeAnimCallback callback) {
        callback.onAnimStart(0);
        callback.onAnimEnd();
    }

    public void close() {
        ready = false;
    }

    public boolean isClickEyeSupported() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public interface ClickEyeAnimCallback {
        void onAnimStart(int duration);

        void onAnimEnd();
    }
}
