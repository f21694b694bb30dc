/*
 * Drives the home screen's tab host and city drawer. It builds the bottom tab list from stored
 * JSON or a built-in default, then creates and caches one fragment per tab key and swaps fragments
 * by hiding one and showing another. It also fetches weather for located cities and routes jump
 * intents to a web page or a URI. Results go back through the HomeTabView held in view. The city,
 * tab and weather calls check view for null before using it, while switchTab reads view directly
 * for the container ID and the drawer lock.
 */
package app.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.fennovel.kmwnl.module.almanac.AlmanacNewTabFragment;
import com.fennovel.kmwnl.module.almanac.AlmanacTabFragment;
import com.fennovel.kmwnl.module.calculate.CalculateFragment;
import com.fennovel.kmwnl.module.calendar.CalendarTabFragment;
import com.fennovel.kmwnl.module.constellation.ConstellationTabFragment;
import com.fennovel.kmwnl.module.shortsVideo.VideoListFragment;
import com.dorromex.baselib.base.BaseFragment;
import com.dorromex.baselib.base.http.BaseResponse;
import com.dorromex.weather.module.home.WebFragment;
import com.dorromex.weather.module.home.bean.BottomTabItem;
import com.dorromex.weather.module.weather.WeatherTabFragment;
import com.dorromex.weather.module.weather.bean.WeatherCityListBean;
import com.dorromex.weather.module.weather.bean.WeatherCityRequest;
import com.google.gson.reflect.TypeToken;

import app.ad.report.AppEventTracker;

import app.AppContextHolder;
import app.common.base.util.EventHub;
import app.base.mvp.BasePresenter;
import app.codec.StringEncoder;
import app.util.JsonUtils;
import app.network.ApiClient;
import com.shared.weather.module.city.store.SelectedCityStore;
import com.shared.weather.module.event.WeatherUpdateEvent;
import app.common.weather.module.city.store.bean.CityInfo;
import app.common.weather.module.home.citylist.item.CityListItem;
import app.common.weather.module.forecast.cache.WeatherCityCache;
import app.util2.PreferenceUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeTabPresenter extends BasePresenter<HomeTabView> {

    /**
     * switchTab hides this fragment before showing another one.
     */
    public Fragment currentFragment;
    /**
     * Created lazily in switchTab, so each tab's fragment is added once and after that is only
     * hidden or shown.
     */
    public Map<String, Fragment> fragmentCache;

    /**
     * Maps a tab key to a new fragment. Any http or https key becomes a web page tab, and the
     * known tab_ keys map to their screens. Any other key returns null, which switchTab treats as
     * nothing to show. fm is only checked for null.
     */
    public final Fragment createFragment(FragmentManager fm, String key) {
        if (fm == null || key == null) {
            return null;
        }

        // URL tab → WebFragment
        if (key.startsWith("http://") || key.startsWith("https://")) {
            return WebFragment.newInstance(key);
        }

        BaseFragment fragment = null;
        switch (key) {
            case "tab_weather":
                fragment = WeatherTabFragment.newInstance();
                break;
            case "tab_constellation":
                fragment = ConstellationTabFragment.newInstance(false);
                break;
            case "tab_almanac":
                fragment = AlmanacTabFragment.newInstance(false);
                break;
            case "tab_almanac_v2":
                fragment = AlmanacNewTabFragment.newInstance();
                break;
            case "tab_calculate":
                fragment = CalculateFragment.INSTANCE.newInstance(false);
                break;
            case "tab_calendar":
                fragment = CalendarTabFragment.newInstance();
                break;
            case "tab_video":
                fragment = VideoListFragment.INSTANCE.newInstance();
                break;
            default:
                break;
        }

        return fragment;
    }

    /**
     * Requests weather only for cities flagged as located; if none are, an empty list is still
     * sent. The JSON list goes through StringEncoder and is sent as one string. A successful
     * response with data is saved to the cache, then a WeatherUpdateEvent is posted and the view
     * is told to refresh. A failed request changes nothing.
     */
    public void loadCityWeather() {
        List<CityInfo> cities = SelectedCityStore.getInstance().getCityList();
        List<WeatherCityRequest> requestList = new ArrayList<>();
        for (CityInfo city : cities) {
            if (city == null || !city.isLocated()) {
                continue;
            }

            WeatherCityRequest request = new WeatherCityRequest();
            request.setLocation(city.getLocation());
            request.setLat(city.getLat());
            request.setLng(city.getLng());
            requestList.add(request);
        }
        String data = StringEncoder.encode(JsonUtils.toJson(requestList));
        //拉取数据
        ApiClient.getInstance().getApiService().getWeatherCityList(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<WeatherCityListBean>>() {
                    // Runs on the main thread because of observeOn; a response without data is
                    // ignored.
                    @Override
                    public void accept(BaseResponse<WeatherCityListBean> response) throws Throwable {
                        if (response != null && response.data != null) {
                            WeatherCityCache.getInstance().save(response.data.getWeatherCityBean());
                            EventHub.getInstance().post(new WeatherUpdateEvent());
                            if (view != null) {
                                view.refreshWeather();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {

                    }
                });
    }

    public final String buildIconUrl(String fileName) {
        return "file:///android_asset/icon/" + fileName + ".png";
    }

    /**
     * Acts only when intent_from is 1000. intent_extra must be a JSON object whose type picks the
     * route: h5 opens the router's /base/h5 page with the url, uri opens the url with ACTION_VIEW
     * after 100 ms, app does nothing, and other types are ignored. Any exception, such as a
     * missing or malformed extra, is caught and printed.
     */
    public void handleJumpIntent(Intent intent) {
        try {
            int intentFrom = intent.getIntExtra("intent_from", 0);
            if (intentFrom == 1000) {
                String intentExtra = intent.getStringExtra("intent_extra");
                JSONObject json = new JSONObject(intentExtra);
                String type = json.optString("type", "");
                String url = json.optString("url", "");
                if (TextUtils.isEmpty(type))
                    return;

                // The type string is first mapped to an index; -1 matches no case below.
                int target = -1;
                switch (type) {
                    case "h5":
                        target = 0;
                        break;
                    case "app":
                        target = 1;
                        break;
                    case "uri":
                        target = 2;
                        break;
                }
                switch (target) {
                    case 0:
                        ARouter.getInstance().build("/base/h5").withString("url", url).navigation();
                        break;
                    case 1:
                        break;
                    case 2:
                        try {
                            // A Handler with no arguments binds to the calling thread's looper,
                            // and the launch runs 100 ms later on that thread.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        // NEW_TASK is needed because the launch uses the
                                        // application context rather than an activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        AppContextHolder.getApplication().startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the tab list saved as JSON under SP_BOTTOM_TABS. If that is missing, unparsable or
     * empty, it falls back to four built-in tabs with keys tab_calendar, tab_almanac,
     * tab_constellation and tab_weather. Each built-in tab has a grey unchecked and red checked
     * title color, and asset icons with suffix _2 unchecked and _1 checked. Each item's url is the
     * key that switchTab later uses.
     */
    public void loadBottomTabs() {
        String data = PreferenceUtils.getString("SP_BOTTOM_TABS");
        List<BottomTabItem> list = null;

        if (!TextUtils.isEmpty(data)) {
            try {
                // A parse error leaves list null, which triggers the default below.
                list = GsonUtils.fromJson(data, new TypeToken<List<BottomTabItem>>() {
                }.getType());
            } catch (Exception e) {

            }
        }

        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            //日历
            BottomTabItem item = new BottomTabItem();
            item.setTitle("日历");
            item.setTitleNoChecked("#A0A0A0");
            item.setTitleChecked("#D03F3F");
            item.setIconNoChecked(buildIconUrl("ic_tab_calendar_2"));
            item.setIconChecked(buildIconUrl("ic_tab_calendar_1"));
            item.setUrl("tab_calendar");
            list.add(item);

            //黄历
            item = new BottomTabItem();
            item.setTitle("黄历");
            item.setTitleNoChecked("#A0A0A0");
            item.setTitleChecked("#D03F3F");
            item.setIconNoChecked(buildIconUrl("ic_tab_almanac_2"));
            item.setIconChecked(buildIconUrl("ic_tab_almanac_1"));
            item.setUrl("tab_almanac");
            list.add(item);

            //运势
            item = new BottomTabItem();
            item.setTitle("运势");
            item.setTitleNoChecked("#A0A0A0");
            item.setTitleChecked("#D03F3F");
            item.setUrl("tab_constellation");
            item.setIconNoChecked(buildIconUrl("ic_tab_constellation_2"));
            item.setIconChecked(buildIconUrl("ic_tab_constellation_1"));
            list.add(item);

            //天气
            item = new BottomTabItem();
            item.setTitle("天气");
            item.setTitleNoChecked("#A0A0A0");
            item.setTitleChecked("#D03F3F");
            item.setIconNoChecked(buildIconUrl("ic_tab_weather_2"));
            item.setIconChecked(buildIconUrl("ic_tab_weather_1"));
            item.setUrl("tab_weather");
            list.add(item);
        }

        if (view != null) {
            view.showBottomTabs(list);
        }
    }

    /**
     * Builds the drawer rows: a type 3 row first when location permission is missing, then a type
     * 1 row per selected city, then a closing type 2 row. Example: two cities and no permission
     * give rows 3, 1, 1, 2. With no cities it returns without touching the view.
     */
    public void loadCityList() {
        List<CityInfo> cities = SelectedCityStore.getInstance().getCityList();
        if (CollectionUtils.isEmpty(cities)) {
            return;
        }

        List<CityListItem> list = new ArrayList<>();
        if (!SelectedCityStore.getInstance().hasLocationPermission()) {
            list.add(new CityListItem(3));
        }

        for (CityInfo city : cities) {
            CityListItem item = new CityListItem();
            item.setType(1);
            item.setCity(city);
            list.add(item);
        }

        //添加item
        list.add(new CityListItem(2));

        if (view != null) {
            view.showCityList(list);
        }
    }

    /**
     * Null urls are not reported.
     */
    public final void reportTabSwitch(String url) {
        if (url == null) {
            return;
        }

        AppEventTracker.INSTANCE.reportMainTabClick(url);
    }

    /**
     * Creates and adds the fragment for url on first use and caches it by url. Only when the
     * target differs from the current fragment does it set the drawer lock, hide the current
     * fragment, show the target, commit and report the tab. Selecting the current tab again, or an
     * unknown key, changes nothing on screen.
     */
    public void switchTab(FragmentManager fm, String url) {
        Log.e("TAG","执行switchTab:" + url);
        if (fm == null) {
            return;
        }


        if (fragmentCache == null) {
            fragmentCache = new HashMap<>();
        }

        FragmentTransaction transaction = fm.beginTransaction();

        Fragment fragment = fragmentCache.get(url);
        if (fragment == null) {
            fragment = createFragment(fm, url);
            if (fragment != null) {
                // Added in the same transaction that shows it below, so the add and the show
                // commit together.
                transaction.add(view.getContainerId(), fragment);
                fragmentCache.put(url, fragment);
            }
        }

        if (fragment != null && currentFragment != fragment) {
            if ("tab_weather".equals(url)) {
                // The drawer is unlocked only on the weather tab and locked on every other tab.
                view.setDrawerLocked(false);
            } else {
                view.setDrawerLocked(true);
            }

            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            if (fragment != null) {
                currentFragment = fragment;
                transaction.show(fragment);
                // commitAllowingStateLoss lets the switch go through even after the host state was
                // saved, though that saved state may then miss the change.
                transaction.commitAllowingStateLoss();
            }

            reportTabSwitch(url);
        }
    }
}
