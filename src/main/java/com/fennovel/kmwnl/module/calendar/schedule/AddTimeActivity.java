package com.fennovel.kmwnl.module.calendar.schedule;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorromex.baselib.base.BaseActivity;
import com.qiguan.qifwnl.R;

/**
 * Add-schedule screen, opened from the calendar tab's add buttons.
 */
public class AddTimeActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_page);
        ((TextView) findViewById(R.id.tv_title_txt)).setText("添加日程");
        findViewById(R.id.img_title_back).setOnClickListener(v -> finish());
    }
}
