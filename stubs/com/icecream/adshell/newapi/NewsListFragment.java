/*
 * Stand-in for the ad shell's news list page: a plain list of the channel's news rows with one ad row.
 * It calls its hooks as rows show and are tapped; an empty channel id is a load error.
 */
package com.icecream.adshell.newapi;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorromex.baselib.widget.nestrecyclerview.ChildRecyclerView;

import sdkstub.PlaceholderAd;

public class NewsListFragment extends Fragment {

    private static final int AD_POSITION = 3;

    /**
     * The channel whose news the page lists; set by whoever creates the page.
     */
    public String channelId;

    private ChildRecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new ChildRecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        refresh();
        return recyclerView;
    }

    public View getRecyclerView() {
        return recyclerView;
    }

    public void refresh() {
        if (recyclerView == null) {
            return;
        }
        if (TextUtils.isEmpty(channelId)) {
            recyclerView.setAdapter(null);
            onLoadError("no channel");
            return;
        }
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setPadding(40, 40, 40, 40);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                boolean ad = position == AD_POSITION;
                TextView row = (TextView) holder.itemView;
                row.setText(ad ? "广告" : channelId + " 资讯 " + (position + 1));
                row.setTextColor(ad ? Color.WHITE : Color.DKGRAY);
                row.setBackgroundColor(ad ? PlaceholderAd.COLOR : Color.WHITE);
                row.setOnClickListener(v -> onRowClick(position, ad));
                onRowShow(position, ad);
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
    }

    protected void onRowShow(int position, boolean ad) {
    }

    protected void onRowClick(int position, boolean ad) {
    }

    protected void onLoadError(String error) {
    }
}
