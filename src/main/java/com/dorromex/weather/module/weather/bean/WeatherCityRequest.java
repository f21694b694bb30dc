package com.dorromex.weather.module.weather.bean;

/**
 * One located city whose weather the drawer asks for.
 */
public class WeatherCityRequest {
    private String location;
    private double lat;
    private double lng;

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
