package app.common.weather.module.forecast.cache;

import com.dorromex.weather.module.weather.bean.WeatherCityListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather last fetched for the saved cities, kept in memory.
 */
public class WeatherCityCache {
    private static final WeatherCityCache instance = new WeatherCityCache();
    private List<WeatherCityListBean.WeatherCityBean> cities = new ArrayList<>();

    public static WeatherCityCache getInstance() {
        return instance;
    }

    public void save(List<WeatherCityListBean.WeatherCityBean> cities) {
        if (cities != null) {
            this.cities = cities;
        }
    }

    /**
     * The weather text for a city's location, or "" when none was fetched.
     */
    public String getWeather(String location) {
        for (WeatherCityListBean.WeatherCityBean city : cities) {
            if (location != null && location.equals(city.getLocation())) {
                return city.getWeather();
            }
        }
        return "";
    }
}
