/*
 * Declares a calendar row holder that is built with a null item view and whose onBind ignores its
 * bean and position.
 */
package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;

public class RemindViewHolder extends CalendarTabAdapter.BaseCalendarViewHolder {

    protected RemindViewHolder() {
        super(null);
    }

    @Override
    public void onBind(CalendarItemBean bean, int position) {

    }
}
