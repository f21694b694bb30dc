/*
 * Shows hour-by-hour yi/ji items for the date held in CacheManager's cache, and scrolls to the
 * period that contains the current wall-clock time. onCreate injects route arguments, sets the
 * layout, binds views and then fills the list. initRecycler depends on initViews having run first,
 * because it uses hourRecycler.
 */
package com.fennovel.kmwnl.module.almanac;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.fennovel.kmwnl.module.almanac.adapter.AlmanacYiJiHourAdapter;
import com.qiguan.qifwnl.R;
import com.dorromex.baselib.base.BaseActivity;

import app.data.DataStore;
import com.calendar.app.data.helper.HourYiJiHelper;
import app.cache.CacheManager;

import java.util.Calendar;

@Route(
        path = "/wnl/yiJiHour"
)
public class AlmanacYiJiHourActivity extends BaseActivity {

    public ImageView backButton;
    public RecyclerView hourRecycler;
    public AlmanacYiJiHourAdapter hourAdapter;
    public LinearLayoutManager layoutManager;

    private void onBackClicked(View view) {
        finish();
    }

    public final void initStatusBar() {
        ImmersionBar.with(this).statusBarView(this.findViewById(R.id.wnl_status_bar_view)).statusBarColor(R.color.transparent).statusBarDarkFont(false).statusBarAlpha(0.0F).init();
    }

    public final void initRecycler() {
        layoutManager = new LinearLayoutManager(this);
        this.hourRecycler.setLayoutManager(layoutManager);
        this.hourAdapter = new AlmanacYiJiHourAdapter();
        hourRecycler.setAdapter(hourAdapter);
        // Without a cached calendar the adapter stays empty and no scroll happens.
        DataStore cacheStore = CacheManager.getInstance().getCache();
        if (cacheStore != null && cacheStore.getCalendar() != null) {
            Calendar calendar = cacheStore.getCalendar();
            Calendar currentTime = Calendar.getInstance();
            // Index of the current two-hour period, the first one starting at 23:00
            int periodIndex = (currentTime.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12;
            // The rows come from the cached date, but the scroll target comes from the current
            // time of day, and the two can belong to different days.
            hourAdapter.setData(HourYiJiHelper.getInstance().getHourItems(calendar));
            if (this.hourRecycler != null) {
                this.hourRecycler.scrollToPosition(periodIndex);
            }

            if (this.layoutManager != null) {
                // Worked values: at 14:30 the index is (14+1)/2 % 12 = 7; at 23:10 it is 24/2 % 12
                // = 0; at 00:40 it is 1/2 % 12 = 0. scrollToPosition only brings the row into
                // view, while this call pins it to the top with offset 0.
                this.layoutManager.scrollToPositionWithOffset(periodIndex, 0);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_yi_ji_hour);
        initViews();
        initRecycler();
    }

    public final void initViews() {
        initStatusBar();
        backButton = findViewById(R.id.img_back);
        hourRecycler = findViewById(R.id.recycler_yi_ji_hour);
        backButton.setOnClickListener(this::onBackClicked);
    }
}
