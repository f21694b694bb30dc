/*
 * Shows each HourYiJiHelper.HourItem as one text row, with the period's name as the title and its
 * luck, 宜 and 忌 joined into a single content line. The adapter holds no state of its own: the list
 * comes through BaseAdapter's data, and each bind reads only its own item.
 */
package com.fennovel.kmwnl.module.almanac.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calendar.app.data.helper.HourYiJiHelper;
import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.qiguan.qifwnl.R;

/**
 * The twelve two-hour periods of a day with their luck and their 宜 and 忌.
 */
public class AlmanacYiJiHourAdapter extends BaseAdapter<HourYiJiHelper.HourItem, AlmanacYiJiHourAdapter.HourViewHolder> {

    @NonNull
    @Override
    public HourViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HourViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_almanac_text, parent, false)
        );
    }

    /**
     * Static because binding needs nothing from the adapter.
     */
    public static class HourViewHolder extends BaseViewHolder<HourYiJiHelper.HourItem> {
        public TextView titleText, contentText;

        public HourViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_item_title);
            contentText = itemView.findViewById(R.id.tv_item_content);
        }

        @Override
        public void onBind(HourYiJiHelper.HourItem data, int position) {
            titleText.setText(data.getName());
            // For example, luck "吉", yi "祭祀" and ji "出行" give "吉  宜 祭祀  忌 出行".
            contentText.setText(data.getLuck() + "  宜 " + data.getYi() + "  忌 " + data.getJi());
        }
    }
}
