/*
 * Callbacks the presenter uses to push city rows, bottom tabs, the drawer lock and weather
 * refreshes to the home screen.
 */
package app.home;

import com.dorromex.weather.module.home.bean.BottomTabItem;

import app.base.mvp.BaseView;
import app.common.weather.module.home.citylist.item.CityListItem;

import java.util.List;

public interface HomeTabView extends BaseView {
    void showCityList(List<CityListItem> items);
    void showBottomTabs(List<BottomTabItem> items);
    void setDrawerLocked(boolean locked);
    void refreshWeather();

    int getContainerId();
}
