/*
 * Keeps the saved cities as one JSON array string and the current city as a separate id string in
 * preferences. Every read parses the array afresh and every change rewrites it whole. Adding and
 * removing go through save, which writes the list and then posts a CityChangeEvent on EventHub.
 */
package com.shared.weather.module.city.store;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.shared.weather.module.city.search.CitySearchActivity;
import com.shared.weather.module.event.CityChangeEvent;

import java.util.ArrayList;
import java.util.List;

import app.AppContextHolder;
import app.common.base.util.EventHub;
import app.common.weather.module.city.store.bean.CityInfo;
import app.util.JsonUtils;
import app.util2.PreferenceUtils;

/**
 * The user's saved cities and the current one, kept in the app's preferences.
 */
public class SelectedCityStore {
    private static final String KEY_CITIES = "sp_selected_cities";
    private static final String KEY_CURRENT = "sp_current_city";
    private static final SelectedCityStore instance = new SelectedCityStore();

    public static SelectedCityStore getInstance() {
        return instance;
    }

    public List<CityInfo> getCityList() {
        // A missing key reads as "[]", so a first run gives an empty list. A null parse result is
        // replaced by a new ArrayList so callers can add to it.
        List<CityInfo> cities = JsonUtils.fromJson(PreferenceUtils.getString(KEY_CITIES, "[]"), new TypeToken<List<CityInfo>>() {
        }.getType());
        return cities == null ? new ArrayList<>() : cities;
    }

    public boolean hasLocationPermission() {
        // Checks only coarse location, against the application context.
        return ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The current city, or the first saved one when none was chosen; null without cities.
     */
    public CityInfo getCurrentCity() {
        List<CityInfo> cities = getCityList();
        // An unset current id reads as "". If no saved city has a matching id, the first city is
        // used. For example, with [A, B] saved and the id of a removed city stored, A comes back.
        String currentId = PreferenceUtils.getString(KEY_CURRENT, "");
        for (CityInfo city : cities) {
            if (currentId.equals(city.getCityId())) {
                return city;
            }
        }
        return cities.isEmpty() ? null : cities.get(0);
    }

    public void switchCity(String cityId) {
        // Writes only the id. It posts no event and does not check that the id belongs to a saved
        // city.
        PreferenceUtils.putString(KEY_CURRENT, cityId);
    }

    public void addCity(CityInfo city) {
        List<CityInfo> cities = getCityList();
        // Appends without a duplicate check, so adding the same city twice stores it twice. Change
        // type 2 marks an addition.
        cities.add(city);
        save(cities, 2);
    }

    public void removeCity(CityInfo city) {
        List<CityInfo> cities = getCityList();
        for (int i = 0; i < cities.size(); i++) {
            // Matches by city id and removes only the first match. With no match, nothing is
            // written and no event is posted.
            if (cities.get(i).getCityId().equals(city.getCityId())) {
                cities.remove(i);
                save(cities, 3);
                return;
            }
        }
    }

    public void startSearch() {
        Intent intent = new Intent(AppContextHolder.getContext(), CitySearchActivity.class);
        // The application context is not an activity, so the search screen must start in a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContextHolder.getContext().startActivity(intent);
    }

    private void save(List<CityInfo> cities, int changeType) {
        // The list is written before the event is posted, so a listener that calls getCityList
        // sees the change.
        PreferenceUtils.putString(KEY_CITIES, JsonUtils.toJson(cities));
        EventHub.getInstance().post(new CityChangeEvent(changeType));
    }
}
