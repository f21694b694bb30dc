/*
 * Binds each YiJiBean to the shared text row layout: the title is the mode prefix plus the group's
 * label, and the content is the group's names. A single mode flag serves every row; setShowYi
 * changes it and redraws the whole list, so the screen switches between 宜 and 忌 without new data.
 */
package com.fennovel.kmwnl.module.almanac.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.fennovel.kmwnl.module.almanac.bean.YiJiBean;
import com.qiguan.qifwnl.R;

/**
 * Yi/ji groups, each as its label under the current 宜 or 忌 mode and its activities.
 */
public class AlmanacYiJiDetailAdapter extends BaseAdapter<YiJiBean, AlmanacYiJiDetailAdapter.YiJiViewHolder> {
    private boolean showYi = true;

    public void setShowYi(boolean showYi) {
        this.showYi = showYi;
        // The flag is read only in onBind, so without this redraw the visible rows would keep
        // their old prefix.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public YiJiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new YiJiViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_almanac_text, parent, false)
        );
    }

    /**
     * Not static, so that onBind can read the adapter's showYi.
     */
    public class YiJiViewHolder extends BaseViewHolder<YiJiBean> {
        public TextView titleText, contentText;

        public YiJiViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_item_title);
            contentText = itemView.findViewById(R.id.tv_item_content);
        }

        @Override
        public void onBind(YiJiBean data, int position) {
            titleText.setText((showYi ? "宜 · " : "忌 · ") + data.getLabel());
            // Names are joined with two spaces, so ["嫁娶", "出行"] shows as "嫁娶  出行".
            contentText.setText(TextUtils.join("  ", data.getList()));
        }
    }
}
