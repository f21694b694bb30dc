/*
 * Checks that each ad adapter, chosen from an ad source by its adSource name, sends its show,
 * click, close and error callbacks to one BaseAdListener, which records them as text in the heard
 * list. Every test starts from agreed(), which clears cached preferences, marks the user as agreed
 * and builds a new Activity for the adapters to use. Interstitials are driven by loading them,
 * then tapping and dismissing the latest dialog. The loader's reports to the local server are read
 * back either after a UUID-shaped pass or through a regex over all received bodies.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fennovel.kmwnl.home.MainActivity;
import com.google.gson.Gson;
import com.icecream.adshell.http.AdBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ad.interstitial.AdapterFactory;
import adsdk.core.AdPlatform;
import adsdk.core.AdType;
import app.AppContextHolder;
import app.ad.loader.AdLoader;
import app.ad.sdk.manager.AdManager;
import app.home.HomeTabAdManager;
import app.shell.ad.adapter.AdAdapter;
import app.util2.BaseAdListener;
import app.util2.PreferenceUtils;
import lib.app.calendar.widget.SplashAd;
import shared.adsdk.core.model.AdRequest;
import server.ApiServer;

/** J38: the ad adapters, picked by each place's source, with their callbacks reaching the shell's listener. */
public class AdAdapterJobsTest extends LaunchHomeJobs {
    private Activity activity;
    /**
     * Each entry is the callback kind and the platform, in arrival order; the assertions compare
     * the whole list, so an extra or reordered callback fails the test.
     */
    private final List<String> heard = new ArrayList<>();

    /** Hears the shell's callbacks as the app's listeners do (BaseAdListener reports START and FINISH). */
    private final BaseAdListener listener = new BaseAdListener(AdType.INTERSTITIAL) {
        @Override
        public void onAdShow(AdPlatform platform) {
            // The platform appears through the enum's string form, such as GDT, BAIDU, TT or KS.
            heard.add("show " + platform);
        }

        @Override
        public void onAdClick(AdPlatform platform) {
            heard.add("click " + platform);
        }

        @Override
        public void onAdClose(AdPlatform platform) {
            heard.add("close " + platform);
        }

        @Override
        public void onAdError(AdPlatform platform, String placeId, String codeId, String msg, boolean isTimeout) {
            // Only the platform and message are kept, so error assertions ignore placeId, codeId
            // and isTimeout.
            heard.add("error " + platform + " " + msg);
        }
    };

    @Before
    public void agreed() {
        // Clearing the cache undoes the agreement key that interstitialErrorsReachTheShell
        // removes, so no test sees another test's preferences.
        PreferenceUtils.preferencesCache.clear();
        // With the agreement in place, requests reach the SDKs; after it is removed, requests fail
        // with the not-initialised message.
        AppContextHolder.getInstance().markAgreed();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static AdBean.AdSource source(String json) {
        // The sources are written with unquoted keys and single quotes, such as
        // {adSource:'baidu',codeId:'7310009'}, which Gson's fromJson(String) accepts.
        return new Gson().fromJson(json, AdBean.AdSource.class);
    }

    private static void tapAndClose(Dialog ad) throws InterruptedException {
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
        // The run gives the close callback time to arrive before the caller asserts.
        run(100);
    }

    @Test
    public void interstitialPlacesShowThroughTheirSourcesAdapter() throws Exception {
        // The two places are served by different sources, first GDT and then BAIDU, as the
        // expected list shows.
        for (String place : new String[]{"10020table8W", "10020table2F"}) {
            new AdLoader().load(activity, new AdRequest.Builder().setPlaceId(place).setAdType(AdType.INTERSTITIAL).build(), listener);
            run(100);
            tapAndClose(ShadowDialog.getLatestDialog());
        }
        assertEquals(List.of("show GDT", "click GDT", "close GDT", "show BAIDU", "click BAIDU", "close BAIDU"), heard);
        // Polls up to 50 times until at least four uploads have arrived, because reports are sent
        // asynchronously.
        for (int i = 0; i < 50 && server.received().size() < 4; i++) run(100);
        // Each request is reported as START, and its end as FINISH with the source that served it.
        List<String> bodies = new ArrayList<>();
        // Any 36-character run of hex digits and dashes (the shape of a UUID) becomes ID, so
        // bodies match whatever ids were generated.
        for (ApiServer.Received r : server.received()) bodies.add(r.body.replaceAll("[0-9a-f-]{36}", "ID"));
        assertEquals(4, bodies.size());
        for (String body : new String[]{"\"ID_INTERSTITIAL\":\"START\"", "\"gdt_ID_FINISH_SUCCESS\"", "\"baidu_ID_FINISH_SUCCESS\""}) {
            assertTrue(bodies.toString(), bodies.stream().anyMatch(b -> b.contains(body)));
        }
    }

    @Test
    public void factoryPicksTheAdapterBySourceName() throws Exception {
        AdapterFactory factory = new AdapterFactory();
        // An interstitial needs no container, so null and zero sizes are passed.
        factory.createAdapter(source("{adSource:'baidu',codeId:'7310009'}")).request(activity, "p", null, 0, 0, listener);
        run(100);
        tapAndClose(ShadowDialog.getLatestDialog());
        assertEquals(List.of("show BAIDU", "click BAIDU", "close BAIDU"), heard);
        // The uppercase 'GDT' gives no adapter, although 'gdt' does in
        // interstitialErrorsReachTheShell; a source without a name and a null source also give
        // null.
        assertNull(factory.createAdapter(source("{adSource:'GDT'}")));
        assertNull(factory.createAdapter(source("{}")));
        assertNull(factory.createAdapter(null));
    }

    @Test
    public void tabSwitchShowsTheInterstitialOfEachSource() throws Exception {
        // The second tab, the almanac, has isInterstitial set to "1", so switching to it can show
        // an interstitial.
        PreferenceUtils.putString("SP_BOTTOM_TABS", "[{\"title\":\"日历\",\"titleNoChecked\":\"#A0A0A0\",\"titleChecked\":\"#D03F3F\",\"url\":\"tab_calendar\"},"
                + "{\"title\":\"黄历\",\"titleNoChecked\":\"#A0A0A0\",\"titleChecked\":\"#D03F3F\",\"url\":\"tab_almanac\",\"isInterstitial\":\"1\"}]");
        MainActivity home = home();
        closeDialogs();
        try {
            for (String name : new String[]{"csj", "ks", "gromore"}) {
                // Each round puts the next source on the place, so one tab switch is served by
                // csj, then ks, then gromore.
                AdManager.getInstance().getConfig().getPlaces().put("10020table8W", new Gson().fromJson(
                        "{open:true,source:{adSource:'" + name + "',codeId:'1'}}", AdBean.AdPlace.class));
                // Zeroed each round so that the interstitial shown in the previous round does not
                // affect this one.
                HomeTabAdManager.getInstance().lastInterstitialTime = 0;
                // Clicks almanac, calendar, almanac in turn.
                for (int tab : new int[]{1, 0, 1}) home.bottomNavigation.getChildAt(tab).performClick();
                run(300);
                assertEquals(List.of("广告"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
                tapAndClose(ShadowDialog.getLatestDialog());
            }
        } finally {
            // init restores the place config that the loop overwrote, even if an assertion failed.
            AdManager.getInstance().init();
        }
        // Each ad's show, click and close is reported with its platform (csj and gromore as TT), in whatever order the uploads land.
        List<String> reports = new ArrayList<>();
        // Three rounds with three events each make nine reports; each pass clears the list and
        // reads all received text again, so the list holds a full snapshot rather than a running
        // total.
        for (int i = 0; i < 50 && reports.size() < 9; i++) {
            run(100);
            reports.clear();
            // Group one is the reported platform and group two is the event.
            Matcher report = Pattern.compile("TAB_AD_(\\w+)\":\"INTERSTITIAL_TAB_AD_tab-almanac_(\\w+)").matcher(received());
            while (report.find()) reports.add(report.group(1) + " " + report.group(2));
        }
        // Sorted because uploads may land in any order; the csj and gromore rounds both give TT
        // entries, which is why those appear twice.
        Collections.sort(reports);
        assertEquals(List.of("KS CLICK", "KS CLOSECLICK", "KS SHOW", "TT CLICK", "TT CLICK", "TT CLOSECLICK", "TT CLOSECLICK",
                "TT SHOW", "TT SHOW"), reports);
    }

    @Test
    public void interstitialErrorsReachTheShell() throws Exception {
        AdapterFactory factory = new AdapterFactory();
        // An Application context gives the GDT error saying the context is not an Activity.
        factory.createAdapter(source("{adSource:'gdt',codeId:'6021000001'}")).request(RuntimeEnvironment.getApplication(), "p", null, 0, 0, listener);
        // The 'nofill' code ids make each SDK return its own no-fill message, and a ks source
        // without a codeId does too.
        factory.createAdapter(source("{adSource:'gdt',codeId:'nofill'}")).request(activity, "p", null, 0, 0, listener);
        factory.createAdapter(source("{adSource:'baidu',codeId:'nofill',express:true}")).request(activity, "p", null, 0, 0, listener);
        factory.createAdapter(source("{adSource:'csj',codeId:'nofill'}")).request(activity, "p", null, 0, 0, listener);
        factory.createAdapter(source("{adSource:'ks'}")).request(activity, "p", null, 0, 0, listener);
        run(100);
        // Removing the agreement key makes the next two requests fail as uninitialised; no run
        // follows them, so their errors are reported before request returns.
        PreferenceUtils.remove("sp_key_agreement");
        factory.createAdapter(source("{adSource:'gdt',codeId:'6021000001'}")).request(activity, "p", null, 0, 0, listener);
        factory.createAdapter(source("{adSource:'ks',codeId:'1'}")).request(activity, "p", null, 0, 0, listener);
        assertEquals(List.of("error GDT context not to Activity", "error GDT {\"errorCode\":5004,\"errorMsg\":\"没有广告\"}",
                "error BAIDU {\"msg\":\"no fill\",\"code\":3040001}", "error TT {\"msg\":\"no fill\",\"code\":20001}",
                "error KS {\"msg\":\"no fill\",\"code\":40003}", "error GDT 广告SDK未初始化", "error KS 广告SDK未初始化"), heard);
    }

    @Test
    public void csjSplashHandsOverToClickEyeAndItsClickReachesTheShell() throws Exception {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The splash is shown at 1080 by 1600 inside the container.
        new SplashAd.Builder(activity).setContainer(container).setPosition("SPLASH").setListener(listener).build().show(1080, 1600);
        run(500);
        // Only show has arrived within the first 500.
        assertEquals(List.of("show TT"), heard);
        run(3000);
        // The later close is the splash ending, which is not the end of the ad: its click-eye view
        // stays behind.
        assertEquals(List.of("show TT", "close TT"), heard);
        // The click-eye view now stands in the container; a tap on it is the ad's click.
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        assertEquals(List.of("show TT", "close TT", "click TT"), heard);
    }

    @Test
    public void csjSplashWithoutFillOrContainerFails() throws Exception {
        // The expected errors do not follow call order: the null-container error of the second
        // request comes before the no-fill of this one.
        AdAdapter adapter = new ad.splash.GromoreSplashAdapter(source("{adSource:'csj',codeId:'nofill',clickEye:true}"));
        adapter.request(activity, "SPLASH", new FrameLayout(activity), 0, 0, listener);
        new ad.splash.GromoreSplashAdapter(source("{adSource:'csj',codeId:'1'}")).request(activity, "SPLASH", null, 0, 0, listener);
        // A non-Activity context has no activity to show the splash in.
        new ad.splash.GromoreSplashAdapter(source("{adSource:'csj',codeId:'1',clickEye:true}"))
                .request(RuntimeEnvironment.getApplication(), "SPLASH", new FrameLayout(activity), 0, 0, listener);
        run(100);
        assertEquals(List.of("error TT mAdContainer为空", "error TT {\"msg\":\"no fill\",\"code\":20001}",
                "error TT mAdContainer或activity为null"), heard);
    }
}
