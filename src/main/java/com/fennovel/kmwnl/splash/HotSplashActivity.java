/*
 * Shows a splash ad on a hot start and finishes the screen when the ad closes or fails, but only
 * while the screen is in the foreground. onCreate initialises AdManager and builds the ad with a 5
 * timeout, 82% of screen height and position "HOT-SPLASH". onAdShow adds a bottom logo, and
 * onAdError and onAdClose call skipOrFinish. The resumed flag, shared by onPause, onResume and
 * skipOrFinish, defers the finish until the next onResume if the ad ends while the screen is
 * paused.
 */
package com.fennovel.kmwnl.splash;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.qiguan.qifwnl.R;
import com.dorromex.baselib.base.BaseActivity;

import app.ad.sdk.manager.AdManager;
import lib.ads.sdk.request.AdListener;
import adsdk.core.AdPlatform;
import app.home.HomeTabAdManager;
import lib.app.calendar.widget.SplashAd;
import shared.base.core.display.ScreenUtils;

@Route(path = "/wnl/hotSplash")
public class HotSplashActivity extends BaseActivity {
    public FrameLayout adContainer;
    public RelativeLayout bottomLogLayout;
    public SplashAd splashAd;
    /**
     * True while in the foreground; skipOrFinish also sets it when an ad ends during a pause,
     * marking a finish as due on the next resume.
     */
    public boolean resumed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        Log.e("TAG", "进入热启动开屏页");
        // 沉浸式状态栏，false为白色字体
        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().fitsSystemWindows(false).init();

        adContainer = findViewById(R.id.frame_splash_ad);
        bottomLogLayout = findViewById(R.id.rel_bottom_log);

        // AdManager is initialised before loadSplashAd, which requests the ad right after.
        AdManager.getInstance().init();
        loadSplashAd();
    }

    @Override
    public void onDestroy() {
        if (splashAd != null) {
            splashAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Trace: the first onResume sees false and just sets true. If the ad ends during a pause,
        // skipOrFinish sets true, and this branch then finishes on return.
        if (resumed) {
            skipOrFinish();
        }
        resumed = true;
    }

    public final void loadSplashAd() {
        int adWidth = ScreenUtils.getScreenWidth(this);
        // Example: on a screen 2400 px tall the ad gets 1968 px; the rest is left for the bottom
        // logo area.
        int adHeight = (int) (ScreenUtils.getScreenHeight(this) * 0.82f);
        SplashAd.Builder builder = new SplashAd.Builder(this);
        builder.setContainer(adContainer);
        builder.setSize(adWidth, adHeight);
        builder.setTimeout(5);
        builder.setPosition("HOT-SPLASH");
        builder.setListener(new AdListener() {
            @Override
            public void onAdError(AdPlatform platform, String adType, String slotId, @Nullable String errorMessage, boolean isExtra) {
                super.onAdError(platform, adType, slotId, errorMessage, isExtra);
                skipOrFinish();
            }

            @Override
            public void onAdShow(AdPlatform platform) {
                super.onAdShow(platform);
                addBottomImage();
            }

            @Override
            public void onAdClose(AdPlatform platform, boolean isAdClick) {
                super.onAdClose(platform, isAdClick);
                skipOrFinish();
            }
        });
        splashAd = builder.build();
        splashAd.show(adWidth,adHeight);
    }

    /**
     * Each call adds another ImageView to the layout; it is only called from onAdShow.
     */
    public final void addBottomImage() {
        if (bottomLogLayout != null) {
            bottomLogLayout.setBackgroundColor(Color.WHITE);
            ImageView bottom = new ImageView(this);
            bottom.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_splash_bottom));
            bottomLogLayout.setGravity(Gravity.CENTER);
            bottomLogLayout.addView(bottom);
        }
    }

    public final void skipOrFinish() {
        // In the foreground it calls HomeTabAdManager and finishes at once; while paused it only
        // sets the flag, and onResume completes the finish.
        if (resumed) {
            HomeTabAdManager.getInstance().showHotSplashAd();
            finish();
        } else {
            resumed = true;
        }
    }
}
