/*
 * Shows each AdBean.OperationData as an icon cell and passes taps to AdClickHandler. Each grid row
 * of AlmanacTabAdapter owns one of these adapters inside a four-column RecyclerView and refills it
 * on every bind from AdManager's list for the row's slot.
 */
package com.fennovel.kmwnl.module.almanac.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.icecream.adshell.http.AdBean;
import com.qiguan.qifwnl.R;

import app.ad.sdk.platform.click.AdClickHandler;
import app.base.common.image.ImageLoader;

/**
 * Grid of operation icons; a tap opens the item through AdClickHandler.
 */
public class OperationGridAdapter extends BaseAdapter<AdBean.OperationData, OperationGridAdapter.OperationViewHolder> {

    @NonNull
    @Override
    public OperationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OperationViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_operation_grid, parent, false)
        );
    }

    public static class OperationViewHolder extends BaseViewHolder<AdBean.OperationData> {
        public ImageView iconImage;

        public OperationViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_operation);
        }

        @Override
        public void onBind(AdBean.OperationData data, int position) {
            // The icon is loaded on every bind, and recycled cells depend on this call to show the
            // new item's image.
            ImageLoader.loadImage(iconImage, data.getImgUrl());
        }

        @Override
        public void onItemClick(AdBean.OperationData data, int position) {
            super.onItemClick(data, position);
            // The whole OperationData goes to the handler, which decides how the item opens; the
            // holder does nothing else on a tap.
            AdClickHandler.getInstance().handleClick(data);
        }
    }
}
