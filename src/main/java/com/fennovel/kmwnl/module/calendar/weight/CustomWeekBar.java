/*
 * Fills the bar with seven centered labels from Sunday to Saturday.
 */
package com.fennovel.kmwnl.module.calendar.weight;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.haibin.calendarview.WeekBar;

/**
 * 月历上方的星期栏，周日在前。
 */
public class CustomWeekBar extends WeekBar {

    public CustomWeekBar(Context context) {
        super(context);
        for (char day : "日一二三四五六".toCharArray()) {
            TextView text = new TextView(context);
            text.setText(String.valueOf(day));
            text.setGravity(Gravity.CENTER);
            // The padding is in raw pixels.
            text.setPadding(0, 16, 0, 16);
            // Zero width with weight 1 makes the seven labels share the row equally.
            addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
