/*
 * Keeps one Calendar, begin, as the only source for the date and time rows. The date picker and
 * the time picker each change part of it and then redraw both rows through showBegin. save sends
 * its millisecond value with the trimmed title to addSchedule on an io thread and handles the
 * reply on the main thread. A successful reply posts RefreshEvent(true) on EventHub before the
 * screen finishes.
 */
package com.fennovel.kmwnl.module.calendar.schedule;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dorromex.baselib.base.BaseActivity;
import com.qiguan.qifwnl.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import app.base.common.user.UserIdHelper;
import app.common.base.util.EventHub;
import app.common.service.event.model.RefreshEvent;
import app.log.LogUtil;
import app.network.ApiClient;
import app.prefs.TokenManager;
import app.util2.DateFormatUtils;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Add-schedule screen, opened from the calendar tab's add buttons: a title, a date (the selected
 * date by default) and a time, saved for the user; the calendar tab then reloads.
 */
public class AddTimeActivity extends BaseActivity {
    private EditText titleEdit;
    private TextView dateText, timeText;
    /**
     * Every picker callback writes into begin and save reads it, so the shown rows and the sent
     * beginTime always come from the same value.
     */
    private Calendar begin;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_time);
        ((TextView) findViewById(R.id.tv_title_txt)).setText("添加日程");
        findViewById(R.id.img_title_back).setOnClickListener(v -> finish());
        titleEdit = findViewById(R.id.edt_schedule_title);
        dateText = findViewById(R.id.tv_schedule_date);
        timeText = findViewById(R.id.tv_schedule_time);
        // Starts from the Calendar the cache returns. Seconds and milliseconds are zeroed next so
        // the sent time is a whole minute; for example, 10:30:45.123 goes out as 10:30:00.000.
        begin = TokenManager.getInstance().getCache().getCalendar();
        begin.set(Calendar.SECOND, 0);
        begin.set(Calendar.MILLISECOND, 0);
        showBegin();
        // DatePickerDialog months are 0-based like Calendar.MONTH, so the picked values go
        // straight into begin. set(year, month, day) leaves the hour and minute as they were.
        dateText.setOnClickListener(v -> new DatePickerDialog(this, (view, year, month, day) -> {
            begin.set(year, month, day);
            showBegin();
        }, begin.get(Calendar.YEAR), begin.get(Calendar.MONTH), begin.get(Calendar.DAY_OF_MONTH)).show());
        // The true argument gives a 24-hour clock. Only the hour and minute change, so the picked
        // date is kept.
        timeText.setOnClickListener(v -> new TimePickerDialog(this, (view, hour, minute) -> {
            begin.set(Calendar.HOUR_OF_DAY, hour);
            begin.set(Calendar.MINUTE, minute);
            showBegin();
        }, begin.get(Calendar.HOUR_OF_DAY), begin.get(Calendar.MINUTE), true).show());
        findViewById(R.id.btn_schedule_save).setOnClickListener(v -> save());
    }

    private void showBegin() {
        dateText.setText(DateFormatUtils.formatDateMillis(begin.getTimeInMillis()));
        timeText.setText(DateFormatUtils.formatHourMinute(begin.getTimeInMillis()));
    }

    /**
     * An empty title sends nothing. After the save the calendar tab reloads and this screen closes;
     * on a network error it stays open and only logs.
     */
    private void save() {
        String title = titleEdit.getText().toString().trim();
        // The title is trimmed first, so a title of only spaces counts as empty and just shows the
        // toast.
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入日程标题", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        // beginTime is the epoch milliseconds of begin, written as a decimal string.
        map.put("beginTime", String.valueOf(begin.getTimeInMillis()));
        // The request runs on the io scheduler and the reply is observed on the main thread,
        // because the event post and finish touch the UI.
        ApiClient.getInstance().getApiService().addSchedule(map, UserIdHelper.getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    EventHub.getInstance().post(new RefreshEvent(true));
                    finish();
                }, error -> LogUtil.INSTANCE.errorWithTag("AddSchedule", "Error: " + error.getMessage()));
    }
}
