/*
 * Binds a calendar card that combines a dream-search entry, a list of recommended dreams, a
 * closable banner and a weather shortcut. The constructor records a show event and sets up the
 * dream list's adapter and divider once. Each bind converts the item into a CalendarZhouGonBean,
 * hands its index list to that adapter, and attaches the search, close and weather click listeners
 * again.
 */
package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;
import com.fennovel.kmwnl.module.calendar.adapter.MainDreamAdapter;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;
import com.fennovel.kmwnl.module.calendar.bean.CalendarZhouGonBean;
import com.fennovel.kmwnl.module.calendar.oneiromancy.OneiromancySeachActivity;
import com.fennovel.kmwnl.module.calendar.weight.GridDividerItemDecoration;
import com.qiguan.qifwnl.R;

import app.common.base.util.EventHub;
import app.base.service.analytics.Analytics;
import app.analytics.event.type.EventType;
import app.model.LabelPosition;

import java.util.ArrayList;

public class CalendarAdNewViewHolder extends CalendarTabAdapter.BaseCalendarViewHolder {


    /**
     * One adapter per holder: it is attached in the constructor, and only its data is replaced on
     * each bind.
     */
    public MainDreamAdapter dreamAdapter = new MainDreamAdapter();
    public RecyclerView dreamRecycler;
    public View searchLayout;
    public ImageView closeButton,weatherButton;
    public RelativeLayout bannerLayout;
    public CalendarAdNewViewHolder(@NonNull View itemView) {
        super(itemView);
        // The show event fires when the holder is created, not on each bind, so it counts holders
        // created rather than times shown.
        Analytics.onEvent(EventType.V_CALENDAR_ZHOUGONG_SHOW);
        searchLayout = itemView.findViewById(R.id.rl_seach);
        LinearLayout llSeach = itemView.findViewById(R.id.LLSeach);
        closeButton = itemView.findViewById(R.id.Img_tq_x);
        weatherButton =itemView.findViewById(R.id.Img_tq);
        bannerLayout = itemView.findViewById(R.id.rl_img_banner);
        //推荐梦境
        dreamRecycler = itemView.findViewById(R.id.recycler_dreams);
        dreamRecycler.setAdapter(dreamAdapter);
        // The decoration is added in the constructor, so reusing the holder does not stack one
        // divider on another.
        dreamRecycler.addItemDecoration(new GridDividerItemDecoration(itemView.getContext(), 1));
    }

    @Override
    public void onBind(CalendarItemBean data,int position) {
        CalendarZhouGonBean calendarZhouGonBean = data.convert(new TypeToken<CalendarZhouGonBean>() {}.getType());
        // A missing bean or index list gives an empty list, so a reused holder does not keep
        // showing the dreams of its earlier item.
        if (calendarZhouGonBean != null&&calendarZhouGonBean.getIndex()!=null){
            dreamAdapter.setData(calendarZhouGonBean.getIndex());
        }else{
            dreamAdapter.setData(new ArrayList<>());
        }
        //周公解梦
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.onEvent(EventType.MAIN_CALENDAR_SEACH_CLICK);
                Intent intent = new Intent();
                intent.setClass(itemView.getContext(), OneiromancySeachActivity.class);
                itemView.getContext().startActivity(intent);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the banner changes only this view. Binding never makes it visible again,
                // so a reused holder keeps it hidden.
                bannerLayout.setVisibility(View.GONE);
            }
        });
        weatherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This posts the same "tab_weather" label as a WeatherFiveAdapter cell tap.
                EventHub.getInstance().post(new LabelPosition("tab_weather"));
            }
        });
    }


}
