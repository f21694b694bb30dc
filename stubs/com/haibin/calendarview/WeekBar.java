// Stand-in for com.haibin.calendarview.WeekBar (the haibin calendar library is not served): the row above
// CalendarView's month grid; subclasses fill in the week day names.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
    }
}
