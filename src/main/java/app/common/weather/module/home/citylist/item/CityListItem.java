package app.common.weather.module.home.citylist.item;

import app.common.weather.module.city.store.bean.CityInfo;

/**
 * A row of the city drawer: 1 a city, 2 the add-city row, 3 the location-permission row.
 */
public class CityListItem {
    private int type;
    private CityInfo city;

    public CityListItem() {
    }

    public CityListItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CityInfo getCity() {
        return city;
    }

    public void setCity(CityInfo city) {
        this.city = city;
    }
}
