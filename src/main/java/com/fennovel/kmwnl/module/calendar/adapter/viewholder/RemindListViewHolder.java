/*
 * Binds a calendar row that shows a bean's reminders in a vertical list inside the row. The
 * constructor wires a single MianRemindAdpter once. Each onBind converts the bean to a reminder
 * list and either feeds it to that adapter or shows the empty text instead.
 */
package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;
import com.fennovel.kmwnl.module.calendar.adapter.MianRemindAdpter;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;
import com.fennovel.kmwnl.module.calendar.bean.RemindListBean;
import com.qiguan.qifwnl.R;

import com.google.gson.reflect.TypeToken;
import lib.base.core.router.Router;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Row listing reminders. The empty text shows while the bound list is empty, and tapping it opens
 * the reminder list screen.
 */
public class RemindListViewHolder extends CalendarTabAdapter.BaseCalendarViewHolder {


    public TextView emptyView;
    public RecyclerView recyclerView;
    public MianRemindAdpter adapter;


    public RemindListViewHolder(@NonNull View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.mian_remind_list);
        emptyView = itemView.findViewById(R.id.tv_no_msg);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        adapter = new MianRemindAdpter();
        recyclerView.setAdapter(adapter);
        // Clearing both focus flags keeps the nested list from taking focus, in touch mode or
        // otherwise.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        emptyView.setOnClickListener(view -> Router.INSTANCE.open("/wnl/remindList", itemView.getContext()));
    }

    @Override
    public void onBind(CalendarItemBean bean, int position) {
        // The anonymous TypeToken subclass keeps the generic List<RemindListBean> type, so convert
        // can rebuild the element type.
        Type type = new TypeToken<List<RemindListBean>>() {
        }.getType();
        List<RemindListBean> list = bean.convert(type);
        // A null or empty result shows the empty view and clears the list.
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            adapter.setData(list);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            // Passing null clears rows left over from an earlier bind of this recycled holder.
            adapter.setData(null);
        }
    }
}
