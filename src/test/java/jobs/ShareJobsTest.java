/*
 * Launches the share card, the poster, the day-word dialog and the calendar-type dialog under
 * Robolectric with native graphics. It checks what each one shares, saves and stores. Sharing
 * tests first register a handler for a text/plain send to com.tencent.mm, then read the started
 * intent from the activity's shadow. Saving goes through a storage permission request that
 * `answer` grants or refuses by dispatching the result into the activity. The saved files are then
 * listed from DCIM/Camera. `launch`, `started`, `startedClass`, `showing` and the server come from
 * LaunchHomeJobs.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennovel.kmwnl.module.calendar.HomeShareActivity;
import com.fennovel.kmwnl.module.calendar.ShareActivity;
import com.fennovel.kmwnl.module.calendar.dialog.CalendarSelectDialog;
import com.fennovel.kmwnl.module.calendar.dialog.DayWordDialog;
import com.qiguan.qifwnl.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.Arrays;

import app.prefs.PrefsManager;
import modules.calendar.app.date.repository.CalendarRepository;
import app.data.DataStore;

/** J26 ShareActivity, J27 HomeShareActivity, J28 DayWordDialog, J29 CalendarSelectDialog. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobsTest extends LaunchHomeJobs {

    /** WeChat is installed: it takes shared text. */
    private static void installWeChat() {
        // A resolve entry for an ACTION_SEND text/plain intent to that package, so the package
        // manager reports the app as able to take it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.tencent.mm";
        info.activityInfo.name = "com.tencent.mm.ShareActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mm"), info);
    }

    /** The user answers the latest permission request, as the system delivers it. */
    private static void answer(Activity activity, boolean grant) throws InterruptedException {
        // Lets the click reach its permission request before the latest request is read.
        run(100);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        // One result per requested permission, all granted or all denied.
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // On grant, the permissions are also granted to the application, so later permission
        // checks agree with the dispatched result.
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // Calls dispatchRequestPermissionsResult by reflection, with the extras it reads, so the
        // activity gets the result as from the system.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, request.requestCode),
                ClassParameter.from(Intent.class, new Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results)));
        started(); // the system's permission dialog
        run(1500);
        // ShareActivity saves on a thread of its own: on a busy machine it may still be saving.
        for (int i = 0; i < 50 && "正在保存图片".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            run(100);
        }
    }

    private static String[] gallery() {
        String[] files = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").list();
        // list() gives null when the folder does not exist, and that is read as no saved files.
        return files == null ? new String[0] : files;
    }

    private static String todayYi() {
        // The appropriate-activities text for the store's date key, which each share view shows.
        return CalendarRepository.getInstance().getCalendar(new DataStore().getDateKey()).getTaboo().getAppropriate();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void shareCardSharesToWeChatSavesAfterPermissionAndCloses() throws Exception {
        installWeChat();
        ShareActivity share = launch(ShareActivity.class, null).get();
        String content = text(share, R.id.share_content);
        assertFalse(content.isEmpty());
        assertEquals(todayYi(), text(share, R.id.tv_tab1));

        share.findViewById(R.id.share_um).performClick();
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // The board offers three targets; item 1 is the one that sends to the registered package.
        assertEquals(3, board.getListView().getCount());
        shadowOf(board.getListView()).performItemClick(1);
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals(content, sent.getStringExtra(Intent.EXTRA_TEXT));
        // The image shared with it is the card as drawn.
        assertSame(share.shareView.getDrawingCache(), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Saving writes a file under the fixed name AuthCode.png once the permission is granted.
        share.findViewById(R.id.share_download).performClick();
        answer(share, true);
        assertTrue(Arrays.asList(gallery()).contains("AuthCode.png"));
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());

        // The back button finishes the activity.
        share.findViewById(R.id.img_back).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void posterSharesSavesAndCloses() throws Exception {
        installWeChat();
        HomeShareActivity poster = launch(HomeShareActivity.class, null).get();
        // The send button is enabled once share data has loaded; with the server stopped it stays
        // disabled.
        assertTrue(poster.findViewById(R.id.tv_share_wx).isEnabled());
        assertEquals(todayYi(), text(poster, R.id.tv_share_yi));
        // This button sends the poster's content text as EXTRA_TEXT.
        poster.findViewById(R.id.tv_share_pyq).performClick();
        run(100);
        assertEquals(text(poster, R.id.tv_share_content), shadowOf(poster).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        poster.findViewById(R.id.tv_share_download).performClick();
        answer(poster, true);
        // Exactly one file is in the camera folder after the save.
        assertEquals(1, gallery().length);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(showing().isEmpty());

        poster.findViewById(R.id.ib_share_close).performClick();
        assertTrue(poster.isFinishing());
    }

    @Test
    public void dayWordCardSavesSharesAndOpensThePoster() throws Exception {
        FragmentActivity host = launch(FragmentActivity.class, null).get();
        DayWordDialog dialog = new DayWordDialog(host);
        dialog.show();
        // Gives the dialog time to fill its texts before they are read.
        run(1000);
        assertEquals(todayYi(), dialog.yiText.getText().toString());
        assertFalse(dialog.contentText.getText().toString().isEmpty());

        dialog.downloadButton.performClick();
        answer(host, true);
        assertEquals(1, gallery().length);

        dialog.shareButton.performClick();
        // The share button starts the poster activity.
        assertEquals(HomeShareActivity.class.getName(), startedClass());
        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusedStoragePermissionSavesNothingAndSaysSo() throws Exception {
        // ShareActivity asks again itself after the first refusal.
        ShareActivity share = launch(ShareActivity.class, null).get();
        share.findViewById(R.id.share_download).performClick();
        answer(share, false);
        answer(share, false);
        // After two refusals the latest toast asks the user to turn on read and write permission.
        assertEquals("请先开启读写权限", ShadowToast.getTextOfLatestToast());

        HomeShareActivity poster = launch(HomeShareActivity.class, null).get();
        poster.findViewById(R.id.tv_share_download).performClick();
        answer(poster, false);
        // One refusal on the poster gives its own failure toast.
        assertEquals("相册权限获取失败", ShadowToast.getTextOfLatestToast());
        assertTrue(showing().isEmpty());

        FragmentActivity host = launch(FragmentActivity.class, null).get();
        DayWordDialog dialog = new DayWordDialog(host);
        dialog.show();
        run(1000);
        // The dialog's refusal shows exactly one new toast, whose text is not checked.
        int toasts = ShadowToast.shownToastCount();
        dialog.downloadButton.performClick();
        answer(host, false);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Nothing was saved to the camera folder by any of the three refusals.
        assertEquals(0, gallery().length);
    }

    @Test
    public void withoutShareDataSharingWaits() throws Exception {
        server.stop();
        // With the server stopped and the calendar host pointed at a closed local port, share data
        // never loads. The finally block restarts the server.
        System.setProperty("app.host.calendar-api.example", "http://127.0.0.1:1");
        try {
            ShareActivity share = launch(ShareActivity.class, null).get();
            share.findViewById(R.id.share_um).performClick();
            // Sharing before the data has loaded shows a loading toast and opens no board.
            assertEquals("加载中...", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
            HomeShareActivity poster = launch(HomeShareActivity.class, null).get();
            assertFalse(poster.findViewById(R.id.tv_share_wx).isEnabled());
            assertFalse(poster.findViewById(R.id.tv_share_download).isEnabled());
        } finally {
            server.start();
        }
    }

    @Test
    public void calendarSelectDialogStoresTheChosenModule() throws Exception {
        Activity host = launch(Activity.class, null).get();
        CalendarSelectDialog dialog = new CalendarSelectDialog(host);
        dialog.show();
        // The weather button closes the dialog and stores type 2.
        dialog.weatherButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, PrefsManager.getInstance().getCalendarType());
        dialog = new CalendarSelectDialog(host);
        dialog.show();
        // Tapping the root area closes the dialog without changing the stored type.
        dialog.rootLayout.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, PrefsManager.getInstance().getCalendarType());
        // The same dialog object is shown again; the almanac button stores type 1.
        dialog.show();
        dialog.almanacButton.performClick();
        assertEquals(1, PrefsManager.getInstance().getCalendarType());
    }
}
