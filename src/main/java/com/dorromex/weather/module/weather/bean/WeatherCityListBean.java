package com.dorromex.weather.module.weather.bean;

import java.util.List;

/**
 * The weather of each city asked for.
 */
public class WeatherCityListBean {
    private List<WeatherCityBean> weatherCityBean;

    public List<WeatherCityBean> getWeatherCityBean() {
        return weatherCityBean;
    }

    public static class WeatherCityBean {
        private String location;
        private String weather;

        /**
         * The location the request named.
         */
        public String getLocation() {
            return location;
        }

        /**
         * Display text, such as "晴 18°C".
         */
        public String getWeather() {
            return weather;
        }
    }
}
