package com.fennovel.kmwnl.module.calendar.schedule;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorromex.baselib.base.BaseActivity;
import com.qiguan.qifwnl.R;

/**
 * Reminder list screen, routed to from the calendar tab's schedule text and empty reminder row.
 */
@Route(path = "/wnl/remindList")
public class RemindListActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_page);
        ((TextView) findViewById(R.id.tv_title_txt)).setText("提醒");
        findViewById(R.id.img_title_back).setOnClickListener(v -> finish());
    }
}
