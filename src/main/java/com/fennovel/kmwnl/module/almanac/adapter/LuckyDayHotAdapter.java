/*
 * Lists hot activity names, one text row each, with the name as the title and a single 宜 or 忌 mark
 * as the content, taken from one shared mode flag. setNewData passes the list straight to
 * BaseAdapter.setData, and setShowYi flips the flag and redraws every row.
 */
package com.fennovel.kmwnl.module.almanac.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.qiguan.qifwnl.R;

import java.util.List;

/**
 * The hot activities of the lucky-day page, marked 宜 or 忌 by the current mode.
 */
public class LuckyDayHotAdapter extends BaseAdapter<String, LuckyDayHotAdapter.HotViewHolder> {
    private boolean showYi = true;

    public void setShowYi(boolean showYi) {
        this.showYi = showYi;
        // The mark is read only in onBind, so a redraw is needed for visible rows to change.
        notifyDataSetChanged();
    }

    public void setNewData(List<String> list) {
        setData(list);
    }

    @NonNull
    @Override
    public HotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HotViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_almanac_text, parent, false)
        );
    }

    /**
     * Not static, so that onBind can read the adapter's showYi.
     */
    public class HotViewHolder extends BaseViewHolder<String> {
        public TextView titleText, contentText;

        public HotViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_item_title);
            contentText = itemView.findViewById(R.id.tv_item_content);
        }

        @Override
        public void onBind(String data, int position) {
            titleText.setText(data);
            // With showYi false, every row's content reads 忌, whatever the name.
            contentText.setText(showYi ? "宜" : "忌");
        }
    }
}
