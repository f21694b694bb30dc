/*
 * Binds daily weather entries to fixed-width cells, each one fifth of the available width, so five
 * cells fill a row. The adapter inflates and sizes each holder. The holder then fills in the week
 * and month dates, the weather text, the temperature range and an icon. A tap on a cell posts a
 * "tab_weather" LabelPosition on the EventHub.
 */
package com.fennovel.kmwnl.module.calendar.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fennovel.kmwnl.module.calendar.bean.CalendarTabBean;
import com.qiguan.qifwnl.R;
import com.dorromex.baselib.recycler.BaseAdapter;
import com.dorromex.baselib.recycler.BaseViewHolder;

import app.AppContextHolder;
import shared.base.core.display.ScreenUtils;
import app.common.base.util.EventHub;
import shared.base.service.weather.WeatherIcons;
import app.model.LabelPosition;

public class WeatherFiveAdapter extends BaseAdapter<CalendarTabBean.CalendarWeatherFifteen,
        WeatherFiveAdapter.WeatherFiveViewHolder> {


    @NonNull
    @Override
    public WeatherFiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        WeatherFiveViewHolder weatherFiveViewHolder = new WeatherFiveViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_weather_five_item, parent, false)
        );
        // five items share the screen width minus 20dp
        float rowWidth = ScreenUtils.getScreenWidth(AppContextHolder.getContext())-ScreenUtils.dpToPx(AppContextHolder.getContext(),20f);
        // The width is set once, when the holder is created, and is kept when the holder is
        // reused. For example, a 1080 px screen at density 3 loses 60 px, leaving 1020 px, so each
        // cell is 204 px wide; Math.round takes care of any remainder.
        weatherFiveViewHolder.itemView.getLayoutParams().width = Math.round(rowWidth / 5);
        return weatherFiveViewHolder;
    }

    public static class WeatherFiveViewHolder extends BaseViewHolder<CalendarTabBean.CalendarWeatherFifteen> {

        public ImageView weatherIcon;
        public TextView dateWeek;
        public TextView dateMonth;
        public TextView weatherText,tempText;

        public WeatherFiveViewHolder(@NonNull View itemView) {
            super(itemView);
            dateWeek = itemView.findViewById(R.id.tv_date_week);
            dateMonth = itemView.findViewById(R.id.tv_date_month);
            weatherText = itemView.findViewById(R.id.tv_weather);
            tempText = itemView.findViewById(R.id.tv_temp);
            weatherIcon = itemView.findViewById(R.id.img_weather);
        }



        @Override
        public void onBind(CalendarTabBean.CalendarWeatherFifteen data,int position) {
            // With null data nothing is written, so a reused holder keeps the texts and icon of
            // the item it showed before.
            if (data != null){
                setTextSafely(dateWeek,data.getWeekDate());
                setTextSafely(dateMonth,data.getMonthDate());
                setTextSafely(weatherText,data.getWeatherText());

                // The int casts drop any fraction toward zero, so a low of 12.7 and a high of 25.2
                // show as "12~25°".
                int tempLow = (int) data.getTempLow();
                int tempHigh = (int) data.getTempHigh();
                setTextSafely(tempText,tempLow+"~"+tempHigh+"°");
                // The icon resource comes from the WeatherIcons lookup of the entry's weather
                // code.
                weatherIcon.setImageResource(WeatherIcons.getIconRes(data.getWeatherCode()));
            }

        }

        @Override
        public void onItemClick(CalendarTabBean.CalendarWeatherFifteen data,int position) {
            super.onItemClick(data,position);
            // This is the same label event that the weather button of CalendarAdNewViewHolder
            // posts, so both routes lead to the same tab request.
            EventHub.getInstance().post(new LabelPosition("tab_weather"));
        }
    }
}
