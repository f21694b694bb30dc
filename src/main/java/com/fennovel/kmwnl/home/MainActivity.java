/*
 * Hosts the home screen: a bottom tab bar whose selections switch fragments through
 * HomeTabPresenter, and a full-width city drawer backed by MenuCityAdapter and SelectedCityStore.
 * onCreate wires the views, loads the tabs, builds the drawer and subscribes to EventHub events.
 * It may also forward a schedule id from the launch intent to BroadcastActivity. The presenter
 * answers through the HomeTabView callbacks for tabs, city list, weather refresh and drawer lock.
 * EventHub events for labels, drawer toggles, city changes and weather updates drive tab
 * selection, the drawer and city list reloads. Back presses close the drawer first and otherwise
 * ask for exit confirmation.
 */
package com.fennovel.kmwnl.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import app.prefs.PrefsManager;
import app.guide.GuideDialog;
import app.model.LabelPosition;
import app.home.HomeTabAdManager;
import app.home.HomeTabPresenter;
import app.home.HomeTabView;
import app.report.ReportInfo;
import app.util2.FloatAdWindow;
import app.analytics.event.type.EventType;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.fennovel.kmwnl.bean.GuideBean;
import com.fennovel.kmwnl.module.almanac.AlmanacNewTabFragment;
import com.fennovel.kmwnl.module.calendar.schedule.BroadcastActivity;
import com.qiguan.qifwnl.R;
import app.AppContextHolder;
import shared.base.core.display.ScreenUtils;
import com.shared.baselib.ui.helper.ActivityHelper;
import app.base.common.device.DeviceInfo;
import app.common.base.util.EventHub;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import app.base.service.analytics.Analytics;
import com.shared.weather.module.city.store.SelectedCityStore;
import app.common.weather.module.city.store.bean.CityInfo;
import com.shared.weather.module.event.CityChangeEvent;
import com.shared.weather.module.event.DrawerEvent;
import com.shared.weather.module.event.WeatherUpdateEvent;
import app.common.weather.module.home.citylist.item.CityListItem;
import app.util2.PreferenceUtils;
import com.shared.weather.widget.dialog.ExitDialog;
import com.dorromex.baselib.base.mvp.BaseMVPActivity;
import com.dorromex.weather.module.home.adapter.MenuCityAdapter;
import com.dorromex.weather.module.home.bean.BottomTabItem;
import com.dorromex.weather.module.weather.WeatherTabFragment;
import com.dorromex.weather.weight.BottomNavigationViewEx;

import io.reactivex.rxjava3.functions.Consumer;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

@Route(path = "/wnl/homepage")
public class MainActivity extends BaseMVPActivity<HomeTabPresenter> implements HomeTabView {

    /**
     * Kept so that a back press while the dialog is already showing does not stack a second one;
     * otherwise it is replaced with a fresh dialog.
     */
    public ExitDialog exitDialog;
    public GuideDialog guideDialog;

    public View slidingMenu;
    public RecyclerView menuRecycler;

    public BottomNavigationViewEx bottomNavigation;

    public MenuCityAdapter menuAdapter;

    public ImageView closeImage;


    public RelativeLayout searchLayout;

    public TextView editButton;
    public DrawerLayout drawerLayout;

    /**
     * True until the first tab selection is handled, so that first selection loads its fragment
     * without trying the tab interstitial ad; every later selection tries it.
     */
    public boolean tabSwitchSuppressed = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        PrefsManager.getInstance().clearWeatherXmsdkShow();

        // Optional JSON carrying schedule_id and schedule_type; whether it is present also decides
        // below whether the guide dialog is tried.
        String json = getIntent().getStringExtra("intent_extra");
        // 初始化浮窗并尝试展示
        FloatAdWindow.Companion.getOrCreate(this).tryShow();
        // presenter may be null, so every presenter call in this class is guarded; here the launch
        // intent is handed over before any views are looked up.
        if (presenter != null) {
            presenter.handleJumpIntent(this.getIntent());
        }

        initViews();
        // The guide dialog and launch ad are only tried on a plain launch, not when the intent
        // carries schedule data.
        if (json == null) {
            showPendingGuide();
        }

        try {
            if (null != json) {
                // Both keys must be present as ints, or getInt throws and the catch skips the
                // whole jump; a schedule_id of 0 also means no jump. For example,
                // {"schedule_id":42,"schedule_type":3} starts BroadcastActivity with the strings
                // "42" and "3".
                JSONObject jsonObject = new JSONObject(json);
                int scheduleId = jsonObject.getInt("schedule_id");
                int type = jsonObject.getInt("schedule_type");
                if (0 != scheduleId) {
                    Intent intent = new Intent();
                    intent.putExtra("schedule_id", "" + scheduleId);
                    intent.putExtra("schedule_type", "" + type);
                    intent.setClass(this, BroadcastActivity.class);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Order matters: initDrawer needs menuRecycler and drawerLayout, and registerEvents needs
        // closeImage, searchLayout, editButton and drawerLayout, all set in initViews.
        loadData();
        initDrawer();
        registerEvents();
        ActivityHelper.init(this, 0);

        ReportInfo.reportUser();
    }

    @Override
    public void onDestroy() {
        // The float window is released before super.onDestroy, while the EventHub subscriptions
        // made in registerEvents are dropped after it.
        FloatAdWindow.Companion.getOrCreate(this).release();
        super.onDestroy();
        EventHub.getInstance().unregister(this);
    }

    @Override
    public int getContainerId() {
        return R.id.frame_main;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // json is parsed even when absent. A missing or malformed extra throws inside the try, the
        // catch only prints it, and the rest of the method still runs.
        String openCallback = intent.getStringExtra("Notification");
        String json = intent.getStringExtra("intent_extra");
        try {
            JSONObject jsonObject = new JSONObject(json);
            int scheduleId = jsonObject.getInt("schedule_id");
            int type = jsonObject.getInt("schedule_type");
            if (0 != scheduleId) {
                Intent broadcastIntent = new Intent();
                broadcastIntent.putExtra("schedule_id", "" + scheduleId);
                broadcastIntent.putExtra("schedule_type", "" + type);
                broadcastIntent.setClass(this, BroadcastActivity.class);
                startActivity(broadcastIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("onNotifyMessageOpened3", json + "---------");
        // A Notification extra of "yunshi" posts a LabelPosition for the constellation tab, which
        // the subscriber in registerEvents turns into a tab selection.
        if (openCallback != null && openCallback.equals("yunshi")) {
            EventHub.getInstance().post(new LabelPosition("tab_constellation"));
        }
        // Any open city drawer is closed before the presenter handles the new intent.
        closeDrawer();
        if (presenter != null) {
            presenter.handleJumpIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases every Jzvd video player whenever the activity is paused.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.onEvent(EventType.V_SHOW_MAIN);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public HomeTabPresenter createPresenter() {
        return new HomeTabPresenter();
    }

    @Override
    public void showBottomTabs(List<BottomTabItem> items) {
        // The listener is set before setUpWith, so any selection made while the tabs are being set
        // up already reaches it. Each selection switches to the fragment for the item's URL.
        bottomNavigation.setOnBottomNavigationItemSelectedListener(new BottomNavigationViewEx.OnBottomNavigationItemSelectedListener() {
            @Override
            public void onItemSelected(BottomTabItem item, int position) {
                Log.e("MainActivity", "执行onItemSelected：" + item.getUrl());
                loadFragment(item.getUrl());

                // Only the first selection skips the interstitial: the flag is cleared here and
                // never set back to true in this class.
                if (tabSwitchSuppressed) {
                    tabSwitchSuppressed = false;
                } else {
                    HomeTabAdManager.getInstance().tryShowTabInterstitial(item, MainActivity.this);
                }
            }
        });
        bottomNavigation.setUpWith(items);

    }

    @Override
    public void refreshWeather() {
        // menuAdapter is created in initDrawer; until then, refresh and city list calls from the
        // presenter are ignored.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCityList(List<CityListItem> items) {
        if (menuAdapter != null) {
            menuAdapter.setData(items);
        }
    }

    public final void initViews() {
        bottomNavigation = findViewById(R.id.bottom_navigation_main);
        String myAppName = DeviceInfo.getPackageName(AppContextHolder.getContext());
        // Two specific package names get the shape_tab_bj background on the bottom bar; any other
        // package keeps the layout's own background.
        if (myAppName.equals("com.qiguan.qifwnl") || myAppName.equals("com.baige.fivefwnl")) {
            bottomNavigation.setBackgroundResource(R.drawable.shape_tab_bj);
        }
        slidingMenu = findViewById(R.id.rel_sliding_menu);
        drawerLayout = findViewById(R.id.drawer_layout_home);
        menuRecycler = findViewById(R.id.recycler_menu_city);

        closeImage = findViewById(R.id.img_close);
        searchLayout = findViewById(R.id.rel_search);
        editButton = findViewById(R.id.tv_edit);
    }

    public final void loadFragment(String url) {
        if (presenter != null) {
            // Fragment switching is delegated to the presenter, together with this activity's
            // support FragmentManager.
            presenter.switchTab(getSupportFragmentManager(), url);
        }
    }

    public final void loadData() {
        if (presenter != null) {
            presenter.loadBottomTabs();
        }
    }

    public final void initDrawer() {
        // This listener only updates the status bar font. A second drawer listener added in
        // registerEvents reloads weather on open and leaves edit mode on close, and both listeners
        // fire.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                updateStatusBarFont(true);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                updateStatusBarFont(false);
            }
        });
        menuAdapter = new MenuCityAdapter();
        // The delete button refuses to remove the last city: with a list of one, or a null list, a
        // toast is shown and nothing is removed. With two cities, one delete succeeds and the next
        // is refused.
        menuAdapter.setOnViewClickListener((view, data, position) -> {
            if (view.getId() == R.id.tv_weather_delete) {
                List<CityInfo> cities = SelectedCityStore.getInstance().getCityList();
                if (cities == null || cities.size() <= 1) {
                    ToastUtils.showShort("至少要保留一个城市");
                    return;
                }
                if (data != null) {
                    // Removal goes through SelectedCityStore only; the adapter's rows are not
                    // changed directly here.
                    SelectedCityStore.getInstance().removeCity(data.getCity());
                    Analytics.onEvent(EventType.V_LOCATION_DELETE_CLICK);
                }
            }

        });
        // Tapping a row makes that city current through selectCity.
        menuAdapter.setOnItemClickListener((data, position) -> selectCity(data, position));
        menuRecycler.setLayoutManager(new LinearLayoutManager(this));
        menuRecycler.setAdapter(menuAdapter);

        // The drawer panel is stretched to the full screen width. If it has no layout params yet,
        // START-gravity DrawerLayout params are created so the width can still be set.
        if (slidingMenu != null) {
            ViewGroup.LayoutParams params = slidingMenu.getLayoutParams();
            if (params == null) {
                params = new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((DrawerLayout.LayoutParams) params).gravity = Gravity.START;
            }
            params.width = ScreenUtils.getScreenWidth(AppContextHolder.getContext());
            slidingMenu.setLayoutParams(params);
        }
        // Loads the city rows only after the adapter exists, so that showCityList has something to
        // fill.
        if (presenter != null) {
            presenter.loadCityList();
        }

    }

    public final void showPendingGuide() {
        // The launch ad is only tried when no guide dialog was shown, so the two never appear
        // together at startup.
        if (showGuideDialog()) {
            HomeTabAdManager.getInstance().tryShowLaunchAd(this);
        }
    }

    public final boolean showGuideDialog() {
        // Returns false when the guide dialog was shown, and true when there was nothing to show:
        // an empty SP_MAIN_GUIDE value, JSON that parses to null, or a bean without an image URL.
        String json = PreferenceUtils.getString("SP_MAIN_GUIDE", "");
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<GuideBean>() {
            }.getType();
            GuideBean bean = GsonUtils.fromJson(json, type);
            if (bean != null && !TextUtils.isEmpty(bean.getImageUrl())) {
                guideDialog = new GuideDialog(MainActivity.this, bean, new GuideDialog.GuideListener() {
                    @Override
                    public void onTabSelected(int type, String tabUrl) {
                        // Guide type 0 treats tabUrl as an ARouter route URI; any other type
                        // treats it as a bottom tab key to select.
                        if (type == 0) {
                            Uri uri = Uri.parse(tabUrl);
                            ARouter.getInstance().build(uri).navigation();
                        } else {
                            if (null != bottomNavigation) {
                                bottomNavigation.selectTab(tabUrl);
                            }
                        }
                    }
                });
                guideDialog.show();
                return false;
            }
        }
        return true;
    }


    /* 打开菜单 */
    public final void openDrawer() {
        // Both drawer helpers check the current state first, so repeated open or close requests do
        // nothing.
        if (!drawerLayout.isDrawerOpen(slidingMenu)) {
            drawerLayout.openDrawer(slidingMenu);
        }
    }

    /* 关闭菜单 */
    public final void closeDrawer() {
        if (drawerLayout.isDrawerOpen(slidingMenu)) {
            drawerLayout.closeDrawer(slidingMenu);
        }
    }

    private void selectCity(CityListItem data, int position) {
        // Rows without a city are ignored. Otherwise the city id becomes current, a
        // CityChangeEvent with argument 1 is posted, and the drawer closes.
        if (data == null || data.getCity() == null) {
            return;
        }
        SelectedCityStore.getInstance().switchCity(data.getCity().getCityId());
        EventHub.getInstance().post(new CityChangeEvent(1));
        closeDrawer();
    }

    /**
     * Request code 0 is the drawer's location row: once granted, the device's last known location,
     * or else its next network location, is added as the located city and its weather is fetched.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, so the first requested permission decides the
        // outcome.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                addLocatedCity(location);
            } else {
                // With no cached network fix, one network update is requested. The null Looper
                // makes the callback arrive on the calling thread's looper.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, new LocationListener() {
                    @Override
                    public void onLocationChanged(@NonNull Location location) {
                        addLocatedCity(location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(@NonNull String provider) {
                    }

                    @Override
                    public void onProviderDisabled(@NonNull String provider) {
                    }
                }, null);
            }
        }
    }

    private void addLocatedCity(Location location) {
        // The located city is added by its coordinates alone, then the presenter's loadCityWeather
        // is asked to fetch weather.
        SelectedCityStore.getInstance().addCity(new CityInfo(location.getLatitude(), location.getLongitude()));
        if (presenter != null) {
            presenter.loadCityWeather();
        }
    }

    public final void registerEvents() {
        EventHub.getInstance().subscribe(this, LabelPosition.class, new Consumer<LabelPosition>() {
            @Override
            public void accept(LabelPosition labelPosition) throws Throwable {
                // Events without a title are ignored. Any position other than -1 also sets
                // AlmanacNewTabFragment.constellationSelected, which becomes true only for
                // position 1.
                if (labelPosition != null && !TextUtils.isEmpty(labelPosition.title)) {
                    if (labelPosition.getPosition() != -1) {
                        AlmanacNewTabFragment.constellationSelected = labelPosition.getPosition() == 1;
                    }
                    // A title that names an existing tab is selected directly. Otherwise position
                    // 0 falls back to tab_almanac, 1 to tab_constellation, and anything else
                    // selects nothing.
                    if (bottomNavigation.hasTab(labelPosition.title)) {
                        bottomNavigation.selectTab(labelPosition.title);
                    } else {
                        switch (labelPosition.getPosition()) {
                            case 0:
                                bottomNavigation.selectTab("tab_almanac");
                                break;
                            case 1:
                                bottomNavigation.selectTab("tab_constellation");
                                break;
                        }
                    }
                }
            }
        });

        // Drawer, city-change and weather events are handled by the private methods below until
        // onDestroy unregisters this activity.
        EventHub.getInstance().subscribe(this, DrawerEvent.class, this::handleDrawerEvent);
        EventHub.getInstance().subscribe(this, CityChangeEvent.class, this::onCityListChanged);
        EventHub.getInstance().subscribe(this, WeatherUpdateEvent.class, this::onWeatherUpdated);

        closeImage.setOnClickListener(this::onCloseDrawerClick);

        searchLayout.setOnClickListener(view -> SelectedCityStore.getInstance().startSearch());

        editButton.setOnClickListener(this::onEditClick);


        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                if (presenter != null) {
                    presenter.loadCityWeather();
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Closing the drawer always leaves edit mode and resets the button label, so the
                // drawer reopens in normal mode.
                if (menuAdapter != null) {
                    menuAdapter.exitEditMode();
                    editButton.setText(menuAdapter.isEditMode() ? "完成" : "编辑");
                }

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    private void handleDrawerEvent(DrawerEvent event) throws Throwable {
        if (event == null) {
            return;
        }
        // A value of true opens the drawer and false closes it; either does nothing if the drawer
        // is already in that state.
        if (event.open) {
            openDrawer();
        } else {
            closeDrawer();
        }
    }

    private void onCityListChanged(CityChangeEvent event) throws Throwable {
        if (event == null) {
            return;
        }
        // Only additions and removals reload the city list; any other kind of city change leaves
        // the list as it is.
        if (event.isAdded() || event.isRemoved()) {
            if (presenter != null) {
                presenter.loadCityList();
            }
        }
    }

    private void onCloseDrawerClick(View view) {
        closeDrawer();
    }

    private void onEditClick(View view) {
        if (menuAdapter != null) {
            menuAdapter.toggleEditMode();
            // The label reflects the state after toggling, and the analytics event is only sent
            // when entering edit mode, not when leaving it.
            editButton.setText(menuAdapter.isEditMode() ? "完成" : "编辑");
            // 埋点点击编辑事件
            if (menuAdapter.isEditMode()) {
                Analytics.onEvent(EventType.V_LOCATION_EDIT_CLICK);
            }
        }

    }

    private void onWeatherUpdated(WeatherUpdateEvent event) throws Throwable {
        // Any weather update reloads the whole city list, so the drawer rows show the new data.
        if (presenter != null) {
            presenter.loadCityList();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the drawer is open, any key press is consumed and a close DrawerEvent is posted,
        // which handleDrawerEvent turns into closeDrawer.
        if (drawerLayout.isDrawerOpen(slidingMenu)) {
            EventHub.getInstance().post(new DrawerEvent(false));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                // Back opens the exit dialog only if none is showing, and confirming it calls
                // exitActivity, which finishes this activity. Back is always consumed here, so the
                // default back handling never runs.
                if (exitDialog == null || !exitDialog.isShowing()) {
                    exitDialog = new ExitDialog(this);
                    exitDialog.setOnExitListener(this::exitActivity);
                    exitDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitActivity() {
        // 结束首页Activity
        finish();
    }

    public final void updateStatusBarFont(boolean lightBackground) {
        // Dark status bar text is used while the drawer is open, or whenever the weather tab
        // reports that it wants dark text.
        ImmersionBar.with(this).statusBarDarkFont(lightBackground || WeatherTabFragment.getInstance().isStatusBarDarkFont()).init();
    }


    @Override
    public void setDrawerLocked(boolean locked) {
        // Locking pins the drawer closed against user gestures; unlocking lets it be opened and
        // closed normally again.
        drawerLayout.setDrawerLockMode(locked ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
