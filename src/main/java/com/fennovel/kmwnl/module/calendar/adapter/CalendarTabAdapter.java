/*
 * Picks a layout and a view-holder class for each calendar tab row from the number that the row
 * item's getItemType returns. Codes 1000 to 1013, except 1007, map to specific holders, and every
 * other code maps to an empty layout whose holder binds nothing. Binding goes to the base
 * adapter's onBindViewHolder. The ad listener and the fragment-manager provider are passed only to
 * news holders, and only when one is created, so both must be set before the list is shown.
 * lastViewType carries the type of the previously created holder into the next ad holder.
 */
package com.fennovel.kmwnl.module.calendar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarAdNewViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarAdViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarBigOperationAdViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarCalculateViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarConstellationViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarFortuneViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarLunarViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarToolViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.CalendarWeatherFifteenViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.GridOperationAdViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.NewsViewHolder;
import com.fennovel.kmwnl.module.calendar.adapter.viewholder.RemindListViewHolder;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;
import com.qiguan.qifwnl.R;
import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;

import app.ad.sdk.listener.AdListener;

public class CalendarTabAdapter extends BaseAdapter<CalendarItemBean, CalendarTabAdapter.BaseCalendarViewHolder> {
    public AdListener adListener;
    public NewsViewHolder.FragmentManagerProvider newsListener;

    /**
     * Type of the most recently created holder, or -1 before any exists. RecyclerView creates
     * holders on demand and then recycles them, so this follows creation order rather than list
     * order: if the last holder made was a 1001 lunar row, the next new 1004 ad holder gets
     * setAdType(1001), and an ad holder created first gets -1.
     */
    public int lastViewType = -1;

    @Override
    public int getItemViewType(int position) {

        // Without a list the type falls back to the base adapter's; with a list, RecyclerView asks
        // only for positions below the item count.
        if (mList != null) {
            return mList.get(position).getItemType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseCalendarViewHolder holder, int position) {
        // Only delegates; the per-row binding lives in each holder's onBind.
        super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public BaseCalendarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseCalendarViewHolder baseCalendarViewHolder;
        if (1000 == viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_calendar, parent, false);
            baseCalendarViewHolder = new CalendarViewHolder(rootView);
        } else if (1008 == viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mian_remind, parent, false);
            baseCalendarViewHolder = new RemindListViewHolder(rootView);
        } else if (1001 == viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_calendar_lunar, parent, false);
            baseCalendarViewHolder = new CalendarLunarViewHolder(rootView);
        } else if (1004 == viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_ad, parent, false);
            baseCalendarViewHolder = new CalendarAdViewHolder(rootView);
            ((CalendarAdViewHolder)baseCalendarViewHolder).setAdType(lastViewType);
        } else if (1006 == viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_year, parent, false);
            baseCalendarViewHolder = new CalendarAdNewViewHolder(rootView);
        } else if (1002 == viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_calendar_constellation, parent, false);
            baseCalendarViewHolder = new CalendarConstellationViewHolder(rootView);
        } else if (1003 == viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_calendar_weather_five, parent, false);
            baseCalendarViewHolder = new CalendarWeatherFifteenViewHolder(rootView);
        } else if (1005 == viewType) {
            // News holders get both listeners at creation, so a listener set on the adapter later
            // does not reach holders that already exist.
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_news_list, parent, false);
            baseCalendarViewHolder = new NewsViewHolder(rootView);
            ((NewsViewHolder)baseCalendarViewHolder).setListener(adListener);
            ((NewsViewHolder)baseCalendarViewHolder).setFragmentManagerProvider(newsListener);
        } else if (1009 == viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_calendar_operation_big, parent, false);
            baseCalendarViewHolder = new CalendarBigOperationAdViewHolder(rootView);
        } else if (1010 == viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_tool, parent, false);
            baseCalendarViewHolder = new CalendarToolViewHolder(rootView);
        } else if (1011 == viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_almanac_operation_gird, parent, false);
            baseCalendarViewHolder = new GridOperationAdViewHolder(rootView);
        } else if (1012 == viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_calculate, parent, false);
        baseCalendarViewHolder = new CalendarCalculateViewHolder(rootView);
    }else if (1013 == viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_fortune, parent, false);
        baseCalendarViewHolder = new CalendarFortuneViewHolder(rootView);
    } else {
            // Unknown codes, 1007 among them, get the empty layout, so an unexpected type still
            // yields a view rather than an exception.
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_calendar_empty, parent, false);
            baseCalendarViewHolder = new DefaultViewHolder(rootView);
        }

        // Recorded after the ad branch has read the old value, so an ad holder gets the previous
        // creation's type, which is 1004 when two ad holders are created in a row.
        lastViewType = viewType;
        return baseCalendarViewHolder;
    }

    /**
     * Returns the adapter so the call can be chained; setNewsListener does not.
     */
    public CalendarTabAdapter setAdListener(AdListener adListener) {
        this.adListener = adListener;
        return this;
    }

    public void setNewsListener(NewsViewHolder.FragmentManagerProvider newsListener) {
        this.newsListener = newsListener;
    }

    /**
     * Common base so that one adapter can hold every row holder under a single type parameter.
     */
    public static abstract class BaseCalendarViewHolder extends BaseViewHolder<CalendarItemBean> {
        public BaseCalendarViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for unknown types; its onBind does nothing, leaving the empty layout unchanged.
     */
    public static class DefaultViewHolder extends BaseCalendarViewHolder {

        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onBind(CalendarItemBean item, int position) {

        }
    }

}
