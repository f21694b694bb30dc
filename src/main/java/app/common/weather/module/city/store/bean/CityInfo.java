package app.common.weather.module.city.store.bean;

/**
 * A saved city. A located city came from the device location and carries its coordinates.
 */
public class CityInfo {
    private String cityId;
    private String name;
    private String location;
    private double lat;
    private double lng;
    private boolean located;

    public CityInfo(String cityId, String name) {
        this.cityId = cityId;
        this.name = name;
    }

    /**
     * The located city at the device's coordinates; its location, "lng,lat", is also its id.
     */
    public CityInfo(double lat, double lng) {
        this(lng + "," + lat, "当前位置");
        this.location = cityId;
        this.lat = lat;
        this.lng = lng;
        this.located = true;
    }

    public String getCityId() {
        return cityId;
    }

    public String getName() {
        return name;
    }

    public String getLocation() {
        return location;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public boolean isLocated() {
        return located;
    }
}
