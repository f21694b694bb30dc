/*
 * Shows the selected city's name and cached weather text in one centred TextView, or a prompt to
 * add a city when none is selected. It redraws on CityChangeEvent and WeatherUpdateEvent from
 * EventHub, subscribing when the view is created and unregistering when it is destroyed. A tap
 * posts DrawerEvent(true).
 */
package com.dorromex.weather.module.weather;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dorromex.baselib.base.BaseFragment;
import com.shared.weather.module.city.store.SelectedCityStore;
import com.shared.weather.module.event.CityChangeEvent;
import com.shared.weather.module.event.DrawerEvent;
import com.shared.weather.module.event.WeatherUpdateEvent;

import app.common.base.util.EventHub;
import app.common.weather.module.city.store.bean.CityInfo;
import app.common.weather.module.forecast.cache.WeatherCityCache;

/**
 * Weather tab: the current city and its cached weather; a tap opens the city drawer.
 */
public class WeatherTabFragment extends BaseFragment {
    /**
     * Static reference to the most recently created instance; each newInstance call overwrites it.
     */
    private static WeatherTabFragment instance;
    private TextView cityText;

    public static WeatherTabFragment newInstance() {
        instance = new WeatherTabFragment();
        return instance;
    }

    /**
     * The latest weather tab, or a new one before any exists.
     */
    public static WeatherTabFragment getInstance() {
        return instance == null ? newInstance() : instance;
    }

    public boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cityText = new TextView(inflater.getContext());
        cityText.setGravity(Gravity.CENTER);
        cityText.setTextSize(20);
        cityText.setOnClickListener(v -> EventHub.getInstance().post(new DrawerEvent(true)));
        // Subscribing here pairs with the unregister in onDestroyView, because showCity writes to
        // cityText, which exists only between these two callbacks.
        EventHub.getInstance().subscribe(this, CityChangeEvent.class, event -> showCity());
        EventHub.getInstance().subscribe(this, WeatherUpdateEvent.class, event -> showCity());
        showCity();
        return cityText;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventHub.getInstance().unregister(this);
    }

    private void showCity() {
        CityInfo city = SelectedCityStore.getInstance().getCurrentCity();
        // The weather text goes on a second line under the city name.
        cityText.setText(city == null ? "添加城市" : city.getName() + "\n" + WeatherCityCache.getInstance().getWeather(city.getLocation()));
    }
}
