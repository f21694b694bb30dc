/*
 * Maps each Item's type to a view type and builds one of three holders: the header for 1001, the
 * hourly entry for 1005, and for every other type a four-column grid RecyclerView made in code.
 * Row state lives outside the adapter. On each bind the header reads the selected date from
 * CacheManager and looks that day up in CalendarRepository, and each grid row loads its operations
 * from AdManager. The adapter listens on EventHub only while attached to a RecyclerView, so date
 * events redraw rows only while the list is on screen.
 */
package com.fennovel.kmwnl.module.almanac.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;
import com.fennovel.kmwnl.core.db.mdoel.api.ApiAllCalendarModel;
import com.fennovel.kmwnl.module.calendar.bean.PageData;
import com.qiguan.qifwnl.R;

import app.ad.sdk.manager.AdManager;
import app.cache.CacheManager;
import app.calendar.core.widget.dialog.RightFloatPresenter;
import app.common.base.util.EventHub;
import app.data.DataStore;
import app.model.AlmanacDateEvent;
import modules.calendar.app.date.repository.CalendarRepository;

/**
 * Rows of the almanac tab: 1001 the day's almanac for the cached date, 1005 the entry to the hourly
 * yi/ji, and 1002, 1003, 1004 the operation grids of their slots. A date picked in the header
 * replaces the cached date and posts AlmanacDateEvent(1); any AlmanacDateEvent redraws the rows.
 */
public class AlmanacTabAdapter extends BaseAdapter<AlmanacTabAdapter.Item, BaseViewHolder<AlmanacTabAdapter.Item>> {

    public AlmanacTabAdapter(boolean inline) {
    }

    /**
     * One row: type picks the holder (1001, 1005, or a grid for any other value) and, for grid
     * rows, which operation slot is loaded.
     */
    public static class Item {
        private int type;
        private PageData pageData;

        public void setType(int type) {
            this.type = type;
        }

        public void setPageData(PageData pageData) {
            this.pageData = pageData;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row type doubles as the view type, so RecyclerView recycles holders only between
        // rows of the same type.
        return mList.get(position).type;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Every AlmanacDateEvent, whatever its value, redraws all rows: the header re-reads the
        // cached date and the grids reload their lists in onBind.
        EventHub.getInstance().subscribe(this, AlmanacDateEvent.class, state -> notifyDataSetChanged());
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pairs with the subscribe in onAttachedToRecyclerView, so a detached adapter no longer
        // redraws on date events.
        EventHub.getInstance().unregister(this);
    }

    @NonNull
    @Override
    public BaseViewHolder<Item> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1001) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_almanac_header, parent, false));
        } else if (viewType == 1005) {
            return new HourEntryViewHolder(inflater.inflate(R.layout.item_almanac_text, parent, false));
        }
        // Any type other than 1001 or 1005 lands here, an unknown one included, and it then binds
        // as the 1004 slot.
        RecyclerView grid = new RecyclerView(parent.getContext());
        // RecyclerView.LayoutParams because the grid is itself a child of the outer RecyclerView;
        // it takes the full width and wraps its rows.
        grid.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Four columns, so six operations fill one row of four and a second row of two.
        grid.setLayoutManager(new GridLayoutManager(parent.getContext(), 4));
        return new OperationRowViewHolder(grid);
    }

    public static class HeaderViewHolder extends BaseViewHolder<Item> {
        public TextView dateText, lunarText, yiText, jiText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_almanac_date);
            lunarText = itemView.findViewById(R.id.tv_almanac_lunar);
            yiText = itemView.findViewById(R.id.tv_yi);
            jiText = itemView.findViewById(R.id.tv_ji);
            // The listener is set once per holder, and the picker opens at the currently cached
            // date; the callback stores the new date before it posts the event, so the redraw that
            // follows already reads the new date.
            dateText.setOnClickListener(v -> {
                RightFloatPresenter picker = new RightFloatPresenter();
                picker.setCallback(store -> {
                    CacheManager.getInstance().setCache(store);
                    EventHub.getInstance().post(new AlmanacDateEvent(1));
                });
                // The view's context must be an Activity, or this cast throws.
                picker.show((Activity) v.getContext(), CacheManager.getInstance().getCache());
            });
        }

        @Override
        public void onBind(Item data, int position) {
            // The date comes from the cache rather than from the Item, so every header shows the
            // one shared selected date.
            DataStore store = CacheManager.getInstance().getCache();
            dateText.setText(store.getTitleDate());
            // A null model blanks all three lines, so a recycled holder does not keep the previous
            // day's text.
            ApiAllCalendarModel model = CalendarRepository.getInstance().getCalendar(store.getDateKey());
            lunarText.setText(model == null ? "" : model.getLunar().getLunarDate());
            yiText.setText(model == null ? "" : "宜 " + model.getTaboo().getAppropriate());
            jiText.setText(model == null ? "" : "忌 " + model.getTaboo().getTaboo());
        }

        /**
         * Taps on the date text are taken by its own listener and open the picker; taps elsewhere
         * on the row open the detail page.
         */
        @Override
        public void onItemClick(Item data, int position) {
            super.onItemClick(data, position);
            ARouter.getInstance().build("/wnl/yiJiDetail").navigation();
        }
    }

    public static class HourEntryViewHolder extends BaseViewHolder<Item> {

        public HourEntryViewHolder(@NonNull View itemView) {
            // Title and content are fixed text set once here, and the holder has no onBind, so
            // binding leaves them unchanged.
            super(itemView);
            ((TextView) itemView.findViewById(R.id.tv_item_title)).setText("时辰宜忌");
            ((TextView) itemView.findViewById(R.id.tv_item_content)).setText("十二时辰吉凶");
        }

        @Override
        public void onItemClick(Item data, int position) {
            super.onItemClick(data, position);
            ARouter.getInstance().build("/wnl/yiJiHour").navigation();
        }
    }

    public static class OperationRowViewHolder extends BaseViewHolder<Item> {
        /**
         * Each grid holder owns its own OperationGridAdapter, which stays with the holder through
         * recycling and gets new data on each bind.
         */
        public OperationGridAdapter gridAdapter = new OperationGridAdapter();

        public OperationRowViewHolder(@NonNull RecyclerView grid) {
            super(grid);
            grid.setAdapter(gridAdapter);
        }

        @Override
        public void onBind(Item data, int position) {
            // For example, type 1003 gives "10020operationWJ"; any type other than 1002 or 1003,
            // such as 1004, gives "10020operationB9".
            String placeId = data.type == 1002 ? "10020operationPJ" : data.type == 1003 ? "10020operationWJ" : "10020operationB9";
            gridAdapter.setData(AdManager.getInstance().getOperationList(placeId));
        }
    }
}
