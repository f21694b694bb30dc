/*
 * Drives MainActivity under Robolectric to exercise the calendar tab. launch() finds the
 * CalendarTabFragment and waits for its presenter to reach state 1, which these tests treat as a
 * finished load; each test then reaches rows by adapter position and checks views, started intents
 * and the requests recorded by server. The controller, main and tab fields are set by launch and
 * shared by the helpers, and stores are cleared before each test. Some tests point the API host at
 * a loopback HttpServer through feedAnswers and useHost, and that server is stopped after the
 * test.
 */
package com.fennovel.kmwnl.module.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.kmwnl.home.MainActivity;
import com.fennovel.kmwnl.module.almanac.AlmanacTabFragment;
import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarAdNewViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarAdViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarBigOperationAdViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarConstellationViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarLunarViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarWeatherFifteenViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.GridOperationAdViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.NewsViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.RemindListViewHolder;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;
import com.fennovel.kmwnl.module.calendar.oneiromancy.OneiromancySeachActivity;
import com.fennovel.kmwnl.module.calendar.schedule.AddTimeActivity;
import com.fennovel.kmwnl.module.calendar.schedule.RemindListActivity;
import com.dorromex.weather.module.weather.WeatherTabFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.icecream.adshell.newapi.BdNewFragment;
import com.qiguan.qifwnl.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import app.ad.sdk.manager.AdManager;
import app.base.common.user.UserIdHelper;
import app.calendar.presenter.CalendarPresenter;
import app.calendar.view.CalendarItemsView;
import app.common.base.util.EventHub;
import app.common.service.event.model.RefreshEvent;
import app.network.ApiClient;
import app.prefs.TokenManager;
import jobs.LaunchHomeJobs;
import lib.app.calendar.feature.constellation.ConstellationStore;
import server.ApiServer;

/**
 * The calendar tab's jobs (J13–J25), driven inside MainActivity as a user does, and the rules under them.
 */
public class CalendarTabTest extends LaunchHomeJobs {
    /**
     * System property key whose value is the API base URL: addSchedule reads it, and useHost
     * replaces it.
     */
    private static final String HOST = "app.host.calendar-api.example";
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private CalendarTabFragment tab;
    private HttpServer feedServer;
    /**
     * Volatile because the HttpServer handler reads these on the server's own thread while the
     * test thread writes them in feedAnswers.
     */
    private volatile int answerStatus;
    private volatile String answerBody;

    /**
     * Clears the token cache, which holds the selected date, and the stored constellation choice,
     * so a date or sign left by one test cannot change another.
     */
    @Before
    public void freshStores() {
        TokenManager.getInstance().resetCache();
        ConstellationStore.getInstance().clear();
    }

    /**
     * stop(0) shuts the loopback server down at once without waiting for open exchanges.
     */
    @After
    public void close() {
        if (feedServer != null) {
            feedServer.stop(0);
        }
    }

    /**
     * run(2000) lets the home screen attach its fragments first; if no CalendarTabFragment is
     * among them, tab stays null and the wait below throws.
     */
    private void launch() throws Exception {
        controller = launch(MainActivity.class, null);
        main = controller.get();
        run(2000);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CalendarTabFragment) tab = (CalendarTabFragment) fragment;
        }
        // In the tests below, state 1 follows a good load and state 2 a failed one.
        until(() -> tab.presenter.getState() == 1);
    }

    /**
     * Jumps straight to the position, so rows in between may never be bound; scrollDownTo is used
     * where binding order matters.
     */
    private RecyclerView.ViewHolder row(int position) throws Exception {
        tab.calendarRecycler.scrollToPosition(position);
        until(() -> tab.calendarRecycler.findViewHolderForAdapterPosition(position) != null);
        return tab.calendarRecycler.findViewHolderForAdapterPosition(position);
    }

    /** Scrolls down as a finger does, so rows are created in order, until the row at position shows. */
    private RecyclerView.ViewHolder scrollDownTo(int position) throws Exception {
        // At most 100 steps of 200 px, about 20000 px in all; returns null if the row never
        // appears.
        for (int i = 0; i < 100 && tab.calendarRecycler.findViewHolderForAdapterPosition(position) == null; i++) {
            tab.calendarRecycler.scrollBy(0, 200);
            run(100);
        }
        return tab.calendarRecycler.findViewHolderForAdapterPosition(position);
    }

    /** Runs the app until the condition holds, as requests take real time. */
    private static void until(BooleanSupplier condition) throws Exception {
        // Gives up silently after 300 rounds of run(100), so each caller asserts the condition
        // again afterwards.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) run(100);
    }

    /** The simple name of the activity that the app started last, with its extras. */
    private static String opened() {
        // Assumes at least one started intent with an explicit component; the result looks like
        // "H5Activity Bundle[{url=...}]", or the bare simple name when there are no extras.
        List<Intent> intents = started();
        Intent intent = intents.get(intents.size() - 1);
        String name = intent.getComponent().getClassName();
        return name.substring(name.lastIndexOf('.') + 1) + (intent.getExtras() == null ? "" : " " + intent.getExtras());
    }

    private Fragment currentTab() {
        // The fragment the home screen shows now, used to check tab switches.
        return main.presenter.currentFragment;
    }

    /**
     * Request bodies sent to one path, in the order server recorded them.
     */
    private List<String> uploads(String path) {
        List<String> bodies = new ArrayList<>();
        for (ApiServer.Received r : server.received()) if (r.path.equals(path)) bodies.add(r.body);
        return bodies;
    }

    private int feedRequests() {
        return uploads("/calendar/v1/home").size();
    }

    /**
     * Same pattern as the tab's title, e.g. 2025年10月01日, so results can be compared as text.
     */
    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy年MM月dd日").format(c.getTime());
    }

    /**
     * Posts a schedule straight to the API at HOST, outside the app and without a uid parameter;
     * month is 1-based here and is turned into Calendar's 0-based month.
     */
    private void addSchedule(String title, int year, int month, int day) throws Exception {
        Calendar begin = Calendar.getInstance();
        // set(...) leaves seconds and milliseconds at their current values, so beginTime carries
        // them.
        begin.set(year, month - 1, day, 9, 0);
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty(HOST) + "/calendar/v1/schedule/add").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The title is URL-encoded as UTF-8 so Chinese titles survive the form body.
        c.getOutputStream().write(("title=" + URLEncoder.encode(title, "UTF-8") + "&beginTime=" + begin.getTimeInMillis()).getBytes());
        // Fails the test at once if the server rejects the post.
        assertEquals(200, c.getResponseCode());
    }

    /** Points the feed's host at a loopback server that answers every request with status and body; returns the old host. */
    private String feedAnswers(int status, String body) throws Exception {
        // The server is made once per test, on the loopback address with port 0 so the system
        // picks a free port; later calls only change the answer.
        if (feedServer == null) {
            feedServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            feedServer.createContext("/", exchange -> {
                // The length is a char count while the body is written as bytes, which agree for
                // the ASCII bodies used here.
                exchange.sendResponseHeaders(answerStatus, answerBody.length());
                exchange.getResponseBody().write(answerBody.getBytes());
                exchange.close();
            });
            feedServer.start();
        }
        answerStatus = status;
        answerBody = body;
        String old = System.getProperty(HOST);
        // useHost also nulls ApiClient.instance, so the next request is built against the new
        // base, as the tests below rely on.
        useHost("http://127.0.0.1:" + feedServer.getAddress().getPort());
        // The old base lets a caller switch back with useHost, as
        // failedFeedLeavesTheListAndTheNextResumeReloads does.
        return old;
    }

    private static void useHost(String base) {
        System.setProperty(HOST, base);
        ApiClient.instance = null;
    }

    // J13
    @Test
    public void feedRowsRenderByTypeAndReloadOnRefreshEvent() throws Exception {
        // Scrolls 300 px at a time, recording each visible holder's class by adapter position,
        // until every item has been seen or 100 steps pass; the TreeMap keeps positions sorted.
        launch();
        Map<Integer, String> holders = new TreeMap<>();
        for (int i = 0; i < 100 && holders.size() < tab.calendarAdapter.getItemCount(); i++) {
            for (int c = 0; c < tab.calendarRecycler.getChildCount(); c++) {
                RecyclerView.ViewHolder holder = tab.calendarRecycler.getChildViewHolder(tab.calendarRecycler.getChildAt(c));
                holders.put(holder.getAdapterPosition(), holder.getClass().getSimpleName());
            }
            tab.calendarRecycler.scrollBy(0, 300);
            run(100);
        }
        assertEquals("[CalendarViewHolder, RemindListViewHolder, CalendarLunarViewHolder, CalendarConstellationViewHolder, "
                + "CalendarWeatherFifteenViewHolder, CalendarAdNewViewHolder, CalendarAdViewHolder, CalendarBigOperationAdViewHolder, "
                + "CalendarToolViewHolder, GridOperationAdViewHolder, CalendarCalculateViewHolder, CalendarFortuneViewHolder, "
                + "NewsViewHolder]", holders.values().toString());
        // A RefreshEvent(false) must not reload the feed, while RefreshEvent(true) must send
        // exactly one more feed request.
        int before = feedRequests();
        EventHub.getInstance().post(new RefreshEvent(false));
        run(500);
        assertEquals(before, feedRequests());
        EventHub.getInstance().post(new RefreshEvent(true));
        until(() -> feedRequests() > before);
        assertEquals(before + 1, feedRequests());
    }

    // J14: the month view's CalendarUpdateEvent reaches the fragment, which redraws the title, today button and
    // lunar row.
    @Test
    public void dayTapStoresDateAndRedrawsTitleAndLunarRow() throws Exception {
        launch();
        // Child 1 of the month view is the day grid, the same view that marks draws.
        View grid = ((CalendarViewHolder) row(0)).calendarView.getChildAt(1);
        Calendar tapped = Calendar.getInstance();
        // Starts from the 1st and moves to cell 14 of a grid whose first cell is the Sunday on or
        // before the 1st. Example: a 1st on Wednesday (DAY_OF_WEEK 4) adds 14 + 1 - 4 = 11 days,
        // giving Sunday the 12th.
        tapped.set(Calendar.DAY_OF_MONTH, 1);
        int cell = 14; // row 2, a Sunday of this month
        tapped.add(Calendar.DAY_OF_MONTH, cell + 1 - tapped.get(Calendar.DAY_OF_WEEK));
        // Tapping today would keep the today button hidden, so the next cell, a Monday, is used
        // instead.
        if (day(tapped).equals(day(Calendar.getInstance()))) {
            cell = 15;
            tapped.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Centre of the cell in a 7-column, 6-row grid of equal cells; cell 15 is column 1 and row
        // 2, so x = 1.5 * width / 7 and y = 2.5 * height / 6.
        float x = (cell % 7 + 0.5f) * grid.getWidth() / 7, y = (cell / 7 + 0.5f) * grid.getHeight() / 6;
        long t = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same time and point make a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        run(300);
        // The tapped day must reach the token cache, the title and the lunar row, and the today
        // button must appear.
        assertEquals(day(tapped), day(TokenManager.getInstance().getCache().getCalendar()));
        assertEquals(day(tapped), tab.titleDateText.getText().toString());
        assertTrue(tab.imgToday.isShown());
        String detail = ((CalendarLunarViewHolder) row(2)).lunarDetailText.getText().toString();
        // The lunar detail line starts with the weekday: 周日 for cell 14, 周一 for cell 15.
        assertTrue(detail, detail.startsWith(cell == 14 ? "周日" : "周一"));
    }

    /**
     * Left edge of the view in screen pixels.
     */
    private static int screenX(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }

    // J15, with text measured as a device does, at a large font
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(fontScale = 1.3f)
    @Test
    public void pickedDateSetsTitleAndTodayReturns() throws Exception {
        // The today button is hidden while today is shown.
        launch();
        assertFalse(tab.imgToday.isShown());
        tab.titleDateLayout.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 9 is October and the title reads 2025年10月01日.
        picker.updateDate(2025, 9, 1);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        run(300);
        assertEquals("2025年10月01日", tab.titleDateText.getText().toString());
        assertTrue(tab.imgToday.isShown());
        // The whole date ends left of the right-hand group, which gives way.
        TextView date = tab.titleDateText;
        // The right end of the drawn date, which is the view's screen x plus left padding plus the
        // measured text width, must not pass the left edge of the group holding imgTitleAd.
        assertTrue(screenX(date) + date.getPaddingLeft() + date.getPaint().measureText("2025年10月01日") <= screenX((View) tab.imgTitleAd.getParent()));
        // 八月初十 is the lunar date that lunarRowShowsTheDayAndOpensFestivalAndAlmanac also expects
        // for this day.
        assertTrue(texts(row(2).itemView).toString(), texts(row(2).itemView).contains("八月初十"));
        // The today button returns the title to today and hides itself.
        tab.imgToday.performClick();
        run(300);
        assertEquals(day(Calendar.getInstance()), tab.titleDateText.getText().toString());
        assertFalse(tab.imgToday.isShown());
    }

    // J16
    @Test
    public void addButtonsOpenAddScheduleWhoseSaveMarksTheDayAndListsTheRow() throws Exception {
        // Month 9 here is October, as the asserted 2026-10-20 beginTime shows.
        TokenManager.getInstance().getCache().setDate(2026, 9, 20);
        launch();
        tab.imgAdd.performClick();
        assertEquals("AddTimeActivity", opened());
        tab.imgRemind.performClick();
        assertEquals("AddTimeActivity", opened());
        // Opens the add screen directly, since the clicks above only record the started intent.
        AddTimeActivity add = launch(AddTimeActivity.class, null).get();
        // Saving with no title shows the toast and sends nothing, so only one add request is
        // expected later.
        add.findViewById(R.id.btn_schedule_save).performClick();
        assertEquals("请输入日程标题", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_schedule_title)).setText("体检");
        add.findViewById(R.id.tv_schedule_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets 09:30 on the selected day, 2026-10-20.
        picker.updateTime(9, 30);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        add.findViewById(R.id.btn_schedule_save).performClick();
        // Waits until the screen closes and the tab has reloaded its feed.
        until(() -> add.isFinishing() && tab.presenter.getState() == 1);
        assertEquals(1, uploads("/calendar/v1/schedule/add").size());
        // Finds the add request's parameters by its index in paths().
        Map<String, String> sent = server.received().get(paths().indexOf("/calendar/v1/schedule/add")).params;
        assertEquals(UserIdHelper.getUserId(), sent.get("uid"));
        // beginTime is epoch milliseconds, formatted back in local time.
        assertEquals("2026-10-20 09:30:00.000", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Long.parseLong(sent.get("beginTime"))));
        CalendarViewHolder month = (CalendarViewHolder) row(0);
        // The month grid marks day 20 with 醒, and both the month's list and row 1 show the new
        // schedule.
        assertTrue(marks(month).contains("20醒"));
        assertEquals(List.of("2026年10月20日-09时30分 体检"), texts(month.remindList));
        assertEquals(List.of("2026年10月20日-09时30分 体检"), texts(row(1).itemView));
    }

    // J17
    @Test
    public void newsHeaderJumpsToChannelPagerAndBack() throws Exception {
        launch();
        // Tapping the news title switches to news mode: the news header shows, the calendar header
        // hides, and the list starts right under the news header.
        tab.titleNewsText.performClick();
        run(500);
        assertTrue(tab.newsTitleLayout.isShown());
        assertFalse(tab.calendarTitleLayout.isShown());
        assertEquals(tab.newsTitleLayout.getBottom(), tab.calendarRecycler.getTop());
        // Position 12 is the news row, the last of the feed's 13 rows.
        NewsViewHolder news = (NewsViewHolder) tab.calendarRecycler.findViewHolderForAdapterPosition(12);
        assertTrue(texts(news.itemView).containsAll(List.of("推荐", "娱乐", "1022 资讯 1")));
        assertTrue(news.pagerAdapter.getItem(0) instanceof BdNewFragment);
        tab.imgNewsBack.performClick();
        run(300);
        assertTrue(tab.calendarTitleLayout.isShown());
        // Scrolling to the very end also brings back news mode, without the header tap.
        tab.calendarRecycler.smoothScrollBy(0, 100000);
        run(2000);
        assertTrue(tab.calendarRecycler.isChildOnTop());
        assertTrue(tab.newsTitleLayout.isShown());
    }

    // J18
    @Test
    public void lunarRowShowsTheDayAndOpensFestivalAndAlmanac() throws Exception {
        // Selects 2025-10-01, with month 9 meaning October.
        TokenManager.getInstance().getCache().setDate(2025, 9, 1);
        launch();
        CalendarLunarViewHolder lunar = (CalendarLunarViewHolder) row(2);
        assertEquals("八月初十", lunar.lunarDateText.getText().toString());
        // Week 40 follows CalendarRepository's week rule for this Wednesday.
        assertTrue(lunar.lunarDetailText.getText().toString().startsWith("周三 第40周 乙巳年[蛇]"));
        assertTrue(lunar.yiText.getText().length() > 0 && lunar.jiText.getText().length() > 0);
        assertEquals(2, lunar.lunarAdAdapter.getItemCount());
        assertTrue(texts(lunar.lunarAdFrame).contains("广告"));
        Spannable festivals = (Spannable) lunar.festivalText.getText();
        ClickableSpan[] links = festivals.getSpans(0, festivals.length(), ClickableSpan.class);
        // The last clickable span is the festival that the opened page's url names.
        links[links.length - 1].onClick(lunar.festivalText);
        assertEquals("H5Activity Bundle[{url=https://newapi.calendar.example/calendar/v1/h5/festival?name=国庆节}]", opened());
        // Tapping the lunar info area switches the home screen to the almanac tab.
        lunar.lunarInfoLayout.performClick();
        run(500);
        assertTrue(currentTab() instanceof AlmanacTabFragment);
    }

    // J19
    @Test
    public void constellationCardChangesSignAndOpensItsPage() throws Exception {
        launch();
        CalendarConstellationViewHolder card = (CalendarConstellationViewHolder) row(3);
        assertTrue(texts(card.textAdContainer).contains("广告"));
        card.changeText.performClick();
        // Item 3 is the fourth key in KEYS, which this test expects to be 白羊.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        run(200);
        assertEquals("白羊座", card.nameText.getText().toString());
        // The card shows the sign's start date as month-day.
        assertEquals("3-21", card.dateText.getText().toString());
        assertEquals("白羊", ConstellationStore.getInstance().getSelectedKey());
        assertTrue(card.descText.getText().length() > 0);
        card.itemView.performClick();
        // Tapping the card opens the sign's page with the key as its tag.
        assertEquals("ConstellationActivity Bundle[{tag=白羊}]", opened());
    }

    // J19: with no sign chosen, the card shows the birthday's.
    @Test
    public void constellationCardFallsBackToTheBirthday() throws Exception {
        // A birthday of 1990-08-01 falls in Leo, so with no sign chosen the card shows 狮子座 and
        // also stores 狮子 as the selected key.
        ConstellationStore.getInstance().save("张三", 1, "1990年08月01日");
        launch();
        CalendarConstellationViewHolder card = (CalendarConstellationViewHolder) row(3);
        assertEquals("狮子座", card.nameText.getText().toString());
        assertEquals("狮子", ConstellationStore.getInstance().getSelectedKey());
    }

    // J20
    @Test
    public void weatherStripFitsFiveCellsAndOpensWeatherTab() throws Exception {
        launch();
        CalendarWeatherFifteenViewHolder weather = (CalendarWeatherFifteenViewHolder) row(4);
        assertEquals(5, weather.weatherRecycler.getChildCount());
        // The strip's width is taken as 720 px minus 40 px, split into 5 cells: 680 / 5 = 136.
        assertEquals((720 - 40) / 5, weather.weatherRecycler.getChildAt(0).getWidth());
        assertTrue(texts(weather.itemView).contains("今天"));
        // Tapping any day cell switches to the weather tab.
        weather.weatherRecycler.getChildAt(2).performClick();
        run(500);
        assertTrue(currentTab() instanceof WeatherTabFragment);
    }

    // J21: the ad row after the dream card reports as the dream card's bottom ad.
    @Test
    public void feedAdRowLoadsAndReportsByTheRowItFollows() throws Exception {
        launch();
        // Scrolls down step by step so that rows bind in order; the ad row at 6 follows the dream
        // card at 5 and reports as its bottom ad.
        CalendarAdViewHolder ad = (CalendarAdViewHolder) scrollDownTo(6);
        assertEquals(1006, ad.adType);
        assertTrue(texts(ad.adContainer).contains("广告"));
        ad.adContainer.getChildAt(0).performClick();
        // Both the show report and the click report must name the dream card's bottom slot with
        // position 6.
        until(() -> uploads("/common/v1/report/data").toString().contains("ZHOUGONGBOTTOM_6_CLICK"));
        String reports = uploads("/common/v1/report/data").toString();
        assertTrue(reports, reports.contains("NATIVE_CALENDAR_ZHOUGONGBOTTOM_6_SHOW"));
        assertTrue(reports, reports.contains("NATIVE_CALENDAR_ZHOUGONGBOTTOM_6_CLICK"));
    }

    // J22
    @Test
    public void dreamCardSearchesClosesBannerAndOpensWeather() throws Exception {
        launch();
        CalendarAdNewViewHolder dream = (CalendarAdNewViewHolder) row(5);
        assertTrue(texts(dream.dreamRecycler).containsAll(List.of("梦见蛇", "梦见鱼")));
        dream.searchLayout.performClick();
        assertEquals("OneiromancySeachActivity", opened());
        // The close button hides only the banner, and the weather button still switches tabs.
        dream.closeButton.performClick();
        assertFalse(dream.bannerLayout.isShown());
        dream.weatherButton.performClick();
        run(500);
        assertTrue(currentTab() instanceof WeatherTabFragment);
        OneiromancySeachActivity search = launch(OneiromancySeachActivity.class, null).get();
        // A search with an empty word sends no request, so exactly one searchList upload is
        // expected once the word is entered.
        search.findViewById(R.id.btn_dream_search).performClick();
        ((EditText) search.findViewById(R.id.edt_dream_word)).setText("蛇");
        search.findViewById(R.id.btn_dream_search).performClick();
        until(() -> texts(search.getWindow().getDecorView()).contains("梦见蛇"));
        assertEquals(List.of("周公解梦", "蛇", "搜索", "梦见蛇"), texts(search.getWindow().getDecorView()));
        assertEquals(1, uploads("/calendar/v1/dream/searchList").size());
    }

    // J23
    @Test
    public void operationImageAndGridOpenTheirLinks() throws Exception {
        launch();
        CalendarBigOperationAdViewHolder big = (CalendarBigOperationAdViewHolder) row(7);
        // The image loads in its own time, so the test waits for the drawable.
        until(() -> big.adImage.getDrawable() != null);
        assertNotNull(big.adImage.getDrawable());
        big.itemView.performClick();
        assertEquals("H5Activity Bundle[{url=https://calendar-api.example/h5/big}]", opened());
        // Row 9 is the tool grid with two entries, and the second one opens the constellation
        // page.
        GridOperationAdViewHolder grid = (GridOperationAdViewHolder) row(9);
        assertEquals("常用工具", grid.titleText.getText().toString());
        assertEquals(2, grid.gridAdapter.getItemCount());
        grid.gridRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(opened().startsWith("ConstellationActivity"));
    }

    // J23: a reloaded feed whose image slot has no ad rebinds the recycled card without the old image.
    @Test
    public void operationImageCardReboundToAnEmptySlotShowsNoImage() throws Exception {
        launch();
        CalendarBigOperationAdViewHolder big = (CalendarBigOperationAdViewHolder) row(7);
        until(() -> big.adImage.getDrawable() != null);
        // A feed of one 1009 item whose slot has no ad makes the adapter rebind the same holder at
        // position 0.
        tab.showCalendarItems(new Gson().fromJson("[{\"itemType\": 1009, \"data\": {\"placeId\": \"none\"}}]",
                new TypeToken<List<CalendarItemBean>>() {}.getType()));
        run(300);
        assertSame(big, row(0));
        // The old image must be cleared, not left from the previous bind.
        assertNull(big.adImage.getDrawable());
    }

    // J24: once its reminders are deleted, the reloaded row shows the empty text again.
    @Test
    public void reminderRowEmptiesAfterItsRemindersAreDeleted() throws Exception {
        // A schedule on 2026-10-09 makes the reminder row start non-empty.
        addSchedule("体检", 2026, 10, 9);
        launch();
        RemindListViewHolder reminders = (RemindListViewHolder) row(1);
        assertFalse(reminders.emptyView.isShown());
        // Deletes schedule id 1 through the API; blockingFirst waits for the answer before the
        // reload.
        ApiClient.getInstance().getApiService().deleteSchedule(Map.of("id", "1"), UserIdHelper.getUserId()).blockingFirst();
        int before = feedRequests();
        EventHub.getInstance().post(new RefreshEvent(true));
        until(() -> feedRequests() > before);
        run(500);
        // The same holder is rebound after the reload, so its empty text must come back and its
        // list must be empty.
        assertSame(reminders, row(1));
        assertTrue(reminders.emptyView.isShown());
        assertEquals(0, reminders.adapter.getItemCount());
    }

    // J24
    @Test
    public void emptyReminderRowOpensTheReminderList() throws Exception {
        launch();
        RemindListViewHolder reminders = (RemindListViewHolder) row(1);
        assertTrue(reminders.emptyView.isShown());
        reminders.emptyView.performClick();
        // Tapping the empty text opens the reminder list with an empty bundle.
        assertEquals("RemindListActivity Bundle[{}]", opened());
        View list = launch(RemindListActivity.class, null).get().getWindow().getDecorView();
        // Waits for the title and the empty text before checking them.
        until(() -> texts(list).size() == 2);
        assertEquals(List.of("提醒", "暂无提醒"), texts(list));
        // A schedule posted by addSchedule, which sends no uid, must not appear in the list, while
        // one added with the user's id must.
        addSchedule("别人的日程", 2026, 10, 20);
        Calendar begin = Calendar.getInstance();
        // 2026-10-09 08:00, with the month 0-based.
        begin.set(2026, 9, 9, 8, 0);
        ApiClient.getInstance().getApiService().addSchedule(Map.of("title", "体检", "beginTime", "" + begin.getTimeInMillis()),
                UserIdHelper.getUserId()).blockingFirst();
        View mine = launch(RemindListActivity.class, null).get().getWindow().getDecorView();
        until(() -> texts(mine).size() == 2);
        assertEquals(List.of("提醒", "2026年10月09日-08时00分 体检"), texts(mine));
    }

    // J25
    @Test
    public void titleAndFloatAdsLogTheirPlacesAndTitleButtonsOpenPages() throws Exception {
        launch();
        assertTrue(tab.imgTitleAd.isShown());
        assertFalse(tab.txtTitleSchedule.isShown());
        assertTrue(tab.rightFloatLayout.isShown());
        // The float image is 120 px wide, and its right edge and the close button's right edge
        // both sit at x = 720.
        assertEquals(120, tab.imgFloat.getWidth());
        // The float image and its close button sit together at the right edge.
        assertEquals(720, screenX(tab.imgFloat) + 120);
        assertEquals(720, screenX(tab.imgFloatClose) + tab.imgFloatClose.getWidth());
        tab.imgFloat.performClick();
        assertEquals("H5Activity Bundle[{url=https://calendar-api.example/h5/float}]", opened());
        tab.imgTitleAd.performClick();
        assertEquals("H5Activity Bundle[{url=https://calendar-api.example/h5/title}]", opened());
        // Shows and clicks of the two title and float slots give four place logs.
        until(() -> uploads("/userLog/placeLogReport").size() >= 4);
        List<String> logs = new ArrayList<>();
        for (String body : uploads("/userLog/placeLogReport")) {
            Map<String, String> log = new Gson().fromJson(body, new TypeToken<Map<String, String>>() {}.getType());
            logs.add(log.get("placeId") + ":" + log.get("logType"));
        }
        // sort(null) uses natural order, so the check does not depend on the order the logs arrive
        // in.
        logs.sort(null);
        assertEquals("[op-mn-1:1, op-mn-1:2, op-za-1:1, op-za-1:2]", logs.toString());
        // Closing the float hides its whole layout; share and more then open their pages.
        tab.imgFloatClose.performClick();
        assertFalse(tab.rightFloatLayout.isShown());
        tab.imgShare.performClick();
        assertEquals("HomeShareActivity", opened());
        tab.imgTitleMore.performClick();
        assertEquals("AboutActivity Bundle[{}]", opened());
    }

    // Without operation slots the title offers the schedule list; a non-Baidu news source gives the app's own pages,
    // whose ad rows report to the tab by position.
    @Test
    public void otherAdConfigGivesScheduleTitleAndOwnNewsPages() throws Exception {
        // Loads another ad place config through a system property; the finally block clears it and
        // runs init again so other tests get the default config.
        System.setProperty("app.ad.places", "/calendar/news_custom.json");
        AdManager.getInstance().init();
        try {
            launch();
            assertFalse(tab.imgTitleAd.isShown());
            assertFalse(tab.rightFloatLayout.isShown());
            tab.txtTitleSchedule.performClick();
            assertTrue(opened().startsWith("RemindListActivity"));
            tab.titleNewsText.performClick();
            // Waits for the news row's position-3 show report before checking the pager.
            until(() -> uploads("/common/v1/report/data").toString().contains("NEWS_3_SHOW"));
            NewsViewHolder news = (NewsViewHolder) tab.calendarRecycler.findViewHolderForAdapterPosition(12);
            assertTrue(news.pagerAdapter.getItem(0) instanceof CustomNewsFragment);
            assertTrue(texts(news.itemView).contains("本地"));
            String reports = uploads("/common/v1/report/data").toString();
            // The report pairs the tab key with the event name.
            assertTrue(reports, reports.contains("\"CALENDAR_official\":\"NATIVE_CALENDAR_NEWS_3_SHOW\""));
        } finally {
            System.clearProperty("app.ad.places");
            AdManager.getInstance().init();
        }
    }

    @Test
    public void unknownItemTypeGetsAnEmptyRow() throws Exception {
        launch();
        // 4242 is a type the adapter does not know, so the row gets DefaultViewHolder with no
        // text.
        List<CalendarItemBean> items = new Gson().fromJson("[{\"itemType\": 1001}, {\"itemType\": 4242, \"data\": {\"title\": \"x\"}}]",
                new TypeToken<List<CalendarItemBean>>() {}.getType());
        tab.showCalendarItems(items);
        run(300);
        RecyclerView.ViewHolder unknown = row(1);
        assertTrue(unknown instanceof CalendarTabAdapter.DefaultViewHolder);
        assertTrue(texts(unknown.itemView).isEmpty());
    }

    @Test
    public void emptyOrFailedFeedReachesTheViewAsAnError() throws Exception {
        // Drives a presenter with no activity; the stub view records each error as "code message"
        // and each list as "items".
        List<String> errors = new ArrayList<>();
        CalendarPresenter presenter = new CalendarPresenter();
        presenter.attachView(new CalendarItemsView() {
            public void showError(int code, String err) {
                errors.add(code + " " + err);
            }

            public void showCalendarItems(List<CalendarItemBean> items) {
                errors.add("items");
            }
        });
        // A 200 answer with an empty data list counts as an error, -100, and is not shown as
        // items.
        feedAnswers(200, "{\"code\":200,\"data\":[]}");
        presenter.loadCalendar();
        until(() -> errors.size() == 1);
        // An HTTP 500 gives error -101, whose message starts with "HTTP 500", and leaves state 2.
        feedAnswers(500, "{}");
        presenter.loadCalendar();
        until(() -> errors.size() == 2);
        assertEquals(2, presenter.getState());
        // Exactly two entries, both errors, means showCalendarItems was never called.
        assertEquals(2, errors.size());
        assertEquals("-100 暂无日历数据", errors.get(0));
        assertTrue(errors.get(1), errors.get(1).startsWith("-101 HTTP 500"));
    }

    @Test
    public void failedFeedLeavesTheListAndTheNextResumeReloads() throws Exception {
        launch();
        // Kept to check by identity that a failed reload leaves the adapter's list in place.
        List<CalendarItemBean> shown = tab.calendarAdapter.mList;
        // Keeps the real base so that useHost can restore it after the failure.
        String base = feedAnswers(500, "{}");
        EventHub.getInstance().post(new RefreshEvent(true));
        until(() -> tab.presenter.getState() == 2);
        assertEquals(2, tab.presenter.getState());
        // Same list object, with all 13 rows still present.
        assertTrue(shown == tab.calendarAdapter.mList);
        assertEquals(13, tab.calendarAdapter.getItemCount());
        useHost(base);
        int before = feedRequests();
        // A resume after a failed load requests the feed once and returns to state 1; a resume
        // after a good load sends no request.
        controller.pause().resume();
        until(() -> tab.presenter.getState() == 1);
        assertEquals(before + 1, feedRequests());
        assertEquals(1, tab.presenter.getState());
        // A resume after a good load only redraws.
        controller.pause().resume();
        run(500);
        assertEquals(before + 1, feedRequests());
    }

    @Test
    public void holidayAndReminderMarksLandOnTheirDays() throws Exception {
        // Three schedules in October 2026, then the calendar is opened on 2026-10-01, with month 9
        // meaning October.
        addSchedule("国庆出游", 2026, 10, 1);
        addSchedule("体检", 2026, 10, 9);
        addSchedule("开会", 2026, 10, 20);
        TokenManager.getInstance().getCache().setDate(2026, 9, 1);
        launch();
        CalendarViewHolder month = (CalendarViewHolder) row(0);
        // A holiday replaces a reminder on the same day; the grid's days of the month before show theirs too.
        assertEquals("[27休, 1休, 2休, 3休, 4休, 5休, 6休, 7休, 9醒, 10班, 20醒]", marks(month).toString());
        assertEquals(2, month.remindAdapter.getItemCount());
        RemindListViewHolder reminders = (RemindListViewHolder) row(1);
        assertFalse(reminders.emptyView.isShown());
        // The reminder row lists all three schedules.
        assertEquals(3, reminders.adapter.getItemCount());
    }

    /** What the month grid draws: each day's number, then its mark where it has one. */
    private static List<String> marks(CalendarViewHolder month) {
        // Draws the day grid onto a Canvas that only records text. A number starts a new day and
        // any other text is added as that day's mark, so "20" then "醒" gives "20醒"; days with no
        // mark add nothing, and only this drawText overload is recorded.
        List<String> marks = new ArrayList<>();
        month.calendarView.getChildAt(1).draw(new Canvas() {
            String day;

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.matches("\\d+")) day = text; else marks.add(day + text);
            }
        });
        return marks;
    }
}
