/*
 * Shows each dream title as one row of the platform's simple_list_item_1 layout. The search screen
 * reuses this adapter for its results.
 */
package com.fennovel.kmwnl.module.calendar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;

/**
 * Grid of recommended dream titles on the dream-search card.
 */
public class MainDreamAdapter extends BaseAdapter<String, MainDreamAdapter.DreamViewHolder> {

    @NonNull
    @Override
    public DreamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DreamViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    public static class DreamViewHolder extends BaseViewHolder<String> {

        public DreamViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(String title, int position) {
            // The cast holds only because the root of simple_list_item_1 is a TextView; a
            // different layout in onCreateViewHolder would fail here.
            setTextSafely((TextView) itemView, title);
        }
    }
}
