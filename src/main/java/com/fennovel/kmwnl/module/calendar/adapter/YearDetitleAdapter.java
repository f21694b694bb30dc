/*
 * Shows a list of entries, one row each, with a time text and a content text filled straight from
 * each ListDTO.
 */
package com.fennovel.kmwnl.module.calendar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fennovel.kmwnl.module.calendar.bean.ThatYearTodayBean;
import com.qiguan.qifwnl.R;
import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;

public class YearDetitleAdapter extends BaseAdapter<ThatYearTodayBean.ListDTO,
        YearDetitleAdapter.YearDetitleViewHolder> {

    @NonNull
    @Override
    public YearDetitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new YearDetitleViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_ysar_detitle_item, parent, false)
            );
    }

    /**
     * This is an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class YearDetitleViewHolder extends BaseViewHolder<ThatYearTodayBean.ListDTO> {

        public TextView timeText,contentText;

        public YearDetitleViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tv_item_time);
            contentText = itemView.findViewById(R.id.tv_item_context);
        }

        @Override
        public void onBind(ThatYearTodayBean.ListDTO data, int position) {
            // The data must not be null, because its getters are called without a check.
            timeText.setText(data.getDate());
            contentText.setText(data.getContent());
        }


    }

}
