/*
 * Runs the cold-start screen. It forwards launches with intent_from 1000 to MainActivity, finishes
 * duplicate launches that are not the task root, and shows the agreement dialog when needed. Once
 * the user agrees, or if agreement is not needed, it initialises PrivacyManager, caches remote
 * config in preferences, reports analytics and device info, and shows a splash ad. Closing the ad
 * or an ad error leads to navigateHome, which runs LaunchGate.launch and routes to
 * "/wnl/homepage". The resumed flag defers that navigation until the screen is in the foreground,
 * as in the hot-start screen. LaunchGate also receives onActivityResult and onResume.
 */
package com.fennovel.kmwnl.splash;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bun.supplier.IdSupplier;
import com.gyf.immersionbar.ImmersionBar;
import com.fennovel.kmwnl.bean.PhoneInfoBean;
import com.fennovel.kmwnl.home.MainActivity;
import com.qiguan.qifwnl.R;
import com.dorromex.baselib.base.BaseActivity;

import lib.ads.sdk.request.AdListener;
import adsdk.core.AdPlatform;
import lib.app.calendar.feature.config.privacy.PrivacyManager;
import app.network.ApiClient;
import app.util2.FloatAdWindow;
import app.util2.AppIdsManager;
import app.util2.NotificationHelper;
import app.util2.PreferenceUtils;
import app.ad.report.AppEventTracker;
import app.analytics.event.type.EventType;
import lib.app.calendar.widget.SplashAd;
import app.AppContextHolder;
import lib.base.common.dialog.agreement.AgreementDialog;
import shared.base.core.display.ScreenUtils;
import app.codec.StringEncoder;
import lib.base.common.util.ResUtils;
import app.base.service.analytics.Analytics;
import lib.base.launch.LaunchGate;
import lib.tools.util.common.CommandHandler;
import app.util.JsonUtils;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/wnl/splash")
public class SplashActivity extends BaseActivity {

    public FrameLayout adContainer;
    public RelativeLayout bottomLogLayout;
    /**
     * Set by onResume, cleared by onPause, and also set by navigateHome when the ad ends during a
     * pause, so that the next onResume navigates.
     */
    public boolean resumed;
    public SplashAd splashAd;
    public AgreementDialog agreementDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to LaunchGate, which may have started an activity for a result
        // during launch.
        LaunchGate.instance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        int intentFrom = getIntent().getIntExtra("intent_from", 0);
        // Forwarded launches skip the layout, agreement and ads entirely; the return stops the
        // rest of onCreate from running after finish().
        if (intentFrom == 1000) {
            String params = getIntent().getStringExtra("intent_extra");
            Intent intent = new Intent(AppContextHolder.getInstance(), MainActivity.class);
            intent.putExtra("intent_from", intentFrom);
            intent.putExtra("intent_extra", params);
            startActivity(intent);
            finish();
            return;
        }

        // A second instance started into an existing task with FLAG_ACTIVITY_NEW_TASK finishes
        // before any layout is set.
        if (!isTaskRoot()) {
            if (hasNewTaskFlag(getIntent())) {
                finish();
                return;
            }
        }
        setContentView(R.layout.activity_splash);
        // 沉浸式状态栏，false为白色字体
        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().fitsSystemWindows(false).init();
        bindViews();
        // LaunchGate is initialised here only if the user has already agreed.
        if (AppContextHolder.getInstance().isAgreed()) {
            LaunchGate.instance.init();
        }
        checkAgreement();

        reportScheme(getIntent());
    }

    public final boolean hasNewTaskFlag(Intent data) {
        if (data == null) {
            return false;
        } else {
            // Bit test: flags such as FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP still
            // match, because only the NEW_TASK bit is compared.
            return (data.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK;
        }
    }

    public final void bindViews() {
        adContainer = findViewById(R.id.frame_splash_ad);
        bottomLogLayout = findViewById(R.id.rel_bottom_log);
    }

    @Override
    public void onDestroy() {
        FloatAdWindow.Companion.getOrCreate(this).release();
        if (splashAd != null) {
            splashAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * The empty override swallows the back key, so the splash cannot be left this way.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        LaunchGate.instance.onResume();
        // LaunchGate is notified on every resume, before the deferred-navigation check.
        if (resumed) {
            navigateHome();
        }
        resumed = true;
    }

    public final void navigateHome() {
        if (resumed) {
            // The permission value is not inspected; the home route opens and the splash finishes
            // whatever it is.
            LaunchGate.instance.launch(this, new LaunchGate.Callback() {
                @Override
                public void onResult(int permission) {
                    ARouter.getInstance().build("/wnl/homepage").navigation();
                    finish();
                }
            });
        } else {
            resumed = true;
        }
    }

    public final void reportScheme(Intent data) {
        if (data != null) {
            // Any exception is swallowed, so an intent without a data URI reports nothing.
            try {
                Uri uri = data.getData();
                Map<String, String> map = new HashMap<>();
                map.put("host", uri.getHost());
                map.put("scheme", uri.getScheme());
                map.put("path", uri.getPath());
                map.put("querys", uri.getQuery());
                // Query parameters go into the same map after the fixed keys; for example "?id=5"
                // adds id→5, and a parameter named "host" would replace the host entry.
                for (String name : uri.getQueryParameterNames()) {
                    String value = uri.getQueryParameter(name);
                    map.put(name, value);
                }
                // 上报拉起App
                AppEventTracker.INSTANCE.reportEventWithParams(EventType.SCHEME_TUNED_UP_APP, map);
            } catch (Exception e) {
            }
        }
    }

    public final void fetchConfig() {
        Map<String, String> map = new HashMap<>();
        // There is no observeOn, so the subscriber, including the preference writes and
        // NotificationHelper call, runs on an io scheduler thread.
        ApiClient.getInstance().getApiService().getConfig(map)
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    if (response != null && response.data != null) {
                        setCommand(response.data.getCommand());

                        String strTab = JsonUtils.toJson(response.data.getTab());
                        PreferenceUtils.putString("SP_BOTTOM_TABS", strTab);

                        // Only the value 1 stores true; the raw int is passed on to
                        // NotificationHelper separately.
                        PreferenceUtils.putBoolean("SP_NOTIFY_RESIDENT", response.data.getResident() == 1);
                        // 缓存 guide 文案
                        if (response.data.getGuide() != null) {
                            String strGuide = JsonUtils.toJson(response.data.getGuide());
                            PreferenceUtils.putString("SP_MAIN_GUIDE", strGuide);
                        } else {
                            PreferenceUtils.remove("SP_MAIN_GUIDE");
                        }

                        NotificationHelper.getInstance().setResidentFlag(this, response.data.getResident());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }


    public final void initAfterPermission() {
        // Reports wait for the user's consent, so a refused agreement uploads nothing.
        Analytics.onEvent(EventType.V_OPEN_SPLASH);
        // Called in both agreement branches, after PrivacyManager.init and fetchConfig;
        // fetchConfig is asynchronous, so these calls do not wait for the config.
        AppEventTracker.INSTANCE.reportActivateOnce();
        PreferenceUtils.getBoolean("sp_key_permission", false);
        collectDeviceInfo();
        showSplashAd();
    }

    public final void showSplashAd() {
        // The floating window is asked to show before the splash ad, and onDestroy releases it.
        FloatAdWindow.Companion.getOrCreate(this).tryShow();

        int adWidth = ScreenUtils.getScreenWidth(this);
        // Uses the same 82% height and 5 timeout as the hot-start ad, with position "SPLASH".
        int adHeight = (int) (ScreenUtils.getScreenHeight(this) * 0.82f);
        SplashAd.Builder builder = new SplashAd.Builder(this);
        builder.setContainer(adContainer);
        builder.setSize(adWidth, adHeight);
        builder.setTimeout(5);
        builder.setPosition("SPLASH");
        builder.setListener(new AdListener() {
            @Override
            public void onAdError(AdPlatform platform, String adType, String slotId, @Nullable String errorMessage, boolean isExtra) {
                super.onAdError(platform, adType, slotId, errorMessage, isExtra);
                navigateHome();
            }

            @Override
            public void onAdShow(AdPlatform platform) {
                super.onAdShow(platform);
                addBottomImage();
            }

            @Override
            public void onAdClose(AdPlatform platform, boolean isAdClick) {
                super.onAdClose(platform, isAdClick);
                navigateHome();
            }
        });
        splashAd = builder.build();
        splashAd.show(adWidth, adHeight);
    }

    public final void collectDeviceInfo() {
        // The IDs arrive asynchronously; the device info is serialised to JSON, encoded by
        // StringEncoder and sent as the single "data" parameter, and errors are only printed.
        AppIdsManager.Companion.getInstance().requestAppIds(SplashActivity.this, new AppIdsManager.IdsListener() {
            @Override
            public void onIdsAvailable(IdSupplier idSupplier) {
                PhoneInfoBean phoneInfoBean = PhoneInfoBean.Companion.create(SplashActivity.this, idSupplier);
                String encryptText = StringEncoder.encode(JsonUtils.toJson(phoneInfoBean));
                Map<String, String> params = new HashMap<>();
                params.put("data", encryptText);
                ApiClient.getInstance().getApiService()
                        .reportDevice(params)
                        .subscribeOn(Schedulers.io())
                        .subscribe(response -> {
                            if (response != null) {
                                int code = response.code;
                            }
                        }, e -> {
                            e.printStackTrace();
                        });
            }
        });
    }

    public final void setCommand(String command) {
        // Empty commands are ignored. If CommandHandler.handle throws, the SET_COMMAND report is
        // skipped and the exception swallowed.
        if (!TextUtils.isEmpty(command)) {
            try {
                CommandHandler.handle(command);

                HashMap<String, String> map = new HashMap<>();
                map.put("command", command);
                AppEventTracker.INSTANCE.reportEventWithParams(EventType.SET_COMMAND, map);
            } catch (Exception e) {

            }
        }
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

    /**
     * 检查用户协议
     */
    public final void checkAgreement() {
        if (AppContextHolder.getInstance().needsAgreement()) {
            // The app name replaces every "_APP_NAME_" in the agreement text and is also used as
            // the dialog title.
            String agreement = ResUtils.getString(R.string.agreement).replace("_APP_NAME_", ResUtils.getString(R.string.app_name));
            String title = ResUtils.getString(R.string.app_name);
            agreementDialog = new AgreementDialog(this, agreement, title);
            agreementDialog.setListener(new AgreementDialog.Listener() {
                @Override
                public void onDisagree() {
                    // Disagreeing finishes without PrivacyManager, config, analytics or the splash
                    // ad.
                    finish();
                }

                @Override
                public void onAgree() {
                    //同意协议
                    PreferenceUtils.putBoolean("sp_key_agreement", false);
                    // markAgreed is called only once, which makes the LaunchGate.init check in
                    // onCreate pass on later launches.
                    if (!AppContextHolder.getInstance().isAgreed()) {
                        AppContextHolder.getInstance().markAgreed();
                    }
                    PrivacyManager.getInstance().init();
                    fetchConfig();
                    initAfterPermission();
                }
            });
            agreementDialog.show();
        } else {
            // Same three calls as onAgree and in the same order; changes must keep both branches
            // in step.
            PrivacyManager.getInstance().init();
            fetchConfig();
            initAfterPermission();
        }
    }
}
