/*
 * Tests the fortune profile form, the reward video shown before saving it, the living-index and
 * warning detail screens, and SunRiseSetView. The form tests fill the name and birth date through
 * the real date picker, then count fortune requests among all paths the server received. The
 * detail screens are opened through ARouter with a Serializable extra, and once without it.
 * SunRiseSetView is hosted at 600 by 300, and DrawRecorder catches what it draws: its texts, the
 * last path and the centre of the last bitmap. The arc length and positions are measured with
 * PathMeasure, under native graphics mode.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorromex.weather.module.living.detail.LivingDetailActivity;
import com.dorromex.weather.module.warning.detail.WarningDetailActivity;
import com.dorromex.weather.module.weather.bean.WeatherBean;
import com.dorromex.weather.widget.SunRiseSetView;
import com.fennovel.kmwnl.home.MainActivity;
import com.fennovel.kmwnl.module.constellation.OpenConstellationActivity;
import com.qiguan.qifwnl.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.AppContextHolder;
import app.ad.sdk.manager.AdManager;
import lib.app.calendar.feature.constellation.ConstellationStore;

/** J33 fortune profile, J34 living-index detail, J35 warning detail, J36 SunRiseSetView. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FortuneWeatherJobsTest extends LaunchHomeJobs {

    private static void fill(OpenConstellationActivity form, String name, int year, int month, int day) throws InterruptedException {
        // The name is set again on every fill, so each save sends the same profile.
        form.etName.setText(name);
        // Tapping the birth field opens a DatePickerDialog, which is taken as the latest dialog.
        form.masterText.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months use Calendar's zero-based constants, so Calendar.MAY is 4.
        picker.updateDate(year, month, day);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        run(100);
    }

    private int fortuneRequests() {
        // Counts over every path received so far, so the assertions compare running totals across
        // saves.
        return (int) paths().stream().filter("/calendar/v2/constellation/info"::equals).count();
    }

    private Activity openWith(String path, String key, Serializable extra, Class<? extends Activity> type) throws InterruptedException {
        // Passes the extra under the key the detail screen reads; the started intent is then
        // checked and launched, as in the almanac tests.
        ARouter.getInstance().build(path).withSerializable(key, extra).navigation();
        List<Intent> intents = started();
        Intent intent = intents.get(intents.size() - 1);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent).get();
    }

    @Test
    public void fortuneProfileChecksInputSavesFetchesAndReloadsTheCalendar() throws Exception {
        MainActivity home = home();
        // Tab index 2 holds the button that opens the fortune form.
        home.bottomNavigation.getChildAt(2).performClick();
        run(300);
        home.findViewById(R.id.btn_open_fortune).performClick();
        OpenConstellationActivity form = launch(OpenConstellationActivity.class, started().get(0)).get();
        assertEquals("开启我的专属运势", form.openButton.getText().toString());

        form.openButton.performClick();
        // Each missing field gives its own toast and no request, checked before any fetch is
        // counted.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        form.etName.setText("张三");
        form.openButton.performClick();
        assertEquals("请选择生辰", ShadowToast.getTextOfLatestToast());
        assertEquals(0, fortuneRequests());

        fill(form, "张三", 1990, Calendar.MAY, 12);
        assertEquals("1990年05月12日", form.masterText.getText().toString());
        form.womanRadio.performClick();
        form.openButton.performClick();
        run(1000);
        List<String> paths = paths();
        int fetch = paths.lastIndexOf("/calendar/v2/constellation/info");
        // The sign sent for 1990-05-12 is 金牛, because that date falls in Taurus.
        assertEquals("金牛", server.received().get(fetch).params.get("xz"));
        // After the fetch, the home calendar data is requested again.
        assertTrue(paths.subList(fetch, paths.size()).contains("/calendar/v1/home"));
        assertTrue(form.isFinishing());

        home.findViewById(R.id.btn_open_fortune).performClick();
        Intent edit = started().get(0);
        // Once a profile exists, the button opens the form in edit mode, filled with the saved
        // name, sex and date.
        assertEquals("edit", edit.getStringExtra("type"));
        form = launch(OpenConstellationActivity.class, edit).get();
        assertEquals("保存", form.openButton.getText().toString());
        assertEquals("张三", form.etName.getText().toString());
        assertTrue(form.womanRadio.isChecked());
        assertEquals("1990年05月12日", form.masterText.getText().toString());
    }

    @Test
    public void rewardVideoComesFirstOnceADayAndAFailedAdStillSaves() throws Exception {
        // Only reward slots are configured, so the form's reward video is the one ad in play.
        System.setProperty("app.ad.places", "/jobs/ad_places_reward_only.json");
        AdManager.getInstance().init();
        try {
            // Before the user has agreed, the ad SDKs are not started: the ad fails, and the profile
            // is saved and fetched all the same.
            OpenConstellationActivity form = launch(OpenConstellationActivity.class, null).get();
            fill(form, "李四", 1992, Calendar.JANUARY, 5);
            form.openButton.performClick();
            run(1000);
            // The failed ad is reported with an ERROR event, yet the fetch still happens once.
            assertTrue(received().contains("REWARDVIDEOAD_FORTUNE_运势页_ERROR"));
            assertEquals(1, fortuneRequests());
            assertTrue(form.isFinishing());
            // The birth date is stored in the same format the form displays.
            assertEquals("1992年01月05日", ConstellationStore.getInstance().getSavedMaster());

            // The failed ad did not count for the day, so the next save shows it first.
            AppContextHolder.getInstance().markAgreed();
            form = launch(OpenConstellationActivity.class, null).get();
            fill(form, "李四", 1992, Calendar.JANUARY, 5);
            form.openButton.performClick();
            run(300);
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            assertEquals(List.of("广告"), texts(ad.getWindow().getDecorView()));
            // While the ad dialog is open, no new fetch has been made; dismissing it leads to the
            // second one.
            assertEquals(1, fortuneRequests());
            ad.dismiss();
            run(1000);
            assertEquals(2, fortuneRequests());
            assertTrue(form.isFinishing());

            form = launch(OpenConstellationActivity.class, null).get();
            fill(form, "李四", 1992, Calendar.JANUARY, 5);
            form.openButton.performClick();
            run(1000);
            // A third save on the same day shows no dialog and fetches right away.
            assertTrue(showing().isEmpty());
            assertEquals(3, fortuneRequests());
            assertTrue(form.isFinishing());
        } finally {
            System.clearProperty("app.ad.places");
            AdManager.getInstance().init();
        }
    }

    @Test
    public void livingIndexDetailShowsTheIndex() throws Exception {
        Activity detail = openWith("/weather/living/Detail", "lifeIndex",
                new WeatherBean.LifeIndex("穿衣", "较舒适", "建议穿薄外套。", ""), LivingDetailActivity.class);
        assertEquals(List.of("穿衣指数", "穿衣较舒适", "建议穿薄外套。"), texts(detail.getWindow().getDecorView()));
        detail.findViewById(R.id.img_title_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void warningDetailShowsTheWarning() throws Exception {
        Activity detail = openWith("/weather/Warning/Detail", "warning",
                new WeatherBean.Warning("", "暴雨", "黄色", "预计未来6小时有暴雨。"), WarningDetailActivity.class);
        assertEquals(List.of("预警详情", "暴雨预警", "黄色", "预计未来6小时有暴雨。"), texts(detail.getWindow().getDecorView()));
        detail.findViewById(R.id.img_title_back).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailsWithoutTheirExtraOpenWithTheTitleOnly() throws Exception {
        Activity living = launch(LivingDetailActivity.class, null).get();
        assertEquals(List.of("生活指数"), texts(living.getWindow().getDecorView()));
        Activity warning = launch(WarningDetailActivity.class, null).get();
        assertEquals(List.of("预警详情"), texts(warning.getWindow().getDecorView()));
    }

    /** Records what the view draws: its texts, its arc and the sun's centre. */
    static class DrawRecorder extends Canvas {
        final List<String> texts = new ArrayList<>();
        /**
         * Only the last path drawn is kept.
         */
        Path arc;
        /**
         * Holds the centre x of the last bitmap drawn.
         */
        float sunX;

        DrawRecorder() {
            // The bitmap matches the 600 by 300 size the view is laid out at.
            super(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            super.drawText(text, x, y, paint);
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            // A copy keeps the path as it was drawn, even if the caller changes its Path object
            // later.
            arc = new Path(path);
            super.drawPath(path, paint);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            // Half the bitmap's width is added to its left edge to get its centre.
            sunX = left + bitmap.getWidth() / 2f;
            super.drawBitmap(bitmap, left, top, paint);
        }

        float arcStartX() {
            float[] start = new float[2];
            // The point at distance 0 along the path is where the arc starts.
            new PathMeasure(arc, false).getPosTan(0, start, null);
            return start[0];
        }
    }

    private SunRiseSetView view;

    private DrawRecorder sun(String sunset, String sunrise, boolean realTime) throws InterruptedException {
        Activity host = launch(Activity.class, null).get();
        // The view is kept in a field so drawn() and sunTakesTheTimeOfEachNewLayout can draw it
        // again.
        view = new SunRiseSetView(host);
        FrameLayout root = new FrameLayout(host);
        root.addView(view, new FrameLayout.LayoutParams(600, 300));
        host.setContentView(root);
        // Lets the first layout happen before the sun times are set.
        run(100);
        // Sunset comes first and sunrise second.
        view.setSunTimes(sunset, sunrise, realTime);
        // Runs before recording so that the frame drawn is the one after the view has settled.
        run(3500);
        return drawn();
    }

    private DrawRecorder drawn() {
        // Each call records onto a new blank bitmap, so texts hold only this frame's draw calls.
        DrawRecorder canvas = new DrawRecorder();
        view.draw(canvas);
        return canvas;
    }

    @Test
    public void sunArcShowsSunriseSunsetAndTheSunAtTheCurrentTime() throws Exception {
        // The day runs from 0:00 to 23:59, so now is past sunrise.
        DrawRecorder canvas = sun("23:59", "0:00", true);
        // Each time is drawn with its label, sunrise first.
        assertEquals(List.of("0:00 日出", "23:59 日落"), canvas.texts);
        assertTrue(new PathMeasure(canvas.arc, false).getLength() > 0);
        // Since the current time is after the 0:00 sunrise, the sun sits right of the arc's start.
        assertTrue(canvas.sunX > canvas.arcStartX());
    }

    @Test
    public void sunStaysAtSunriseWhenNotRealTime() throws Exception {
        DrawRecorder canvas = sun("23:59", "0:00", false);
        // The sun's centre lies within half a pixel of the arc's start.
        assertEquals(canvas.arcStartX(), canvas.sunX, 0.5f);
    }

    @Test
    public void sunTakesTheTimeOfEachNewLayout() throws Exception {
        // The view reads the JDK clock, which the test can't move; moving the zone by twelve
        // hours between the two layouts stands for twelve hours passing.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-12:00"));
        try {
            float before = sun("23:59", "0:00", true).sunX;
            TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
            // A change of height to 280 and back to 300 forces two new layouts, so the view reads
            // the clock again under the new zone.
            view.setLayoutParams(new FrameLayout.LayoutParams(600, 280));
            run(100);
            view.setLayoutParams(new FrameLayout.LayoutParams(600, 300));
            run(3500);
            // Twelve hours across a day that runs from 0:00 to 23:59 must move the sun by more
            // than 20 pixels.
            assertTrue(Math.abs(drawn().sunX - before) > 20);
        } finally {
            // Restores the zone so later tests run in the usual one.
            TimeZone.setDefault(zone);
        }
    }
}
