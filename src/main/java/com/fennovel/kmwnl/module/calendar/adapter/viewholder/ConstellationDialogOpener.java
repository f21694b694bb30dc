/*
 * Click listener that opens the constellation picker from the holder's Activity. It passes a
 * ConstellationDialogCallback, which rebinds the holder with the list captured when this opener
 * was created at bind time.
 */
package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import android.app.Activity;
import android.view.View;

import shared.calendar.app.feature.user.dialog.ConstellationPicker;

import java.util.List;

public class ConstellationDialogOpener implements View.OnClickListener {


    public final CalendarConstellationViewHolder holder;
    public final List list;
        public ConstellationDialogOpener(CalendarConstellationViewHolder holder, List list) {
        this.holder = holder;
        this.list = list;
    }
    @Override
    public void onClick(View view) {
        new ConstellationPicker().show((Activity) holder.itemView.getContext(), new ConstellationDialogCallback(this));
    }
}
