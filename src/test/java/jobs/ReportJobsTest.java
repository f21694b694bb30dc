/*
 * Drives the app's report senders under Robolectric and checks two things: what reaches the test
 * server, and what lands in MobclickAgent's recorded events. Each test calls a tracker or
 * reporter. `received` then polls the server's log for one path until enough bodies have come.
 * `reports` reduces each report upload to the first element of its "list" array and compares them
 * as a set, so arrival order does not matter. Before every test, `freshStores` clears the
 * preference cache and the recorded events and sets the android_id. Failure tests point a host
 * property at a local port where the upload cannot succeed.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.blankj.utilcode.util.SPUtils;
import com.fennovel.kmwnl.module.calendar.CalendarTabFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.icecream.adshell.newapi.BdNewFragment;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adsdk.core.AdPlatform;
import adsdk.core.AdType;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import app.ad.report.AdEventType;
import app.ad.report.AdReportManager;
import app.ad.report.AppEventTracker;
import app.analytics.event.type.EventType;
import app.analytics.event.type.PageType;
import app.base.common.device.DeviceInfo;
import app.base.common.push.PushManager;
import app.report.ReportInfo;
import app.util2.AdEventTracker;
import app.util2.AppIdsManager;
import app.util2.PlaceLogReporter;
import app.util2.PreferenceUtils;
import server.ApiServer;
import testing.AppTest;

/** J37 event reports, J39 Baidu news tracker, J40 user report, J41 place log upload. */
public class ReportJobsTest extends AppTest {
    /**
     * Path that every event report upload is posted to; `reports` reads only bodies sent here.
     */
    private static final String REPORT = "/common/v1/report/data";

    @Before
    public void freshStores() {
        // Cleared so preference values cached by an earlier test, such as once-only marks, do not
        // carry into this one.
        PreferenceUtils.preferencesCache.clear();
        // Tests index MobclickAgent.events from 0, so events recorded by earlier tests must be
        // dropped first.
        MobclickAgent.events.clear();
        // This is the device id that the user report expects as cid and the place log expects as
        // deviceId.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "aid-1");
    }

    /** The bodies received on the path, once count of them have come (or after five seconds). */
    private List<String> received(String path, int count) throws InterruptedException {
        List<String> bodies = new ArrayList<>();
        // Runs at most 50 rounds of run(100), about five seconds of looper time. The first round
        // always runs, even for a count of 0. With count 2 and both bodies arriving in round 3,
        // the loop stops after three rounds. When nothing arrives, it waits all 50 rounds.
        for (int i = 0; i < 50 && (i == 0 || bodies.size() < count); i++) {
            run(100);
            // The list is rebuilt from the server's whole log each round rather than appended to,
            // so no body is counted twice. The result may hold more than count bodies.
            bodies.clear();
            for (ApiServer.Received r : server.received()) if (r.path.equals(path)) bodies.add(r.body);
        }
        return bodies;
    }

    /** The report uploads received, each as {"id":…,"data":{…}}, in any order. */
    private Set<JsonElement> reports(int count) throws InterruptedException {
        Set<JsonElement> set = new HashSet<>();
        for (String body : received(REPORT, count)) {
            // Only element 0 of each upload's "list" is kept. The parsed JSON is compared by
            // structure, so key order and quoting style do not matter.
            set.add(JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("list").get(0));
        }
        return set;
    }

    /**
     * JsonParser accepts the single-quoted texts the tests use, so each parses to the same tree as
     * the server's double-quoted JSON.
     */
    private static Set<JsonElement> expected(String... expected) {
        Set<JsonElement> set = new HashSet<>();
        for (String e : expected) set.add(json(e));
        return set;
    }

    private static JsonElement json(String text) {
        return JsonParser.parseString(text);
    }

    @Test
    public void eventReportsUploadEncodedAndGoToUmeng() throws Exception {
        // The underscore in the URL shows as a hyphen in the uploaded value, and the null argument
        // is uploaded as errorInfo:null.
        AdReportManager.INSTANCE.reportTabAd(AdPlatform.GDT, AdEventType.SHOW, "https://a.example/x_y", null);
        AppEventTracker.INSTANCE.reportEvent(PageType.CALENDAR, EventType.V_CALENDAR_JOLLY_CLICK);
        assertEquals(expected("{'id':'ID_AD_NEW','data':{'TAB_AD_GDT':'INTERSTITIAL_TAB_AD_https://a.example/x-y_SHOW','errorInfo':null}}",
                "{'id':'ID_APP','data':{'CALENDAR':'V_CALENDAR_JOLLY_CLICK'}}"), reports(2));
        // Umeng hears the same events, without the extras.
        assertEquals("ID_AD_NEW", MobclickAgent.events.get(0).getKey());
        // The MobclickAgent map holds only the key and value; errorInfo is not in it.
        assertEquals(Collections.singletonMap("TAB_AD_GDT", "INTERSTITIAL_TAB_AD_https://a.example/x-y_SHOW"), MobclickAgent.events.get(0).getValue());
        assertEquals(Collections.singletonMap("CALENDAR", "V_CALENDAR_JOLLY_CLICK"), MobclickAgent.events.get(1).getValue());
    }

    @Test
    public void reportValuesFollowTheirSegmentRules() throws Exception {
        // An empty string shows as the N segment, and the error text "e" is carried as errorInfo.
        AdReportManager.INSTANCE.reportTabAd(AdPlatform.NULL, AdEventType.REQUEST, "", "e");
        // A position of -1 shows as N, giving NATIVE_CALENDAR_JOLLY_N_SHOW.
        AdReportManager.INSTANCE.reportCalendarJolly(AdPlatform.TT, AdType.NATIVE, AdEventType.SHOW, -1);
        // The value carries the last argument, 2, not the 0 before it:
        // NATIVE_CALENDAR_ASTRO_2_CLICK.
        AdReportManager.INSTANCE.reportCalendarAstro(AdPlatform.BAIDU, AdEventType.CLICK, 0, 2);
        // Gives the key MAIN_GDT with value INTERSTITIAL_MAIN_EXIT_N_CLOSECLICK, and the two nulls
        // appear as viewInfo and error.
        AdReportManager.INSTANCE.reportMainPopWithInfo(AdPlatform.GDT, AdType.INTERSTITIAL, AdEventType.CLOSECLICK, 1, null, null);
        // Dots in the page name become hyphens in both key and value: a.b.Page gives a-b-Page_KS,
        // and the value carries a NULL segment.
        AdReportManager.INSTANCE.reportWindowAd(AdPlatform.KS, AdType.NATIVE, AdEventType.RENDER, "a.b.Page", null);
        // The underscore in the tab name becomes a hyphen: tab_calendar gives
        // V_MAIN_TAB_tab-calendar_CLICK.
        AppEventTracker.INSTANCE.reportMainTabClick("tab_calendar");
        // The supplied map's key and value are what is uploaded for this event.
        AppEventTracker.INSTANCE.reportEventWithParams(EventType.SET_COMMAND, Collections.singletonMap("K_OPEN_APP", "extra wins"));
        assertEquals(expected("{'id':'ID_AD_NEW','data':{'TAB_AD_NULL':'INTERSTITIAL_TAB_AD_N_REQUEST','errorInfo':'e'}}",
                "{'id':'ID_AD_NEW','data':{'CALENDAR_TT':'NATIVE_CALENDAR_JOLLY_N_SHOW'}}",
                "{'id':'ID_AD_NEW','data':{'CALENDAR_BAIDU':'NATIVE_CALENDAR_ASTRO_2_CLICK'}}",
                "{'id':'ID_AD_NEW','data':{'MAIN_GDT':'INTERSTITIAL_MAIN_EXIT_N_CLOSECLICK','viewInfo':null,'error':null}}",
                "{'id':'ID_AD_NEW','data':{'a-b-Page_KS':'NATIVE_a-b-Page_WINDOW-AD_NULL_RENDER'}}",
                "{'id':'ID_APP','data':{'MAIN_TAB':'V_MAIN_TAB_tab-calendar_CLICK'}}",
                "{'id':'ID_APP','data':{'K_OPEN_APP':'extra wins'}}"), reports(7));
    }

    @Test
    public void activationIsSentOncePerInstall() throws Exception {
        // Removing the stored mark makes the first call act as on a fresh install. The second call
        // must then find the mark and send nothing.
        SPUtils.getInstance().remove("sp_key_app_acitvate");
        AppEventTracker.INSTANCE.reportActivateOnce();
        AppEventTracker.INSTANCE.reportActivateOnce();
        // Leaves time for a second upload to arrive before the single report is checked.
        run(500);
        assertEquals(expected("{'id':'ID_APP','data':{'ACTIVATE':'V_USER_ACITVATE'}}"), reports(1));
    }

    @Test
    public void calendarSlideIsSentOnceADay() throws Exception {
        // As in a new process: nothing sent yet in memory, and the last send stored a day and more ago.
        Field lastSlideTime = AppEventTracker.class.getDeclaredField("lastSlideTime");
        // The field is private and static, so it is set by reflection with a null target.
        lastSlideTime.setAccessible(true);
        lastSlideTime.set(null, -1L);
        // 86,400,000 ms is one day, so the stored send is a day old and the first call goes
        // through.
        SPUtils.getInstance().put("SP_KEY_APP_CALENDAR_SLIDE", System.currentTimeMillis() - 86400000L);
        AppEventTracker.INSTANCE.reportCalendarSlide();
        // Same process: this call must be stopped by the in-memory time set by the call before.
        AppEventTracker.INSTANCE.reportCalendarSlide();
        // A new process within the day stops at the stored time.
        lastSlideTime.set(null, -1L);
        AppEventTracker.INSTANCE.reportCalendarSlide();
        run(500);
        // Three calls yield one slide report.
        assertEquals(expected("{'id':'ID_APP','data':{'CALENDAR':'V_CALENDAR_TOP_MONTH_SLIDE'}}"), reports(1));
    }

    @Test
    public void failedUploadIsIgnoredAndUmengStillHearsIt() throws Exception {
        // Points the report host at a local port where the upload cannot succeed.
        System.setProperty("app.host.api.example", "http://127.0.0.1:9");
        AppEventTracker.INSTANCE.reportAlmanacVernacularClick();
        // No body ever arrives, so `received` waits its full fifty rounds and returns an empty
        // list.
        assertTrue(received(REPORT, 1).isEmpty());
        // The MobclickAgent event is still recorded although the upload failed.
        assertEquals(Collections.singletonMap("ALIMANAC_VERNACULAR", "ALIMANAC_VERNACULAR_CLICK"), MobclickAgent.events.get(0).getValue());
    }

    @Test
    public void baiduNewsTrackerReportsEachCallbackAsHomeTab() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // "1022" is the channel id that every report from this page carries as channelId.
        BdNewFragment page = BdNewFragment.Companion.newInstance("10020news4R", "1022", new AdEventTracker(), true, false);
        // commitNow attaches the fragment at once, so its list exists before the test reads it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Gives the list time to load and bind its rows.
        run(200);
        RecyclerView list = (RecyclerView) page.getRecyclerView();
        // The impression reports carry positions 0 and 3 as page, and this click yields the
        // onAdClick report.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        // Calls the landing-page callback directly; its map is serialized to the JSON string
        // stored in click_info.
        new AdEventTracker().onLpContentStatus("1022", Collections.singletonMap("url", "u"));
        // Waits for twelve uploads, but containsAll requires only these four to be among whatever
        // arrived.
        Set<JsonElement> reports = reports(12);
        assertTrue(reports.containsAll(expected(
                "{'id':'ID_AD_NEW','data':{'HOME-TAB_BAIDU':'NATIVE_HOME-BD_N_N_SHOW','page':'0','channelId':'1022','event':'onContentImpression'}}",
                "{'id':'ID_AD_NEW','data':{'HOME-TAB_BAIDU':'NATIVE_HOME-BD_N_N_SHOW','page':'3','channelId':'1022','event':'onAdImpression'}}",
                "{'id':'ID_AD_NEW','data':{'HOME-TAB_BAIDU':'NATIVE_HOME-BD_N_N_CLICK','channelId':'1022','event':'onAdClick'}}",
                "{'id':'ID_AD_NEW','data':{'HOME-TAB_BAIDU':'NATIVE_HOME-BD_N_N_CLICK','click_info':'{\\\"url\\\":\\\"u\\\"}','channelId':'1022','event':'onLpContentStatus'}}")));
    }

    @Test
    public void newsPageWithoutChannelReportsLoadError() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // An empty channel id makes loading fail, with the report carrying msg "no channel" and
        // channelId "".
        BdNewFragment page = BdNewFragment.Companion.newInstance("10020news4R", "", new AdEventTracker(), true, false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals(expected("{'id':'ID_AD_NEW','data':{'HOME-TAB_BAIDU':'NATIVE_HOME-BD_N_N_ERROR','msg':'no channel','channelId':'','event':'loadDataError'}}"), reports(1));
    }

    @Test
    public void userReportUploadsEncodedDeviceAndUserInfo() throws Exception {
        // As the splash screen collects the ids once the user has agreed.
        AppIdsManager.Companion.getInstance().requestAppIds(RuntimeEnvironment.getApplication(), supplier -> { });
        // Its body's "common" object is read from the first upload on the user/device path.
        ReportInfo.reportUser();
        JsonObject common = JsonParser.parseString(received("/common/v1/user/device", 1).get(0)).getAsJsonObject().getAsJsonObject("common");
        assertEquals("aid-1", common.get("cid").getAsString());
        assertEquals(DeviceInfo.getNCid(), common.get("n_cid").getAsString());
        assertEquals("com.qiguan.qifwnl", common.get("pg").getAsString());
        // Both os and v_os are expected to be 35, the SDK level these tests run at.
        assertEquals("35", common.get("os").getAsString());
        assertEquals("35", common.get("v_os").getAsString());
        assertEquals(android.os.Build.BRAND, common.get("brand").getAsString());
        assertEquals(PreferenceUtils.getString("sp_key_user_id"), common.get("uid").getAsString());
        assertEquals(PushManager.getInstance().getRegId(), common.get("reg_id").getAsString());
        assertEquals(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo("com.qiguan.qifwnl", 0).versionName, common.get("v_name").getAsString());
    }

    @Test
    public void placeLogIsPostedAsJsonByBothSenders() throws Exception {
        // Both senders are given the same log type and place id, so their two bodies must be
        // equal.
        PlaceLogReporter.reportPlaceEvent(2, "op-mn-1");
        new CalendarTabFragment().sendPlaceLog(2, "op-mn-1");
        List<String> logs = received("/userLog/placeLogReport", 2);
        run(200);
        // logType is uploaded as the text '2' although it is passed as an int, and deviceId comes
        // from the android_id set in freshStores.
        JsonObject expected = json("{'appKey':'YOUR_APP_KEY','deviceId':'aid-1','osType':'android','logType':'2','placeId':'op-mn-1'}").getAsJsonObject();
        // ua is whatever the http.agent system property holds in this JVM.
        expected.addProperty("ua", System.getProperty("http.agent"));
        assertEquals(expected, json(logs.get(0)));
        assertEquals(expected, json(logs.get(1)));
    }

    @Test(expected = IOException.class)
    public void placeLogPostFailsWithIOExceptionWhenTheServerIsUnreachable() throws Exception {
        System.setProperty("app.host.saas.hixiaoman.com", "http://127.0.0.1:9");
        // Calling postPlaceLog directly lets its IOException reach the test, as the expected
        // attribute requires.
        PlaceLogReporter.postPlaceLog("{}");
    }
}
