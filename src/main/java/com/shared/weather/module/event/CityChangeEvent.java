package com.shared.weather.module.event;

/**
 * A change of the saved cities: 1 switched, 2 added, 3 removed.
 */
public class CityChangeEvent {
    public int type;

    public CityChangeEvent(int type) {
        this.type = type;
    }

    public boolean isAdded() {
        return type == 2;
    }

    public boolean isRemoved() {
        return type == 3;
    }
}
