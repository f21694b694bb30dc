/*
 * Robolectric tests of the home screen, each launched through LaunchHomeJobs.home() and driven by
 * view clicks, EventHub posts, preference values and fields of HomeTabAdManager. Each test then
 * checks presenter.currentFragment, the drawer's lock and open state, the dialogs showing, the
 * intents started and what the test server received. Bottom tabs come from the SP_BOTTOM_TABS
 * preference when it parses and from four defaults otherwise, and the guide dialog comes from
 * SP_MAIN_GUIDE, so tests write these before calling home(). Ad pacing is shared singleton state:
 * LaunchHomeJobs.freshState resets it, and single tests set fields such as lastInterstitialTime or
 * dailyShowCount to reach one case.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dorromex.weather.module.home.H5Activity;
import com.dorromex.weather.module.home.WebFragment;
import com.dorromex.weather.module.weather.WeatherTabFragment;
import com.fennovel.kmwnl.home.MainActivity;
import com.fennovel.kmwnl.module.almanac.AlmanacTabFragment;
import com.fennovel.kmwnl.module.calendar.CalendarTabFragment;
import com.fennovel.kmwnl.module.calendar.schedule.RemindListActivity;
import com.fennovel.kmwnl.module.constellation.ConstellationTabFragment;
import com.qiguan.qifwnl.R;
import com.shared.weather.module.city.search.CitySearchActivity;
import com.shared.weather.module.city.store.SelectedCityStore;
import com.shared.weather.module.event.CityChangeEvent;
import com.shared.weather.module.event.DrawerEvent;
import com.shared.weather.widget.dialog.ExitDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;
import app.common.base.util.EventHub;
import app.common.weather.module.city.store.bean.CityInfo;
import app.guide.GuideDialog;
import app.home.HomeTabAdManager;
import app.model.LabelPosition;
import app.util2.DateFormatUtils;
import app.util2.PreferenceUtils;

/** J4 bottom tabs, J5 guide, J6 city drawer, J7 tab switch by bus, J8 back key, J9 tab interstitials, J10 float ad. */
public class HomeJobsTest extends LaunchHomeJobs {

    /**
     * Index counts from 0 in the shown tab order, stored or default. The run(300) call comes
     * before any caller inspects currentFragment or the drawer.
     */
    private static void tab(MainActivity home, int index) throws InterruptedException {
        home.bottomNavigation.getChildAt(index).performClick();
        run(300);
    }

    /**
     * Only LOCK_MODE_LOCKED_CLOSED on the sliding menu counts as locked. The tests expect this
     * state on every default tab except weather.
     */
    private static boolean drawerLocked(MainActivity home) {
        return home.drawerLayout.getDrawerLockMode(home.slidingMenu) == DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
    }

    /**
     * Every test in this class starts as a user who already agreed. LaunchJobsTest has no such
     * step, so its first SplashActivity launch still shows the agreement dialog.
     */
    @Before
    public void agreedInAnEarlierLaunch() {
        AppContextHolder.getInstance().markAgreed();
    }

    @Test
    public void defaultTabsShowTheirFragmentsReportClicksAndLockTheDrawerExceptOnWeather() throws Exception {
        MainActivity home = home();
        // These are the four defaults in order. The later tab() calls show that index 3 is the
        // weather tab and index 1 is the almanac tab.
        assertEquals(List.of("日历", "黄历", "运势", "天气"), texts(home.bottomNavigation));
        assertTrue(home.presenter.currentFragment instanceof CalendarTabFragment);
        assertTrue(drawerLocked(home));
        tab(home, 3);
        assertTrue(home.presenter.currentFragment instanceof WeatherTabFragment);
        assertTrue(home.presenter.currentFragment.isVisible());
        assertFalse(drawerLocked(home));
        tab(home, 1);
        assertTrue(home.presenter.currentFragment instanceof AlmanacTabFragment);
        assertTrue(drawerLocked(home));
        // Each tab click is reported to the server as an event named after the tab's key. Both
        // clicks must therefore appear in the received text.
        String received = received();
        assertTrue(received, received.contains("V_MAIN_TAB_tab-weather_CLICK") && received.contains("V_MAIN_TAB_tab-almanac_CLICK"));
    }

    @Test
    public void storedTabsAreUsedAndABrokenStoreFallsBackToTheDefaults() throws Exception {
        // A stored list replaces the defaults. An item whose url is a page becomes a WebFragment
        // tab, and a tab_ key maps to a built-in fragment. The first item is the tab selected at
        // launch.
        PreferenceUtils.putString("SP_BOTTOM_TABS", "[{\"title\":\"资讯\",\"titleNoChecked\":\"#A0A0A0\",\"titleChecked\":\"#D03F3F\","
                + "\"url\":\"https://calendar-api.example/h5/news\"},{\"title\":\"日历\",\"titleNoChecked\":\"#A0A0A0\","
                + "\"titleChecked\":\"#D03F3F\",\"url\":\"tab_calendar\"}]");
        MainActivity home = home();
        assertEquals(List.of("资讯", "日历"), texts(home.bottomNavigation));
        assertTrue(home.presenter.currentFragment instanceof WebFragment);

        // Unparseable JSON must not break the launch: this second home() falls back to the four
        // default tabs.
        PreferenceUtils.putString("SP_BOTTOM_TABS", "{broken");
        assertEquals(4, home().bottomNavigation.getChildCount());
    }

    @Test
    public void calculateTabListsTheServersItemsAndATapOpensItsPage() throws Exception {
        // A single tab_calculate tab is the current fragment at launch. Its view is a list whose
        // two items are those the test server serves.
        PreferenceUtils.putString("SP_BOTTOM_TABS", "[{\"title\":\"计算\",\"titleNoChecked\":\"#A0A0A0\",\"titleChecked\":\"#D03F3F\",\"url\":\"tab_calculate\"}]");
        ViewGroup list = (ViewGroup) home().presenter.currentFragment.getView();
        assertEquals(List.of("八字测算", "姓名测试"), texts(list));
        // A tap on the second item starts H5Activity with that item's page in the url extra.
        list.getChildAt(1).performClick();
        List<Intent> intents = started();
        // started() drains every intent started since its previous call, so the last one is the
        // intent from this tap.
        Intent page = intents.get(intents.size() - 1);
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://calendar-api.example/h5/name", page.getStringExtra("url"));
    }

    /**
     * Type 0 is a static image guide. Its path is filled in by String.format, and the image is a
     * bundled asset.
     */
    private static final String GUIDE = "{\"type\":0,\"imageUrl\":\"file:///android_asset/icon/ic_tab_constellation_1.png\",\"path\":\"%s\"}";

    @Test
    public void storedGuideOpensInsteadOfTheLaunchAdAndItsTapSelectsTheTab() throws Exception {
        PreferenceUtils.putString("SP_MAIN_GUIDE", String.format(GUIDE, "tab_constellation"));
        MainActivity home = home();
        List<Dialog> dialogs = showing();
        // With a stored guide, the guide is the only dialog at launch, so no launch ad dialog
        // shows beside it.
        assertEquals(1, dialogs.size());
        GuideDialog guide = (GuideDialog) dialogs.get(0);
        // A tap on the image dismisses the guide. For a tab_ path it also selects that tab and
        // reports MAIN_GUIDE_CLICK.
        guide.findViewById(R.id.image_view).performClick();
        run(300);
        assertFalse(guide.isShowing());
        assertTrue(home.presenter.currentFragment instanceof ConstellationTabFragment);
        assertTrue(received().contains("MAIN_GUIDE_CLICK"));
    }

    @Test
    public void guideRoutesAPathAndItsCloseButtonOnlyCloses() throws Exception {
        // A path that is not a tab key is routed to an activity instead, here the remind list.
        PreferenceUtils.putString("SP_MAIN_GUIDE", String.format(GUIDE, "/wnl/remindList"));
        home().guideDialog.findViewById(R.id.image_view).performClick();
        run(300);
        assertEquals(RemindListActivity.class.getName(), startedClass());

        // The animated type plays the animation that the server serves, which shows the close button.
        PreferenceUtils.putString("SP_MAIN_GUIDE", "{\"type\":1,\"imageUrl\":\"" + System.getProperty("app.host.api.example") + "/guide.json\"}");
        // This second launch reads the type 1 guide just stored, so it gets a new guideDialog.
        MainActivity home = home();
        LottieAnimationView animation = home.guideDialog.findViewById(R.id.animation_view);
        View close = home.guideDialog.findViewById(R.id.close_button);
        // Polls up to 30 times at 100 ms each, about 3 s in all, and stops as soon as the close
        // button is shown.
        for (int i = 0; i < 30 && !close.isShown(); i++) run(100);
        // Robolectric plays a looping animation once: it ran to its last frame, and its start showed the close button.
        assertTrue(close.isShown());
        // The float overload allows a difference of 1, so the current frame must lie within one
        // frame of the maximum.
        assertEquals(animation.getMaxFrame(), animation.getFrame(), 1f);
        close.performClick();
        run(300);
        assertFalse(home.guideDialog.isShowing());
        // Closing the guide starts no activity and leaves the default calendar tab selected.
        assertNull(startedClass());
        assertTrue(home.presenter.currentFragment instanceof CalendarTabFragment);
    }

    /** Runs the drawer's slide as frames drawn on screen would (Robolectric draws none). */
    private static void settle(MainActivity home) throws InterruptedException {
        // Twenty rounds of 50 ms, about 1 s, each followed by computeScroll so the drawer advances
        // its slide. The last run(100) lets the work posted after the slide run.
        for (int i = 0; i < 20; i++) {
            run(50);
            home.drawerLayout.computeScroll();
        }
        run(100);
    }

    /**
     * Only the RecyclerView's current child views are collected, so rows that are not laid out are
     * missing.
     */
    private static List<View> rows(MainActivity home) {
        List<View> rows = new ArrayList<>();
        RecyclerView list = home.menuRecycler;
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * Returns the first row whose tv_city_name text equals city, or null. The located-city tests
     * use assertNull on the null case.
     */
    private static View row(MainActivity home, String city) {
        for (View row : rows(home)) {
            if (city.equals(((TextView) row.findViewById(R.id.tv_city_name)).getText().toString())) return row;
        }
        return null;
    }

    @Test
    public void cityDrawerOpensListsSelectsEditsAndSearches() throws Exception {
        // Two stored cities make the drawer list both, plus the add-city row.
        SelectedCityStore.getInstance().addCity(new CityInfo("101010100", "北京"));
        SelectedCityStore.getInstance().addCity(new CityInfo("101020100", "上海"));
        MainActivity home = home();
        // The launch dialogs are dismissed so that the clicks that follow reach the activity and
        // not a dialog.
        closeDialogs();
        // The drawer is unlocked only on the weather tab, so the switch must come before opening
        // it.
        tab(home, 3);
        List<Object> changes = new ArrayList<>();
        // The list serves as both subscriber key and sink. Each CityChangeEvent posted while
        // subscribed is appended to it.
        EventHub.getInstance().subscribe(changes, CityChangeEvent.class, changes::add);
        // A click on the weather fragment's root view opens the city drawer.
        home.presenter.currentFragment.getView().performClick();
        settle(home);
        assertTrue(home.drawerLayout.isDrawerOpen(home.slidingMenu));
        assertTrue(texts(home.menuRecycler).containsAll(List.of("北京", "上海", "添加城市")));
        // Choosing 上海 makes it the current city, posts exactly one change event and closes the
        // drawer.
        row(home, "上海").performClick();
        settle(home);
        // Unregistering before the asserts keeps the count at the events from this selection
        // alone.
        EventHub.getInstance().unregister(changes);
        assertEquals("101020100", SelectedCityStore.getInstance().getCurrentCity().getCityId());
        assertEquals(1, changes.size());
        assertFalse(home.drawerLayout.isDrawerVisible(home.slidingMenu));

        // A DrawerEvent carrying true opens the drawer with no click on the fragment.
        EventHub.getInstance().post(new DrawerEvent(true));
        settle(home);
        // Edit mode changes the button's label and makes each row's delete view act. The second
        // click restores the label.
        home.editButton.performClick();
        run(300);
        assertEquals("完成", home.editButton.getText().toString());
        row(home, "北京").findViewById(R.id.tv_weather_delete).performClick();
        run(300);
        assertFalse(texts(home.menuRecycler).contains("北京"));
        home.editButton.performClick();
        assertEquals("编辑", home.editButton.getText().toString());
        // The search layout opens CitySearchActivity. startedClass() reports the last intent
        // started since the previous drain.
        home.searchLayout.performClick();
        assertEquals(CitySearchActivity.class.getName(), startedClass());
    }

    @Test
    public void deletingTheLastCityIsRefusedWithAToast() throws Exception {
        SelectedCityStore.getInstance().addCity(new CityInfo("101010100", "北京"));
        MainActivity home = home();
        // Edit mode and deletion work here without switching to the weather tab or opening the
        // drawer first.
        home.editButton.performClick();
        run(300);
        row(home, "北京").findViewById(R.id.tv_weather_delete).performClick();
        // Deleting the only city shows a single toast and leaves the store at one city.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(1, SelectedCityStore.getInstance().getCityList().size());
    }

    /** A user with 北京 whose chosen city is the located one opens the drawer on the weather tab and allows location. */
    private MainActivity grantLocationInTheDrawer(Location lastKnown) throws Exception {
        SelectedCityStore.getInstance().addCity(new CityInfo("101010100", "北京"));
        // The current city is set to the coordinate string that shanghai() also yields, in
        // longitude,latitude order, which is the form the weather request uses.
        SelectedCityStore.getInstance().switchCity("121.47,31.23");
        MainActivity home = home();
        closeDialogs();
        // A non-null location is simulated before the permission prompt, so a last known fix
        // exists. Null leaves none, which covers waiting for a later update.
        if (lastKnown != null) {
            shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(lastKnown);
        }
        tab(home, 3);
        home.presenter.currentFragment.getView().performClick();
        settle(home);
        row(home, "开启定位，显示当前城市").performClick();
        // Robolectric records the permission request without answering it. The test grants the
        // requested permissions and delivers a GRANTED result itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        run(300);
        return home;
    }

    private static Location shanghai() {
        // The network provider fix at latitude 31.23 and longitude 121.47 matches the coordinate
        // string used in grantLocationInTheDrawer.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        return here;
    }

    /** Without reopening the drawer: the located city's row and the weather tab show its fetched weather. */
    private void assertLocatedCityWithWeather(MainActivity home) {
        // The drawer is still open after the grant, and the row that asked for location is gone.
        assertTrue(home.drawerLayout.isDrawerOpen(home.slidingMenu));
        assertNull(row(home, "开启定位，显示当前城市"));
        // The request lists the located city as 121.47,31.23, that is longitude then latitude,
        // with lat and lng given as separate numbers.
        assertTrue(received().contains("/calendar/v1/weather/cityList [{\"location\":\"121.47,31.23\",\"lat\":31.23,\"lng\":121.47}]"));
        String weather = ((TextView) row(home, "当前位置").findViewById(R.id.tv_city_weather)).getText().toString();
        assertTrue(weather, weather.endsWith("°C"));
        // The weather tab shows the located city's label, a space, and the same weather text as
        // the drawer row.
        assertEquals(List.of("当前位置 " + weather), texts(home.presenter.currentFragment.getView()));
    }

    @Test
    public void grantedLocationAddsTheLocatedCityWhoseWeatherTheDrawerAndTabShow() throws Exception {
        MainActivity home = grantLocationInTheDrawer(shanghai());
        // The located city is listed second, after the stored 北京.
        assertEquals(List.of("北京", "当前位置"), texts(home.menuRecycler).subList(0, 2));
        assertLocatedCityWithWeather(home);
    }

    @Test
    public void withoutALastKnownLocationTheCityIsAddedWhenTheLocationComes() throws Exception {
        MainActivity home = grantLocationInTheDrawer(null);
        // With no last known fix, no located row exists until a location arrives.
        assertNull(row(home, "当前位置"));
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(shanghai());
        run(300);
        assertLocatedCityWithWeather(home);
    }

    @Test
    public void labelPositionFromACardSelectsItsTabOrFallsBackByPosition() throws Exception {
        MainActivity home = home();
        // A LabelPosition with a known tab key selects that tab.
        EventHub.getInstance().post(new LabelPosition("tab_weather"));
        run(300);
        assertTrue(home.presenter.currentFragment instanceof WeatherTabFragment);
        // An unknown key falls back to the position. Position 1 gives the constellation tab and
        // position 0 gives the almanac tab, while tab() reaches those at indexes 2 and 1.
        EventHub.getInstance().post(new LabelPosition("no_such_tab").setPosition(1));
        run(300);
        assertTrue(home.presenter.currentFragment instanceof ConstellationTabFragment);
        EventHub.getInstance().post(new LabelPosition("no_such_tab").setPosition(0));
        run(300);
        assertTrue(home.presenter.currentFragment instanceof AlmanacTabFragment);
    }

    /**
     * Sends only the ACTION_DOWN event to onKeyDown and returns whether the activity consumed it.
     */
    private static boolean back(MainActivity home) {
        return home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backShowsOneExitDialogWhoseExitButtonFinishesHome() throws Exception {
        MainActivity home = home();
        closeDialogs();
        // The first back press is consumed and creates exitDialog.
        assertTrue(back(home));
        ExitDialog exit = home.exitDialog;
        // A second back press while the dialog shows opens no second dialog, so exit is the only
        // one showing.
        assertTrue(back(home));
        assertEquals(List.of(exit), showing());
        assertFalse(home.isFinishing());
        // The exit button is reached by child indexes in the dialog's content, so a change to that
        // layout changes the path.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) exit.findViewById(android.R.id.content)).getChildAt(0);
        View exitButton = ((ViewGroup) buttons.getChildAt(1)).getChildAt(1);
        assertEquals("退出", ((TextView) exitButton).getText().toString());
        exitButton.performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backWithTheDrawerOpenClosesTheDrawerFirst() throws Exception {
        MainActivity home = home();
        closeDialogs();
        tab(home, 3);
        EventHub.getInstance().post(new DrawerEvent(true));
        settle(home);
        // With the drawer open, back is consumed to close it, and exitDialog stays null.
        assertTrue(back(home));
        settle(home);
        assertFalse(home.drawerLayout.isDrawerVisible(home.slidingMenu));
        assertNull(home.exitDialog);
    }

    /**
     * Counts dialogs of exactly class Dialog, which leaves out subclasses such as GuideDialog and
     * ExitDialog. Each must be showing and carry the ad label.
     */
    private static int adDialogs() {
        int count = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getClass() == Dialog.class && d.isShowing() && texts(d.getWindow().getDecorView()).contains("广告")) count++;
        }
        return count;
    }

    @Test
    public void launchAndTabInterstitialsArePacedByClicksAndInterval() throws Exception {
        // Of the three stored tabs, only the second and third carry isInterstitial "1", so only
        // clicks on those are paced.
        PreferenceUtils.putString("SP_BOTTOM_TABS", "[{\"title\":\"日历\",\"titleNoChecked\":\"#A0A0A0\",\"titleChecked\":\"#D03F3F\",\"url\":\"tab_calendar\"},"
                + "{\"title\":\"黄历\",\"titleNoChecked\":\"#A0A0A0\",\"titleChecked\":\"#D03F3F\",\"url\":\"tab_almanac\",\"isInterstitial\":\"1\"},"
                + "{\"title\":\"运势\",\"titleNoChecked\":\"#A0A0A0\",\"titleChecked\":\"#D03F3F\",\"url\":\"tab_constellation\",\"isInterstitial\":\"1\"}]");
        MainActivity home = home();
        // The launch ad is itself a plain Dialog with the ad label, so it is counted before the
        // tab clicks.
        assertEquals("launch ad", 1, adDialogs());
        closeDialogs();
        // Setting zero puts the last interstitial far in the past, so at first only the click
        // count gates a show.
        HomeTabAdManager.getInstance().lastInterstitialTime = 0;
        tab(home, 1);
        assertEquals("first click", 0, adDialogs());
        tab(home, 2);
        // The second click on a flagged tab shows the interstitial.
        assertEquals("second click", 1, adDialogs());
        closeDialogs();
        tab(home, 1);
        tab(home, 2);
        // Two more clicks reach the click count again, but the show just made is within the
        // interval, so no ad appears.
        assertEquals("within the interval", 0, adDialogs());
    }

    /**
     * The key holds today's date in slash form, computed once when the class loads.
     */
    private static final String TODAY = "TABLE_DAILY_" + DateFormatUtils.formatSlashDate(System.currentTimeMillis());

    @Test
    public void noLaunchAdOnceTheDailyCountIsReached() throws Exception {
        // Five shows stored under today's key stop the launch ad from showing.
        PreferenceUtils.putInt(TODAY, 5);
        home();
        assertEquals(0, adDialogs());
    }

    @Test
    public void aNewDayCountsItsOwnShows() throws Exception {
        // Yesterday's five shows are still held in memory; nothing is stored under today's key.
        HomeTabAdManager.getInstance().dailyShowCount.set(5);
        // The limit is checked against today's stored key, so the five held in memory do not block
        // the show. The show then writes 1 under TODAY.
        home();
        assertEquals(1, adDialogs());
        assertEquals(1, PreferenceUtils.getInt(TODAY, 0));
    }

    @Test
    public void aHotStartWhileTheLaunchAdLoadsKeepsThatRequest() throws Exception {
        // This launch already shows one launch ad, so today's count is 1 before the calls below.
        MainActivity home = home();
        closeDialogs();
        HomeTabAdManager ads = HomeTabAdManager.getInstance();
        ads.lastBackgroundTime = 0;
        // The launch ad requested again is still loading when the hot start asks. The two requests
        // give one dialog and raise the count to 2, not 3.
        ads.tryShowLaunchAd(home);
        ads.showHotSplashAd();
        run(300);
        assertEquals(1, adDialogs());
        assertEquals(2, PreferenceUtils.getInt(TODAY, 0));
        closeDialogs();
        // After that shared request is done, a new hot start loads and shows its own ad.
        ads.showHotSplashAd();
        run(300);
        assertEquals("the next request still loads", 1, adDialogs());
    }

    @Test
    public void floatAdSlidesInOnceADayAndItsCloseRemovesIt() throws Exception {
        MainActivity home = home();
        closeDialogs();
        // The card is the parent of the view with window_ad_layout_id, found in the window's decor
        // view.
        View card = (View) home.getWindow().getDecorView().findViewById(R.id.window_ad_layout_id).getParent();
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(List.of("广告"), texts(card));
        ((ViewGroup) card).getChildAt(1).performClick();
        run(2000);
        assertNull(card.getParent());

        // A second launch on the same day adds no float ad.
        MainActivity again = home();
        assertNull(again.getWindow().getDecorView().findViewById(R.id.window_ad_layout_id));
    }
}
