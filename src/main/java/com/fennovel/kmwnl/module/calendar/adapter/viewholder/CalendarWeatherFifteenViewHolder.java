/*
 * Shows the forecast strip of the calendar tab: a horizontal list of CalendarWeatherFifteen
 * entries converted from the bound item, with the selected city's name above it. Tapping the card
 * runs the base click handling and then posts a LabelPosition for "tab_weather" on EventHub.
 */
package com.fennovel.kmwnl.module.calendar.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.fennovel.kmwnl.module.calendar.adapter.CalendarTabAdapter;
import com.fennovel.kmwnl.module.calendar.adapter.WeatherFiveAdapter;
import com.fennovel.kmwnl.module.calendar.bean.CalendarItemBean;
import com.fennovel.kmwnl.module.calendar.bean.CalendarTabBean;
import com.qiguan.qifwnl.R;

import app.common.base.util.EventHub;
import com.shared.weather.module.city.store.SelectedCityStore;
import app.common.weather.module.city.store.bean.CityInfo;
import app.model.LabelPosition;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.List;

public class CalendarWeatherFifteenViewHolder extends CalendarTabAdapter.BaseCalendarViewHolder {

    public RecyclerView weatherRecycler;
    public WeatherFiveAdapter weatherAdapter;
    public TextView cityNameText;

    public CalendarWeatherFifteenViewHolder(@NonNull View itemView) {
        super(itemView);
        weatherRecycler = itemView.findViewById(R.id.recycler_weather_fifteen);
        cityNameText = itemView.findViewById(R.id.tv_city_name);
        weatherRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
        weatherAdapter = new WeatherFiveAdapter();
        weatherRecycler.setAdapter(weatherAdapter);
    }

    @Override
    public void onBind(CalendarItemBean bean, int position) {
        List<CalendarTabBean.CalendarWeatherFifteen> data = bean.convert(new TypeToken<List<CalendarTabBean.CalendarWeatherFifteen>>() {
        }.getType());
        // New data replaces the list only when it is non-empty. An empty or failed conversion
        // leaves the previous entries in a recycled holder.
        if (data != null && !CollectionUtils.isEmpty(data) && weatherAdapter != null) {
            weatherAdapter.setData(data);
        }
        CityInfo currCity = SelectedCityStore.getInstance().getCurrentCity();
        // With no selected city, the name label keeps its previous text.
        if (currCity != null) {
            setTextSafely(cityNameText, currCity.getName());
        }
    }

    @Override
    public void onItemClick(CalendarItemBean bean, int position) {
        super.onItemClick(bean, position);
        EventHub.getInstance().post(new LabelPosition("tab_weather"));
    }

}
