/*
 * Wraps reads and writes of a few preference keys in a lazily created singleton: the calendar type
 * and three stored show-time strings. Setting the calendar type also posts a CalendarTypeEvent
 * through EventHub.
 */
package app.prefs;

import app.common.base.util.EventHub;
import app.model.CalendarTypeEvent;
import app.util2.PreferenceUtils;

public class PrefsManager {

    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully constructed
     * instance.
     */
    public volatile static PrefsManager instance;

    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    public String getToolsXmsdkShow() {
      // Returns an empty string when nothing has been stored under the key.
      return PreferenceUtils.getString("sp_key_weather_tools_xmsdk_show", "");
    }

    public String getRightXmsdkShow() {
      return PreferenceUtils.getString("sp_key_weather_right_xmsdk_show", "");
    }

    public void setToolsXmsdkShow(String time) {
        PreferenceUtils.putString("sp_key_weather_tools_xmsdk_show", time);
    }

    public void setRightXmsdkShow(String time) {
        PreferenceUtils.putString("sp_key_weather_right_xmsdk_show", time);
    }


    public int getCalendarType() {
        // Returns 1 until setCalendarType stores another value.
        return PreferenceUtils.getInt("sp_key_calendar_type", 1);
    }

    public void clearXmsdkShow() {
        // Removes only the general key; clearWeatherXmsdkShow clears the two weather keys.
        PreferenceUtils.remove("sp_key_xmsdk_show");
    }

    public void clearWeatherXmsdkShow() {
        PreferenceUtils.remove("sp_key_weather_right_xmsdk_show");
        PreferenceUtils.remove("sp_key_weather_tools_xmsdk_show");
    }

    public void setXmsdkShow(String time) {
        PreferenceUtils.putString("sp_key_xmsdk_show", time);
    }

    /**
     * The value is saved before CalendarTypeEvent is posted, so listeners that read the preference see
     * the new type.
     */
    public void setCalendarType(int type) {
        PreferenceUtils.putInt("sp_key_calendar_type", type);
        EventHub.getInstance().post(new CalendarTypeEvent(type));
    }
}
