package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;

/**
 * Feed row that shows its layout as it is and binds nothing.
 */
public class CalendarFortuneViewHolder extends CalendarTabAdapter.BaseCalendarViewHolder {

    public CalendarFortuneViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
