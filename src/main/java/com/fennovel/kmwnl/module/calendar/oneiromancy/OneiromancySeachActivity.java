package com.fennovel.kmwnl.module.calendar.oneiromancy;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorromex.baselib.base.BaseActivity;
import com.qiguan.qifwnl.R;

/**
 * Dream search screen, opened from the dream-search card of the calendar tab.
 */
public class OneiromancySeachActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_page);
        ((TextView) findViewById(R.id.tv_title_txt)).setText("周公解梦");
        findViewById(R.id.img_title_back).setOnClickListener(v -> finish());
    }
}
