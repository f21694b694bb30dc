package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.fennovel.kmwnl.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.home.HomeTabAdManager;
import app.util2.FloatAdWindow;
import app.util2.PreferenceUtils;
import server.ApiServer;
import testing.AppTest;

/**
 * Helpers of the job tests: fresh stores and ad pacing per test, the home screen as the launch opens it, and the
 * activities that the app started.
 */
public abstract class LaunchHomeJobs extends AppTest {
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void freshState() {
        // The app's statics outlive a test's Application: drop the cached preference files and the ad pacing.
        PreferenceUtils.preferencesCache.clear();
        HomeTabAdManager ads = HomeTabAdManager.getInstance();
        ads.loading = false;
        ads.interstitialAd = null;
        ads.tabClickCount.set(0);
        ads.dailyShowCount.set(0);
        ads.lastInterstitialTime = 0;
        // A float window is kept per activity class until its activity is destroyed; drop one left by another test.
        FloatAdWindow.Companion.getOrCreate(Robolectric.buildActivity(MainActivity.class).get()).release();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the test
            }
        }
    }

    protected <T extends android.app.Activity> ActivityController<T> launch(Class<T> type, Intent intent) throws InterruptedException {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        run(1000);
        return controller;
    }

    protected MainActivity home(Intent intent) throws InterruptedException {
        return launch(MainActivity.class, intent).get();
    }

    protected MainActivity home() throws InterruptedException {
        return home(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The activities started since the last call. */
    protected static List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            intents.add(i);
        }
        return intents;
    }

    protected static String startedClass() {
        List<Intent> intents = started();
        return intents.isEmpty() ? null : intents.get(intents.size() - 1).getComponent().getClassName();
    }

    /** The dialogs shown so far that are still showing. */
    protected static List<Dialog> showing() {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) dialogs.add(d);
        }
        return dialogs;
    }

    protected static void closeDialogs() throws InterruptedException {
        for (Dialog d : showing()) d.dismiss();
        run(100);
    }

    /** All that the server received, uploads decoded, as one text. */
    protected String received() {
        StringBuilder all = new StringBuilder();
        for (ApiServer.Received r : server.received()) all.append(r.path).append(' ').append(r.body).append(r.params).append('\n');
        return all.toString();
    }
}
