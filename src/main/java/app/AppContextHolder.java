/*
 * Sets up the app process. It stores the instance behind three static getters, initializes the
 * utility library and crash handler, registers the route library's own group, starts the router,
 * maps each route path to an Activity, and listens to activity lifecycles. The started and stopped
 * callbacks count visible activities. The moment that count falls to zero marks the app as
 * backgrounded, and the next start from zero decides whether HotSplashActivity opens. The
 * agreement flag is kept in preferences under "sp_key_agreement".
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.dorromex.weather.module.about.AboutActivity;
import com.dorromex.weather.module.home.H5Activity;
import com.dorromex.weather.module.living.detail.LivingDetailActivity;
import com.dorromex.weather.module.warning.detail.WarningDetailActivity;
import com.fennovel.kmwnl.home.MainActivity;
import com.fennovel.kmwnl.module.almanac.AlmanacYiJiDetailActivity;
import com.fennovel.kmwnl.module.almanac.AlmanacYiJiHourActivity;
import com.fennovel.kmwnl.module.calendar.schedule.RemindListActivity;
import com.fennovel.kmwnl.module.constellation.ConstellationActivity;
import com.fennovel.kmwnl.splash.HotSplashActivity;
import com.fennovel.kmwnl.splash.SplashActivity;
import com.icecream.adshell.http.AdBean;

import app.home.HomeTabAdManager;
import app.util2.CrashHandler;
import app.util2.PreferenceUtils;

/**
 * The Application: holds the app instance for the static helpers, sets up the libraries and the
 * routes, and, once the agreement was given, opens the hot splash when the app comes back after the
 * interval of HomeTabAdManager's place.
 */
public class AppContextHolder extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate; the static getters return null before the Application has been created.
     */
    private static AppContextHolder instance;

    /**
     * Activities started and not yet stopped; zero means none is visible.
     */
    private int startedCount;
    /**
     * Milliseconds at which the count last fell to zero. It stays 0 until the app first goes to
     * the background, so a cold start never opens the hot splash.
     */
    private long backgroundTime;

    public static AppContextHolder getInstance() {
        return instance;
    }

    public static AppContextHolder getContext() {
        return instance;
    }

    public static Application getApplication() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so anything later in onCreate that calls the static getters gets this
        // object.
        instance = this;
        Utils.init(this);
        CrashHandler.INSTANCE.install();
        try {
            // The library's own route group (its interceptor service), which its dex scan finds only in an apk.
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The routes below are added after init, through the initialized ARouter instance.
        ARouter.init(this);
        addRoute("/wnl/splash", SplashActivity.class);
        addRoute("/wnl/hotSplash", HotSplashActivity.class);
        addRoute("/wnl/homepage", MainActivity.class);
        addRoute("/wnl/yiJiDetail", AlmanacYiJiDetailActivity.class);
        addRoute("/wnl/yiJiHour", AlmanacYiJiHourActivity.class);
        addRoute("/wnl/remindList", RemindListActivity.class);
        addRoute("/wnl/constellation", ConstellationActivity.class);
        addRoute("/weather/living/Detail", LivingDetailActivity.class);
        addRoute("/weather/Warning/Detail", WarningDetailActivity.class);
        addRoute("/weather/about", AboutActivity.class);
        addRoute("/base/h5", H5Activity.class);
        registerActivityLifecycleCallbacks(this);
    }

    /**
     * The group is the first path segment. "/wnl/splash" splits into "", "wnl" and "splash", so
     * its group is "wnl". A path without a leading slash would take its second segment instead.
     * Each call registers a group loader that puts just this one route.
     */
    private static void addRoute(String path, Class<?> target) {
        String group = path.split("/")[1];
        ARouter.getInstance().addRouteGroup(atlas -> atlas.put(path,
                RouteMeta.build(RouteType.ACTIVITY, target, path, group, -1, Integer.MIN_VALUE)));
    }

    /**
     * Reads the UMENG_CHANNEL meta-data entry, which gives "" when the entry is missing. Any
     * exception, including the one from a missing meta-data bundle, also gives "".
     */
    public String getChannel() {
        try {
            return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL", "");
        } catch (Exception e) {
            return "";
        }
    }

    public String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    public int getVersionCode() {
        return AppUtils.getAppVersionCode();
    }

    /**
     * A fresh install has no stored value, so the default true applies until markAgreed stores
     * false.
     */
    public boolean needsAgreement() {
        return PreferenceUtils.getBoolean("sp_key_agreement", true);
    }

    public boolean isAgreed() {
        return !needsAgreement();
    }

    public void markAgreed() {
        PreferenceUtils.putBoolean("sp_key_agreement", false);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so this branch runs only on the first start
        // after all activities stopped. The backgroundTime > 0 check excludes the cold start.
        if (startedCount++ == 0 && backgroundTime > 0 && isAgreed()) {
            AdBean.AdPlace place = HomeTabAdManager.getInstance().adPlace;
            // The interval is in seconds. With 30, a return after 30000 ms or more opens the hot
            // splash, while a return after 29 s does not. An interval of 0 or less turns this off.
            // The splash is started over the activity now starting.
            if (place != null && place.getIntervalTime() > 0
                    && System.currentTimeMillis() - backgroundTime >= place.getIntervalTime() * 1000L) {
                activity.startActivity(new Intent(activity, HotSplashActivity.class));
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The pre-decrement makes the stop of the last visible activity record the time.
        if (--startedCount == 0) {
            backgroundTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
