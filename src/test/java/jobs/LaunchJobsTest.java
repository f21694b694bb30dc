/*
 * Robolectric tests of the app's entry points: the cold start through SplashActivity and its
 * agreement dialog, push payloads passed in intent extras, the hot splash after time in the
 * background, the crash screen and the resident notification. They use LaunchHomeJobs to launch
 * activities, drain started intents and read what the test server received. No agreement is marked
 * before each test, so a first SplashActivity launch shows the agreement dialog until a test
 * agrees.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorromex.weather.module.home.H5Activity;
import com.fennovel.kmwnl.home.ErrorInfoActivity;
import com.fennovel.kmwnl.home.MainActivity;
import com.fennovel.kmwnl.module.calendar.schedule.BroadcastActivity;
import com.fennovel.kmwnl.module.constellation.ConstellationTabFragment;
import com.fennovel.kmwnl.splash.HotSplashActivity;
import com.fennovel.kmwnl.splash.SplashActivity;
import com.google.gson.Gson;
import com.icecream.adshell.http.AdBean;
import com.qiguan.qifwnl.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.AppContextHolder;
import app.home.HomeTabAdManager;
import app.prefs.TokenManager;
import app.util2.CrashHandler;
import app.util2.NotificationHelper;
import app.util2.PreferenceUtils;

/** J1 launch, J2 push jumps, J3 hot splash, J11 crash screen, J12 resident notification. */
public class LaunchJobsTest extends LaunchHomeJobs {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void coldStartAgreesFetchesConfigUploadsDeviceShowsSplashAdThenHome() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, null).get();
        assertTrue(splash.agreementDialog.isShowing());
        // Before the user agrees, nothing has been sent to the server.
        assertTrue(server.received().isEmpty());
        // Agreeing fetches the config, which stores the bottom tabs and the guide, sets the
        // resident flag to 1 and uploads the device.
        splash.agreementDialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        run(1000);
        assertTrue(PreferenceUtils.getString("SP_BOTTOM_TABS").contains("tab_almanac"));
        assertTrue(PreferenceUtils.getString("SP_MAIN_GUIDE").contains("imageUrl"));
        assertEquals(1, NotificationHelper.getInstance().getResidentFlag(app()));
        String received = received();
        assertTrue(received, received.contains("/calendar/v1/config") && received.contains("/common/v1/user/device {\"oaid\""));
        assertEquals(1, splash.bottomLogLayout.getChildCount());
        // Three more seconds after the splash ad let the splash start MainActivity and finish
        // itself.
        run(3000);
        assertEquals(MainActivity.class.getName(), startedClass());
        assertTrue(splash.isFinishing());

        SplashActivity again = launch(SplashActivity.class, null).get();
        // The agreement is remembered, so a second launch creates no agreement dialog.
        assertNull(again.agreementDialog);
    }

    @Test
    public void refusedAgreementClosesTheSplashWithNothingFetchedOrUploaded() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, null).get();
        splash.agreementDialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        run(4000);
        assertTrue(splash.isFinishing());
        assertTrue(received(), server.received().isEmpty());
        assertNull(startedClass());
        // With true as the default, this passes when the key is absent or true, so a refusal
        // stores no false value.
        assertTrue(PreferenceUtils.getBoolean("sp_key_agreement", true));
    }

    /**
     * Builds the push intent the tests use: intent_from 1000, with the payload string in
     * intent_extra.
     */
    private static Intent push(Class<?> target, String extra) {
        return new Intent(app(), target).putExtra("intent_from", 1000).putExtra("intent_extra", extra);
    }

    @Test
    public void pushOnTheSplashIsForwardedHomeAndOpensTheH5Page() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, push(SplashActivity.class, "{\"type\":\"h5\",\"url\":\"https://calendar-api.example/h5/news\"}")).get();
        // A push on the splash finishes it at once, with no agreement dialog, and forwards an
        // intent to home. That intent is then launched by hand.
        assertTrue(splash.isFinishing());
        Intent forwarded = started().get(0);
        assertNull(splash.agreementDialog);
        home(forwarded);
        Intent page = started().get(0);
        assertEquals(H5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://calendar-api.example/h5/news", page.getStringExtra("url"));
    }

    @Test
    public void pushUriScheduleFortuneAndBadPayloads() throws Exception {
        // A uri payload opens an ACTION_VIEW intent on the payload's url.
        home(push(MainActivity.class, "{\"type\":\"uri\",\"url\":\"https://example.org/x\"}"));
        Intent view = started().get(0);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/x", view.getDataString());

        // The numeric schedule fields arrive as string extras: 7 becomes "7" and 2 becomes "2".
        home(push(MainActivity.class, "{\"schedule_id\":7,\"schedule_type\":2}"));
        Intent schedule = started().get(0);
        assertEquals(BroadcastActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("7", schedule.getStringExtra("schedule_id"));
        assertEquals("2", schedule.getStringExtra("schedule_type"));

        // A payload that is not JSON starts nothing and leaves home open.
        ActivityController<MainActivity> main = launch(MainActivity.class, push(MainActivity.class, "not json"));
        assertTrue(started().isEmpty());
        assertFalse(main.get().isFinishing());
        // A new intent with the Notification extra set to yunshi selects the constellation tab.
        main.newIntent(new Intent().putExtra("Notification", "yunshi"));
        run(500);
        assertTrue(main.get().presenter.currentFragment instanceof ConstellationTabFragment);
    }

    @Test
    public void hotSplashOpensAfterTheIntervalInBackgroundShowsItsAdClosesAndHomeShowsAnInterstitial() throws Exception {
        HomeTabAdManager ads = HomeTabAdManager.getInstance();
        // HomeTabAdManager is a singleton that outlives the test, so the original ad place is
        // saved and restored.
        AdBean.AdPlace place = ads.adPlace;
        // While the first launch's agreement is unanswered, coming back after the interval opens no hot splash.
        ActivityController<SplashActivity> consent = launch(SplashActivity.class, null);
        ads.adPlace = new Gson().fromJson("{\"open\":true,\"intervalTime\":1}", AdBean.AdPlace.class);
        consent.pause().stop();
        // The real sleep of 1100 ms is what lets an intervalTime of 1 elapse while the activity is
        // stopped.
        Thread.sleep(1100);
        consent.restart().resume();
        ads.adPlace = place;
        assertTrue("agreement unanswered", started().isEmpty());
        consent.pause().stop();
        AppContextHolder.getInstance().markAgreed();
        ActivityController<MainActivity> main = launch(MainActivity.class, null);
        closeDialogs();
        // Drains the intents from launching home, so the checks below see only those from
        // returning to the foreground.
        started();
        main.pause().stop();
        main.restart().resume();
        // With the original ad place, a quick return opens no hot splash.
        assertTrue("back before the interval", started().isEmpty());
        try {
            ads.adPlace = new Gson().fromJson("{\"open\":true,\"intervalTime\":1}", AdBean.AdPlace.class);
            main.pause().stop();
            Thread.sleep(1100);
            main.restart().resume();
            Intent hot = started().get(0);
            assertEquals(HotSplashActivity.class.getName(), hot.getComponent().getClassName());
            // Robolectric records a started activity without creating it, so the hot splash is
            // launched from its intent.
            HotSplashActivity splash = launch(HotSplashActivity.class, hot).get();
            assertEquals(1, splash.bottomLogLayout.getChildCount());
            assertTrue(texts(splash.adContainer).contains("广告"));
            run(3000);
            assertTrue(splash.isFinishing());
        } finally {
            ads.adPlace = place;
        }
        // Back on home, one dialog is showing: the interstitial, reported as
        // INTERSTITIAL_TAB_AD_HOT-SPLASH_SHOW.
        assertEquals(1, showing().size());
        assertTrue(received().contains("INTERSTITIAL_TAB_AD_HOT-SPLASH_SHOW"));
    }

    @Test
    public void crashOpensTheErrorScreenWithTheReportAndBackClosesIt() throws Exception {
        CrashHandler.INSTANCE.reportError(new IllegalStateException("boom"));
        Intent crash = null;
        // Polls up to 20 times at 100 ms each and keeps the first intent started after the error
        // report.
        for (int i = 0; i < 20 && crash == null; i++) {
            run(100);
            List<Intent> intents = started();
            if (!intents.isEmpty()) crash = intents.get(0);
        }
        assertEquals(ErrorInfoActivity.class.getName(), crash.getComponent().getClassName());
        ErrorInfoActivity screen = launch(ErrorInfoActivity.class, crash).get();
        String text = screen.errorText.getText().toString();
        // The report shown starts with 抱歉 and contains the exception's class and message.
        assertTrue(text, text.startsWith("抱歉") && text.contains("IllegalStateException: boom"));
        screen.findViewById(R.id.img_back).performClick();
        assertTrue(screen.isFinishing());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void residentNotificationShowsTheDayAndItsTapOpensTheApp() throws Exception {
        // A flag of 1 makes launching home post the ongoing notification under id 1111.
        NotificationHelper.getInstance().setResidentFlag(app(), 1);
        home();
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(1111);
        assertNotNull(notification);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The RemoteViews are inflated into a FrameLayout so their text views can be read.
        View shown = notification.contentView.apply(app(), new FrameLayout(app()));
        String day = TokenManager.getInstance().getMonthDay();
        // The time line is TokenManager's month-day, a space, then a token containing 月.
        assertTrue(text(shown, R.id.tv_time), text(shown, R.id.tv_time).matches(day + " \\S+月\\S+"));
        assertTrue(text(shown, R.id.tv_nl_time).contains("年["));
        assertFalse(text(shown, R.id.tv_yi).isEmpty() || text(shown, R.id.tv_ji).isEmpty());
        // Drains earlier starts, so startedClass() reports only what the notification tap opens.
        started();
        notification.contentIntent.send();
        run(100);
        assertEquals(SplashActivity.class.getName(), startedClass());

        NotificationHelper.getInstance().setResidentFlag(app(), 0);
        // Setting the flag to 0 and refreshing cancels the notification, so id 1111 is gone.
        NotificationHelper.getInstance().refreshNotification(app());
        assertNull(shadowOf(manager).getNotification(1111));
    }
}
