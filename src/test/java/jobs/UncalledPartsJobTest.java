/*
 * Checks two list adapters by binding them into a real RecyclerView inside a Robolectric activity
 * and reading back the texts a user would see. Gson parses each adapter's data, and the list
 * helper attaches and lays out the list so that rows are created and bound. AppTest.texts then
 * walks the shown views in order. A last step binds one holder twice to check that a reused row is
 * reset.
 */
package jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.kmwnl.module.calendar.adapter.ConstellationContentAdapter;
import com.fennovel.kmwnl.module.calendar.adapter.YearDetitleAdapter;
import com.fennovel.kmwnl.module.calendar.bean.ConstellationBean;
import com.fennovel.kmwnl.module.calendar.bean.ThatYearTodayBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

/** J44: the parts nothing calls yet work when used — the two list adapters. */
public class UncalledPartsJobTest extends AppTest {

    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // Setting the list as content view attaches it to a window, and a detached view never
        // counts as shown, so texts would collect nothing without this.
        activity.setContentView(list);
        // Exact specs of 1080 by 4000 pixels followed by layout make the RecyclerView create and
        // bind holders now, and only rows that fit in those 4000 pixels get bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void uncalledPartsWorkWhenUsed() throws Exception {
        // setup runs the activity through create, start and resume, so it has a window to host the
        // lists.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YearDetitleAdapter years = new YearDetitleAdapter();
        // Gson reads these unquoted keys and single-quoted strings leniently, and the anonymous
        // TypeToken keeps the List element type for parsing.
        years.setData(new Gson().fromJson("[{date:'1949-10-01',content:'开国大典'},{date:'1969-07-20',content:'登月'}]",
                new TypeToken<List<ThatYearTodayBean.ListDTO>>() {
                }.getType()));
        RecyclerView yearList = list(activity, years);
        // Rows come out in order, each giving its date text and then its content text.
        assertEquals(List.of("1949-10-01", "开国大典", "1969-07-20", "登月"), texts(yearList));

        List<ConstellationContentAdapter.ConstellationContentItem> items = new ArrayList<>();
        String[] details = {"{score:90,label:'综合',desc:'顺'}", "{score:85,label:'爱情',desc:'甜'}", "{score:70,label:'事业',desc:'稳'}",
                "{score:60,label:'财富',desc:'平'}", "{score:95,label:'健康',desc:'好'}"};
        for (String detail : details) {
            ConstellationContentAdapter.ConstellationContentItem item = new ConstellationContentAdapter.ConstellationContentItem();
            item.setDetail(new Gson().fromJson(detail, ConstellationBean.Detail.class));
            items.add(item);
        }
        ConstellationContentAdapter fortune = new ConstellationContentAdapter();
        fortune.setData(items);
        RecyclerView fortuneList = list(activity, fortune);
        // The test expects the first item (score 90) to show only the heading 运势指数, and every
        // later item to show its label, its score with 分 appended (85 becomes 85分) and its
        // description.
        assertEquals(List.of("运势指数", "爱情", "85分", "甜", "事业", "70分", "稳", "财富", "60分", "平", "健康", "95分", "好"), texts(fortuneList));
        // A holder that showed the summary row shows a score row in full when it is bound again.
        ConstellationContentAdapter.ConstellationContentViewHolder holder = fortune.onCreateViewHolder(fortuneList, 0);
        // Position 0 is the summary row and position 2 is the 事业 item, so the second bind has to
        // undo whatever the first one hid or showed.
        fortune.onBindViewHolder(holder, 0);
        fortune.onBindViewHolder(holder, 2);
        assertEquals(List.of(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE), List.of(holder.yunLayout.getVisibility(),
                holder.barLayout.getVisibility(), holder.descText.getVisibility(), holder.typeImage.getVisibility()));
        // The score 70 of the third detail becomes the bar's progress.
        assertEquals(70, holder.progressBar.getProgress());
    }
}
