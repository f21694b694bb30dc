package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import android.view.View;

import androidx.annotation.NonNull;

import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;

/**
 * Feed row that shows its layout as it is and binds nothing.
 */
public class CalendarCalculateViewHolder extends CalendarTabAdapter.BaseCalendarViewHolder {

    public CalendarCalculateViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
