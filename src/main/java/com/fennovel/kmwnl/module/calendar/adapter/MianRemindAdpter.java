/*
 * Turns each RemindListBean into one line of simple_list_item_1 text: the epoch-millisecond begin
 * time formatted by DateFormatUtils, a space, then the title. The adapter keeps no state; its rows
 * come from BaseAdapter's data.
 */
package com.fennovel.kmwnl.module.calendar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fennovel.kmwnl.module.calendar.bean.RemindListBean;
import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;

import app.util2.DateFormatUtils;

/**
 * Reminder rows: the begin time followed by the title.
 */
public class MianRemindAdpter extends BaseAdapter<RemindListBean, MianRemindAdpter.RemindItemViewHolder> {

    @NonNull
    @Override
    public RemindItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RemindItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    public static class RemindItemViewHolder extends BaseViewHolder<RemindListBean> {

        public RemindItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(RemindListBean bean, int position) {
            // The cast relies on the root of simple_list_item_1 being a TextView; a null title is
            // printed as "null" after the time, by Java string concatenation.
            setTextSafely((TextView) itemView, DateFormatUtils.formatDateTimeMillis(bean.getBeginTime()) + " " + bean.getTitle());
        }
    }
}
