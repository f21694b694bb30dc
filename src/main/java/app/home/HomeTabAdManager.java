/*
 * Decides when to show one interstitial ad on the home screen, for three triggers: a cold launch,
 * a return from background and a click on a bottom tab. Each trigger checks its own rules against
 * the ad place config read once in the constructor. All of them then go through showInterstitial,
 * which loads the ad and raises a per-day show counter stored in preferences under a date-keyed
 * name. A lifecycle callback registered at construction records when the app went to background,
 * and the return-from-background check compares that time against the configured interval. All of
 * this state lives in plain or atomic fields of one shared instance.
 */
package app.home;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.icecream.adshell.http.AdBean;
import com.fennovel.kmwnl.home.MainActivity;
import com.dorromex.weather.module.home.bean.BottomTabItem;

import app.util2.BaseAdListener;
import app.util2.DateFormatUtils;
import app.ad.report.AdEventType;
import app.ad.report.AdReportManager;
import app.ad.loader.AdLoader;
import app.AppContextHolder;
import app.log.LogUtil;
import app.common.base.tool.format.AdPlaceFormatter;
import app.util2.PreferenceUtils;
import adsdk.core.AdPlatform;
import shared.adsdk.core.model.AdRequest;
import adsdk.core.AdType;
import app.ad.sdk.manager.AdManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class HomeTabAdManager {
    /**
     * Config for the ad place chosen in the constructor; when it is null, every tryShow method
     * returns without showing anything.
     */
    public AdBean.AdPlace adPlace;

    /**
     * Reset to 0 by showInterstitial; a tab ad needs this count to reach getIntervalTabTimes.
     */
    public AtomicInteger tabClickCount = new AtomicInteger(0); //底部tab点击次数
    /**
     * In-memory copy of the stored per-day count; todayShowCount reloads it from preferences, so
     * the stored value is what the cap checks use.
     */
    public AtomicInteger dailyShowCount = new AtomicInteger(0); //每天展示次数

    /**
     * Stays 0 until the first switch to background, so on the first return check, now minus this
     * is the whole epoch time and the interval test passes.
     */
    public long lastBackgroundTime; //上次切换到后台的时间
    /**
     * Set by every showInterstitial call that gets past the activity check, even while a load is
     * running; tab ads wait getIntervalInterstitialTime seconds from it.
     */
    public long lastInterstitialTime; //上次展示插屏广告的时间
    /**
     * Makes only the first stop after leaving the foreground stamp lastBackgroundTime; it is
     * cleared on the next resume while in foreground.
     */
    public boolean inBackground = false; //是否处于后台
    /**
     * True from the start of a load until the listener reports an error or a close. While it is
     * true, showInterstitial still updates the time and click count but starts no new load.
     */
    public boolean loading = false;

    /**
     * Built when the class is first used, so that moment also reads the ad config and registers
     * the lifecycle callbacks.
     */
    public static final HomeTabAdManager INSTANCE = new HomeTabAdManager();

    /**
     * Replaced on each new load; the previous one is destroyed first.
     */
    public AdLoader interstitialAd;
    /**
     * The listener reads this field when each event fires, not when the ad was requested. Each
     * tryShow method overwrites it before its checks, even when it then shows nothing.
     */
    public String source; //埋点事件来源

    /**
     * Uses the first place ID if its switch is on, and otherwise takes the second place ID without
     * checking its switch. It then primes the daily counter and starts watching lifecycle events.
     */
    public HomeTabAdManager() {
        //从配置中获取广告配置
        if (AdManager.getInstance().isSwitchOn("10020table8W")) {
            adPlace = AdManager.getInstance().getPlace("10020table8W");
            LogUtil.INSTANCE.debugWithTag("HomeTabAdManager", String.format("广告id:%s", "10020table8W"));
        } else {
            adPlace = AdManager.getInstance().getPlace("10020table2F");
            LogUtil.INSTANCE.debugWithTag("HomeTabAdManager", String.format("广告id:%s", "10020table2F"));
        }
        LogUtil.INSTANCE.debugWithTag("HomeTabAdManager", String.format("当前广告配置：%s", AdPlaceFormatter.INSTANCE.format(adPlace)));
        //获取每日展示的次数
        todayShowCount();

        //监听前后台切换
        AppContextHolder.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                LogUtil.INSTANCE.debugWithTag("HomeTabAdManager", "应用切换回前台：" + AppUtils.isAppForeground() + "  " + inBackground);
                // Any activity resuming while the app is in foreground ends the background period;
                // the flag check makes this flip happen once.
                if (AppUtils.isAppForeground() && inBackground) {
                    inBackground = false;
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                LogUtil.INSTANCE.debugWithTag("HomeTabAdManager", "APP切换到后台，时间：" + inBackground);
                //切换到后台
                if (!AppUtils.isAppForeground() && !inBackground) {
                    // Only the first stop that leaves the app out of foreground records the time;
                    // later stops while already in background keep the earlier time.
                    inBackground = true;
                    lastBackgroundTime = System.currentTimeMillis();
                    LogUtil.INSTANCE.debugWithTag("HomeTabAdManager", "APP切换到后台，时间：" + lastBackgroundTime);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    public static HomeTabAdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the return-from-background check on the first MainActivity in the activity list;
     * nothing happens when the list is null or holds no MainActivity.
     */
    public void showHotSplashAd() {
        List<Activity> activityList = ActivityUtils.getActivityList();
        if (activityList == null) {
            return;
        }

        for (Activity activity : activityList) {
            if (activity instanceof MainActivity) {
                tryShowHotSplash(activity);
                break;
            }
        }
    }

    /**
     * Return-from-background trigger; it needs a positive interval in seconds. A daily cap of 0 or
     * less means no cap.
     */
    public final void tryShowHotSplash(Activity activity) {
        source = "HOT_SPLASH";
        if (adPlace == null || adPlace.getIntervalTime() <= 0) {
            return;
        }
        long now = System.currentTimeMillis();
        // The daily cap is read only when the time gap passes. Example: interval 30, background at
        // time t, resumed at t+45000 ms: 45000 >= 30000, so the cap is checked next; resumed at
        // t+20000 it logs and shows nothing.
        if (now - lastBackgroundTime >= adPlace.getIntervalTime() * 1000 &&
                (adPlace.getCountDaily() <= 0 || (adPlace.getCountDaily() > 0 &&
                        todayShowCount() < adPlace.getCountDaily()))) {
            LogUtil.INSTANCE.debugWithTag("HomeTabAdManager"
                    , String.format("满足热启动条件，显示广告，当日显示次数：%d,启动间隔：%s", dailyShowCount.get(), now - lastBackgroundTime));

            showInterstitial(activity);
        } else {
            LogUtil.INSTANCE.debugWithTag("HomeTabAdManager"
                    , String.format("不满足热启动条件，不显示广告，当日显示次数：%d,启动间隔：%s", dailyShowCount.get(), now - lastBackgroundTime));
        }
    }

    /**
     * Cold-launch trigger: it has no interval, only the daily cap. Example: with cap 3 and 2 shown
     * today it goes on to showInterstitial; with 3 shown it logs and returns; with cap 0 it always
     * goes on.
     */
    public void tryShowLaunchAd(Activity activity) {
        source = "LAUNCH";
        if (adPlace == null) {
            return;
        }

        if ((adPlace.getCountDaily() > 0 && todayShowCount() < adPlace.getCountDaily()) ||
                adPlace.getCountDaily() <= 0) {
            LogUtil.INSTANCE.debugWithTag("HomeTabAdManager", "当日广告次数未满，显示广告，当前显示次数：" + dailyShowCount.get());
            showInterstitial(activity);
        } else {
            LogUtil.INSTANCE.debugWithTag("HomeTabAdManager", "广告次数已满，不显示广告");
        }
    }

    /**
     * Tab-click trigger. It returns without counting the click if the config is missing, either
     * interval is not positive, or the tab's isInterstitial value is not "1". The source is still
     * set to the tab url before that return.
     */
    public void tryShowTabInterstitial(BottomTabItem item, Activity activity) {
        source = item.getUrl();
        if (adPlace == null || adPlace.getIntervalTabTimes() <= 0 || adPlace.getIntervalInterstitialTime() <= 0 ||
                !TextUtils.equals(item.getIsInterstitial(), "1")) {
            return;
        }

        tabClickCount.incrementAndGet();

        long now = System.currentTimeMillis();
        // Example: tab interval 3 and 60 s between ads. The third flagged click 90 s after the
        // last show passes. The same click 40 s after fails, and the count keeps growing until a
        // later click passes all three tests.
        if (tabClickCount.get() >= adPlace.getIntervalTabTimes() &&
                (adPlace.getCountDaily() <= 0 || (adPlace.getCountDaily() > 0 &&
                        todayShowCount() < adPlace.getCountDaily())) &&
                now - lastInterstitialTime >= adPlace.getIntervalInterstitialTime() * 1000L
        ) {
            LogUtil.INSTANCE.debugWithTag("HomeTabAdManager"
                    , String.format("满足tab插屏广告，当前tab间隔：%d，当日显示次数：%d,时间间隔：%s"
                            , tabClickCount.get(), dailyShowCount.get(), now - lastInterstitialTime));
            showInterstitial(activity);
        } else {
            LogUtil.INSTANCE.debugWithTag("HomeTabAdManager"
                    , String.format("不满足广告条件，当前tab间隔：%d,当日显示次数：%d,时间间隔：%s"
                            , tabClickCount.get(), dailyShowCount.get(), now - lastInterstitialTime));
        }
    }

    /**
     * Shared show path. It stamps lastInterstitialTime and clears the click count before the
     * loading check, so a trigger that lands during a load still restarts both intervals. The
     * daily counter is raised at request time, not when the ad appears.
     */
    public final void showInterstitial(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        lastInterstitialTime = System.currentTimeMillis();
        tabClickCount.set(0);
        // Only one load at a time; loading is cleared only by the listener's error or close
        // callback.
        if (loading) {
            return;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        // Set before the load call so a trigger that arrives during the load is blocked.
        loading = true;

        interstitialAd = new AdLoader();
        // The request report goes out before any platform is known, so it carries no platform,
        // source or message.
        AdReportManager.INSTANCE.reportTabAd(AdPlatform.NULL, AdEventType.REQUEST, "", "");
        // Each event is reported with the current source; error and close both end the loading
        // state so the next trigger can load again.
        BaseAdListener listener = new BaseAdListener(AdType.INTERSTITIAL) {
            @Override
            public void onSkip(AdPlatform adPlatform) {
                super.onSkip(adPlatform);
                AdReportManager.INSTANCE.reportTabAd(adPlatform, AdEventType.SKIPCLICK, source, "");
            }

            @Override
            public void onAdClick(AdPlatform adPlatform) {
                super.onAdClick(adPlatform);
                AdReportManager.INSTANCE.reportTabAd(adPlatform, AdEventType.CLICK, source, "");
            }

            @Override
            public void onAdError(AdPlatform adPlatform, String adBlockName, String subErrorCode, String errorDetailMsg, boolean isTimeout) {
                super.onAdError(adPlatform, adBlockName, subErrorCode, errorDetailMsg, isTimeout);
                AdReportManager.INSTANCE.reportTabAd(adPlatform, AdEventType.ERROR, source, errorDetailMsg);
                loading = false;
            }

            @Override
            public void onAdShow(AdPlatform adPlatform) {
                super.onAdShow(adPlatform);
                AdReportManager.INSTANCE.reportTabAd(adPlatform, AdEventType.SHOW, source, "");
            }

            @Override
            public void onAdClose(AdPlatform adPlatform, boolean active) {
                super.onAdClose(adPlatform, active);
                AdReportManager.INSTANCE.reportTabAd(adPlatform, AdEventType.CLOSECLICK, source, "");
                loading = false;
            }
        };

        // The first place ID wins when both switches are on; if neither is on, no load call is
        // made.
        if (AdManager.getInstance().isSwitchOn("10020table8W")) {
            AdRequest.Builder request = new AdRequest.Builder();
            request.setPlaceId("10020table8W");
            // Caching is turned on only for this place ID; the fallback request keeps the
            // builder's default.
            request.setCacheEnabled(true);
            request.setAdType(AdType.INTERSTITIAL);
            AdRequest customRequest = request.build();
            interstitialAd.load(activity, customRequest, listener);
        } else if (AdManager.getInstance().isSwitchOn("10020table2F")) {
            AdRequest.Builder request = new AdRequest.Builder();
            request.setPlaceId("10020table2F");
            request.setAdType(AdType.INTERSTITIAL);
            AdRequest customRequest = request.build();
            interstitialAd.load(activity, customRequest, listener);
        }

        //每天广告的次数
        dailyShowCount.set(todayShowCount() + 1);
        // The key is the prefix plus today's slash-formatted date, so each day has its own counter
        // and a new day starts from 0. Example: stored 2 is read, and 3 is written under today's
        // key.
        PreferenceUtils.putInt("TABLE_DAILY_" + DateFormatUtils.formatSlashDate(System.currentTimeMillis()), dailyShowCount.get());
    }

    //当天的展示次数，跨天后从新一天的记录读起
    private int todayShowCount() {
        // Overwrites dailyShowCount on each call, so the caller and later log lines see the stored
        // value. A missing key gives 0.
        dailyShowCount.set(PreferenceUtils.getInt("TABLE_DAILY_" + DateFormatUtils.formatSlashDate(System.currentTimeMillis()), 0));
        return dailyShowCount.get();
    }
}
