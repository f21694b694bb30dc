/*
 * Fetches the schedule list once in onCreate: the request runs on an io thread and the reply is
 * handled on the main thread. Non-empty data fills the adapter; anything else sets the empty text.
 * An error is only logged, so the list and the text stay as the layout left them.
 */
package com.fennovel.kmwnl.module.calendar.schedule;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorromex.baselib.base.BaseActivity;
import com.fennovel.kmwnl.module.calendar.adapter.MianRemindAdpter;
import com.qiguan.qifwnl.R;

import app.base.common.user.UserIdHelper;
import app.log.LogUtil;
import app.network.ApiClient;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Reminder list screen, routed to from the calendar tab's schedule text and empty reminder row:
 * the user's schedules, or an empty text.
 */
@Route(path = "/wnl/remindList")
public class RemindListActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_page);
        ((TextView) findViewById(R.id.tv_title_txt)).setText("提醒");
        findViewById(R.id.img_title_back).setOnClickListener(v -> finish());
        TextView emptyText = findViewById(R.id.tv_page_content);
        // The adapter is attached before the request starts, so the reply only has to hand it
        // data.
        MianRemindAdpter adapter = new MianRemindAdpter();
        ((RecyclerView) findViewById(R.id.recycler_page_list)).setAdapter(adapter);
        ApiClient.getInstance().getApiService().getScheduleList(UserIdHelper.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A null response, null data and an empty list all lead to the same empty
                    // text.
                    if (response != null && response.data != null && !response.data.isEmpty()) {
                        adapter.setData(response.data);
                    } else {
                        emptyText.setText("暂无提醒");
                    }
                }, error -> LogUtil.INSTANCE.errorWithTag("FetchSchedule", "Error: " + error.getMessage()));
    }
}
