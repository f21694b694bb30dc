/*
 * Checks the app's small stores and helpers directly, with no server traffic. It covers the
 * TokenManager and CacheManager date stores, once-a-day marks, and the calendar type with its
 * event. It also covers PreferenceUtils' edge rules and the DateFormatUtils patterns. The rest
 * covers device ids gathered through AppIdsManager, Wi-Fi address reading and the channel check.
 * Before each test the preference cache and both date caches are reset, so each test starts from
 * the defaults its assertions expect.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bun.supplier.IdSupplier;
import com.fennovel.kmwnl.bean.PhoneInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.cache.CacheManager;
import app.common.base.util.EventHub;
import app.data.DataStore;
import app.model.CalendarTypeEvent;
import app.prefs.PrefsManager;
import app.prefs.TokenManager;
import app.util2.AppIdsManager;
import app.util2.ChannelChecker;
import app.util2.DateFormatUtils;
import app.util2.DeviceInfo;
import app.util2.PreferenceUtils;
import testing.AppTest;

/** J42 the stores and date formats, J43 the device facts. */
public class StoreDeviceJobsTest extends AppTest {
    /**
     * The Robolectric application used for system services, settings and the package manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshStores() {
        PreferenceUtils.preferencesCache.clear();
        TokenManager.getInstance().resetCache();
        CacheManager.getInstance().resetCache();
    }

    @Test
    public void storesKeepTheSelectedDateCalendarTypeAndOnceADayMarks() {
        // A day picked in the month view is handed from TokenManager's store to CacheManager's, as the lunar row does.
        DataStore picked = new DataStore();
        // Calendar.FEBRUARY is month index 1, so this is 10 February 2024.
        picked.setDate(2024, Calendar.FEBRUARY, 10);
        TokenManager.getInstance().setCache(picked);
        // Setting null after a real store leaves the earlier store in place, as the next reads
        // show.
        TokenManager.getInstance().setCache(null);
        CacheManager.getInstance().setCache(TokenManager.getInstance().getCache());
        DataStore store = CacheManager.getInstance().getCache();
        // One date gives three forms: the hyphenated key, the full title date and the month-day.
        assertEquals("2024-02-10 2024年02月10日 02月10日", store.getDateKey() + " " + store.getTitleDate() + " " + store.getMonthDay());
        // hasCache reads false right after a store has been set and true after resetCache.
        assertFalse(CacheManager.getInstance().hasCache());
        CacheManager.getInstance().resetCache();
        assertTrue(CacheManager.getInstance().hasCache());
        // Resetting CacheManager leaves TokenManager's store unchanged.
        assertEquals("2024-02-10", TokenManager.getInstance().getCache().getDateKey());

        String mark = "sp_key_Almanac_time_YUNSHI_monthDay";
        // A mark never saved counts as changed. Once saveDate stores today's date as yyyy-MM-dd,
        // it no longer does.
        assertTrue(CacheManager.getInstance().isDateChanged(mark));
        CacheManager.getInstance().saveDate(mark);
        assertFalse(CacheManager.getInstance().isDateChanged(mark));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), PreferenceUtils.getString(mark));

        // The type defaults to 1; a new one is stored before its event reaches the listeners.
        List<Integer> heard = new ArrayList<>();
        // The listener reads the stored type when the event arrives. Hearing 2 shows the value was
        // written before the event was posted.
        EventHub.getInstance().subscribe(this, CalendarTypeEvent.class, e -> heard.add(PrefsManager.getInstance().getCalendarType()));
        assertEquals(1, PrefsManager.getInstance().getCalendarType());
        PrefsManager.getInstance().setCalendarType(2);
        // Delivery goes through the main looper, so it is drained before unsubscribing.
        shadowOf(Looper.getMainLooper()).idle();
        EventHub.getInstance().unregister(this);
        assertEquals(List.of(2), heard);

        // An unset mark reads as the empty string.
        assertEquals("", PrefsManager.getInstance().getRightXmsdkShow());
        PrefsManager.getInstance().setRightXmsdkShow("2024-02-10");
        PrefsManager.getInstance().setToolsXmsdkShow("2024-02-11");
        assertEquals("2024-02-10", PrefsManager.getInstance().getRightXmsdkShow());
        // This one clear empties both the right and the tools marks.
        PrefsManager.getInstance().clearWeatherXmsdkShow();
        assertEquals("", PrefsManager.getInstance().getRightXmsdkShow() + PrefsManager.getInstance().getToolsXmsdkShow());
    }

    @Test
    public void preferenceEdgeRules() {
        // An empty file name or key gives 0, "" or false, not the default.
        assertEquals(0, PreferenceUtils.getIntFrom("", "k", 5));
        assertEquals("", PreferenceUtils.getString("sp_other", "", "d"));
        assertFalse(PreferenceUtils.getBooleanFrom("sp_other", "", true));
        // A missing key gives the default; named files are apart from the default one.
        assertEquals(5, PreferenceUtils.getInt("k", 5));
        // The key "k" is written only to the named file, so the default file still gives 5.
        PreferenceUtils.putIntTo("sp_other", "k", 7);
        assertEquals(5, PreferenceUtils.getInt("k", 5));
        assertEquals(7, PreferenceUtils.getIntFrom("sp_other", "k", 5));
        // Strings are trimmed; a null value is ignored, not a removal.
        PreferenceUtils.putString("s", "  a ");
        PreferenceUtils.putString("s", null);
        assertEquals("a", PreferenceUtils.getString("s"));
        PreferenceUtils.remove("s");
        assertEquals("d", PreferenceUtils.getString("s", "d"));
        // A write to an empty file name is dropped.
        PreferenceUtils.putBooleanTo("", "b", true);
        assertFalse(PreferenceUtils.getBoolean("b", false));
    }

    @Test
    public void dateFormats() {
        Calendar c = Calendar.getInstance();
        // Sets 4 February 2024, 15:07:30 local time.
        c.set(2024, Calendar.FEBRUARY, 4, 15, 7, 30);
        long t = c.getTimeInMillis();
        // Each formatter in turn, joined by "|". formatHourMinute gives 15:07, formatDayOfMonth 04
        // and formatSlashDate 2024/02/04. The millis and Date variants of the date-time and date
        // formats give the same text.
        assertEquals("15:07|02|02月04日|2024年02月04日-15时07分|2024年02月04日-15时07分|04|2024年02月|2024年02月04日|2024年02月04日|2024/02/04|2024",
                String.join("|", DateFormatUtils.formatHourMinute(t), DateFormatUtils.formatMonth(t), DateFormatUtils.formatMonthDay(t),
                        DateFormatUtils.formatDateTimeMillis(t), DateFormatUtils.formatDateTime(c.getTime()), DateFormatUtils.formatDayOfMonth(t),
                        DateFormatUtils.formatYearMonth(t), DateFormatUtils.formatDateMillis(t), DateFormatUtils.formatDate(c.getTime()),
                        DateFormatUtils.formatSlashDate(t), DateFormatUtils.formatYear(t)));
        StringBuilder week = new StringBuilder();
        // 4 February 2024 is a Sunday, so adding 0 to 6 days of 86,400,000 ms walks the weekdays
        // from Sunday to Saturday.
        for (int day = 0; day < 7; day++) {
            week.append(DateFormatUtils.getChineseWeekday(t + day * 86400000L));
        }
        assertEquals("周日周一周二周三周四周五周六", week.toString());
    }

    @Test
    public void deviceFactsAreCollectedWithTheOaid() throws Exception {
        Settings.System.putString(context.getContentResolver(), "android_id", "aid-2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The IMEI is readable only because READ_PHONE_STATE was granted on the line before.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        List<IdSupplier> answers = new ArrayList<>();
        // As the splash screen collects them once the user has agreed.
        AppIdsManager.Companion.getInstance().requestAppIds(context, supplier -> answers.add(supplier));
        // The supplier is taken at once from answers, so the listener has already been called by
        // requestAppIds.
        PhoneInfoBean info = PhoneInfoBean.Companion.create(context, answers.get(0));
        assertFalse(info.getOaid().isEmpty());
        // Collecting the ids also makes the oaid the value DeviceInfo.getNCid returns.
        assertEquals(info.getOaid(), app.base.common.device.DeviceInfo.getNCid());
        assertEquals("aid-2", info.getAndroidId());
        assertEquals("aid-2", app.base.common.device.DeviceInfo.getDeviceId());
        assertEquals("860000000000001", info.getImei());
        // Brand, model and OS are the build's values, with the OS being the SDK level.
        assertEquals(Build.BRAND + Build.MODEL + Build.VERSION.SDK_INT, info.getBrand() + info.getModel() + info.getOs());
    }

    @Test
    public void unreadableIdsGiveTheListenerNull() {
        List<IdSupplier> answers = new ArrayList<>();
        // This request already adds one answer at index 0, so the broken supplier's answer is at
        // index 1.
        AppIdsManager.Companion.getInstance().requestAppIds(context, answers::add);
        IdSupplier broken = new IdSupplier() {
            // Throwing here makes reading ids from this supplier fail.
            public boolean isSupported() {
                throw new IllegalStateException();
            }

            public String getOAID() {
                return null;
            }

            public String getVAID() {
                return null;
            }

            public String getAAID() {
                return null;
            }
        };
        // OnSupport is called directly; the failure reaches the listener as a null answer.
        AppIdsManager.Companion.getInstance().OnSupport(true, broken);
        assertNull(answers.get(1));
    }

    @Test
    public void wifiAddressesReadAsText() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(wifi).setMacAddress("02:ab:cd:ef:00:11");
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        // The IP is read as dotted decimal text.
        assertEquals("192.168.1.23", DeviceInfo.INSTANCE.getWifiIpAddress(context));
        // The MAC address is returned upper-cased.
        assertEquals("02:AB:CD:EF:00:11", DeviceInfo.INSTANCE.getMacFromWifiInfo(context));
    }

    @Test
    public void channelCheckMatchesWholeNames() throws Exception {
        // The manifest's channel is one that the check allows.
        assertTrue(ChannelChecker.INSTANCE.isAllowedChannel());
        Bundle meta = new Bundle();
        // The test's bundle becomes the app's metadata, so each loop round can change
        // UMENG_CHANNEL.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData = meta;
        StringBuilder allowed = new StringBuilder();
        // Only bw1 and nw pass. An empty name, a single letter, a digit and bw2 all fail, giving
        // "yynnnn".
        for (String channel : new String[]{"bw1", "nw", "", "w", "1", "bw2"}) {
            meta.putString("UMENG_CHANNEL", channel);
            allowed.append(ChannelChecker.INSTANCE.isAllowedChannel() ? "y" : "n");
        }
        assertEquals("yynnnn", allowed.toString());
    }
}
