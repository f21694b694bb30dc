package com.shared.weather.module.event;

/**
 * Posted when the cities' weather has been updated.
 */
public class WeatherUpdateEvent {
}
