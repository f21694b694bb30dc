/*
 * Shows the two String extras as plain text in the shared page layout, under a fixed title. A
 * missing extra appears as "null" because of string concatenation. The back icon closes the
 * screen.
 */
package com.fennovel.kmwnl.module.calendar.schedule;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorromex.baselib.base.BaseActivity;
import com.qiguan.qifwnl.R;

/**
 * Schedule reminder screen, started from a schedule push with the String extras schedule_id and
 * schedule_type.
 */
public class BroadcastActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_page);
        ((TextView) findViewById(R.id.tv_title_txt)).setText("日程提醒");
        ((TextView) findViewById(R.id.tv_page_content)).setText("schedule_id: " + getIntent().getStringExtra("schedule_id")
                + "\nschedule_type: " + getIntent().getStringExtra("schedule_type"));
        findViewById(R.id.img_title_back).setOnClickListener(v -> finish());
    }
}
