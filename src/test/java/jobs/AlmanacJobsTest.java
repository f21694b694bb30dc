/*
 * Tests the almanac tab, the yi/ji detail screen and the hour yi/ji screen. Screens are reached
 * the way the app reaches them, through the home bottom navigation or ARouter routes, and then
 * launched from the intent that was started. Results are read from adapter view types, adapter
 * lists and the texts shown on screen. They are checked against CalendarRepository and the lunar
 * calendar library. Two tests stop the local server and point the calendar API host at a dead port
 * to cover missing page data, restarting the server in finally.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calendar.app.data.helper.HourYiJiHelper;
import com.dorromex.weather.module.home.H5Activity;
import com.fennovel.kmwnl.home.MainActivity;
import com.fennovel.kmwnl.module.almanac.AlmanacTabFragment;
import com.fennovel.kmwnl.module.almanac.AlmanacYiJiDetailActivity;
import com.fennovel.kmwnl.module.almanac.AlmanacYiJiHourActivity;
import com.fennovel.kmwnl.module.almanac.bean.YiJiBean;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;
import com.qiguan.qifwnl.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.ad.sdk.manager.AdManager;
import app.cache.CacheManager;
import app.data.DataStore;
import modules.calendar.app.date.repository.CalendarRepository;

/** J30 almanac tab, J31 yi/ji detail, J32 hour yi/ji. */
public class AlmanacJobsTest extends LaunchHomeJobs {

    /** Opens a route as the app does and starts the screen it leads to. */
    private <T extends android.app.Activity> T open(String path, Class<T> type) throws InterruptedException {
        ARouter.getInstance().build(path).navigation();
        // The last started intent is used because the route is the most recent start, and
        // launching from that intent passes its extras on to the screen.
        List<Intent> intents = started();
        Intent intent = intents.get(intents.size() - 1);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent).get();
    }

    private static List<Integer> rowTypes(AlmanacTabFragment tab) {
        List<Integer> types = new ArrayList<>();
        // Collects the view type of every adapter position, in order, not only the laid-out rows.
        for (int i = 0; i < tab.adapter.getItemCount(); i++) types.add(tab.adapter.getItemViewType(i));
        return types;
    }

    private static String header(AlmanacTabFragment tab) {
        // The recycler's first child is the header row.
        return texts(tab.recyclerAlmanac.getChildAt(0)).toString();
    }

    @Test
    public void almanacTabShowsTheDayRowsAdAndGoesBackToToday() throws Exception {
        MainActivity home = home();
        // Tab index 1 is the almanac tab.
        home.bottomNavigation.getChildAt(1).performClick();
        run(1000);
        AlmanacTabFragment tab = (AlmanacTabFragment) home.presenter.currentFragment;
        assertTrue(paths().contains("/calendar/v1/almanacPage"));
        // With page data and an ad slot, the tab has five row kinds in this order; the inline test
        // without them expects only 1001 and 1005.
        assertEquals(List.of(1001, 1005, 1002, 1003, 1004), rowTypes(tab));
        DataStore today = new DataStore();
        // The header's yi text must match the repository's entry for today's date key.
        String yi = CalendarRepository.getInstance().getCalendar(today.getDateKey()).getTaboo().getAppropriate();
        assertTrue(header(tab), header(tab).contains(today.getTitleDate()) && header(tab).contains("宜 " + yi));
        assertEquals(View.VISIBLE, tab.titleAdImage.getVisibility());
        // On today the title ad image is shown and the back-to-today button is hidden.
        assertEquals(View.GONE, tab.todayImage.getVisibility());

        tab.titleAdImage.performClick();
        assertEquals(AlmanacYiJiDetailActivity.class.getName(), startedClass());
        // The second row opens the hour screen.
        tab.recyclerAlmanac.getChildAt(1).performClick();
        assertEquals(AlmanacYiJiHourActivity.class.getName(), startedClass());

        tab.recyclerAlmanac.getChildAt(0).findViewById(R.id.tv_almanac_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // 2024-02-10 is the first day of the lunar year, so the header must show 正月初一.
        picker.updateDate(2024, Calendar.FEBRUARY, 10);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        run(300);
        assertTrue(header(tab), header(tab).contains("2024年02月10日") && header(tab).contains("正月初一"));
        // Away from today, the back-to-today button appears; clicking it restores today's header
        // and hides the button again.
        assertEquals(View.VISIBLE, tab.todayImage.getVisibility());
        tab.todayImage.performClick();
        run(300);
        assertTrue(header(tab).contains(today.getTitleDate()));
        assertEquals(View.GONE, tab.todayImage.getVisibility());
    }

    @Test
    public void inlineTabWithoutSlotsOrPageDataKeepsHeaderAndHourRowsOnly() throws Exception {
        server.stop();
        // Nothing is expected to listen on port 1, so every calendar request fails.
        System.setProperty("app.host.calendar-api.example", "http://127.0.0.1:1");
        // A places file with only reward slots leaves the almanac without an ad slot.
        System.setProperty("app.ad.places", "/jobs/ad_places_reward_only.json");
        AdManager.getInstance().init();
        try {
            FragmentActivity host = launch(FragmentActivity.class, null).get();
            // With true, the fragment hides its title layout and title ad image, as the assertions
            // check.
            AlmanacTabFragment tab = AlmanacTabFragment.newInstance(true);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            run(1000);
            assertEquals(View.GONE, tab.titleLayout.getVisibility());
            assertEquals(View.GONE, tab.titleAdImage.getVisibility());
            // Only the header and the 1005 row remain when neither page data nor an ad slot is
            // available.
            assertEquals(List.of(1001, 1005), rowTypes(tab));
            assertTrue(header(tab).contains(new DataStore().getTitleDate()));
        } finally {
            System.clearProperty("app.ad.places");
            AdManager.getInstance().init();
            server.start();
        }
    }

    @Test
    public void yiJiDetailShowsLuckyDaysAndGroupsAndTogglesToJi() throws Exception {
        AlmanacYiJiDetailActivity detail = open("/wnl/yiJiDetail", AlmanacYiJiDetailActivity.class);
        assertEquals(View.VISIBLE, detail.luckyBanner.getVisibility());
        assertEquals(View.VISIBLE, detail.luckyHotCard.getVisibility());
        // The hot list and the groups come from the server's page data.
        assertEquals(List.of("结婚", "搬家", "开业", "出行"), detail.luckyHotAdapter.mList);
        assertEquals("婚姻", detail.yiJiAdapter.mList.get(0).getLabel());
        // With lucky days, five groups are shown; without them,
        // yiJiDetailWithoutLuckyDaysKeepsTheHotGroup sees six, with 热门 first.
        assertEquals(5, detail.yiJiAdapter.getItemCount());
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("结婚", "宜", "宜 · 婚姻")) && !shown.contains("忌 · 婚姻"));

        // Switching to 忌 relabels the group headings and the tag shown next to each item.
        detail.findViewById(R.id.rb_ji).performClick();
        run(100);
        shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("忌 · 婚姻") && !shown.contains("宜 · 婚姻"));
        // The tag shown right after 结婚 must change to 忌.
        assertEquals("忌", shown.get(shown.indexOf("结婚") + 1));

        detail.luckyBanner.performClick();
        List<Intent> intents = started();
        assertEquals(H5Activity.class.getName(), intents.get(0).getComponent().getClassName());
        // The banner passes its url extra on to H5Activity unchanged.
        assertEquals("file:///android_asset/icon/ic_tab_almanac_1.png", intents.get(0).getStringExtra("url"));
        detail.backButton.performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void yiJiDetailWithoutLuckyDaysKeepsTheHotGroup() throws Exception {
        server.stop();
        System.setProperty("app.host.calendar-api.example", "http://127.0.0.1:1");
        try {
            AlmanacYiJiDetailActivity detail = open("/wnl/yiJiDetail", AlmanacYiJiDetailActivity.class);
            // With the server stopped, the groups come from the app's own data.
            List<YiJiBean> groups = detail.yiJiAdapter.mList;
            assertEquals(6, groups.size());
            assertEquals("热门", groups.get(0).getLabel());
        } finally {
            server.start();
        }
    }

    @Test
    public void hourYiJiListsTwelvePeriodsOfTheSelectedDateFromTheCurrentOne() throws Exception {
        DataStore selected = new DataStore();
        selected.setDate(2024, Calendar.FEBRUARY, 10);
        // A cached selected date makes the hour screen use 2024-02-10 instead of today; resetCache
        // in finally keeps it from leaking into other tests.
        CacheManager.getInstance().setCache(selected);
        try {
            AlmanacYiJiHourActivity hour = open("/wnl/yiJiHour", AlmanacYiJiHourActivity.class);
            List<HourYiJiHelper.HourItem> items = hour.hourAdapter.mList;
            assertEquals(12, items.size());
            for (int i = 0; i < 12; i++) {
                // The library's luck and 宜/忌 of the selected solar day at the period's first hour.
                LunarTime time = Solar.fromYmdHms(2024, 2, 10, i == 0 ? 0 : i * 2 - 1, 0, 0).getLunar().getTime();
                assertEquals(time.getTianShenLuck() + String.join(" ", time.getYi()) + "/" + String.join(" ", time.getJi()),
                        items.get(i).getLuck() + items.get(i).getYi() + "/" + items.get(i).getJi());
            }
            // Maps the hour to its two-hour period: hour 23 gives 24/2%12 = 0, hour 0 gives 0, and
            // hour 13 gives 7.
            int current = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
            int first = hour.layoutManager.findFirstVisibleItemPosition();
            int last = hour.layoutManager.findLastVisibleItemPosition();
            // The current period is at the top, unless the list has reached its end.
            assertTrue(first + ".." + last, first <= current && current <= last && (first == current || last == 11));
            // The row's first text begins with the period's earthly branch, picked by index,
            // followed by 时.
            assertTrue(texts(hour.layoutManager.findViewByPosition(current)).get(0).startsWith("子丑寅卯辰巳午未申酉戌亥".charAt(current) + "时"));
        } finally {
            CacheManager.getInstance().resetCache();
        }
    }
}
