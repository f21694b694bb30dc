/*
 * Keeps the rows in a public list and leaves drawing to the holder. setData replaces the whole
 * list and redraws, refreshItem redraws one row within range, and recycling is passed on to the
 * holder.
 */
package com.dorromex.baselib.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binds each row through its holder: the row click goes to onItemClick, then onBind fills it.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {
    public List<T> mList;

    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        // Out-of-range positions are ignored, including every position while the list is null.
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        T item = mList.get(position);
        // The item and position are captured when the row is bound, and the listener is replaced
        // on every bind.
        holder.itemView.setOnClickListener(v -> holder.onItemClick(item, position));
        holder.onBind(item, position);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        holder.onRecycled();
    }
}
