package shared.base.service.weather;

import com.qiguan.qifwnl.R;

/**
 * Maps a weather code such as "RAIN" or "CLEAR_DAY" to its icon; unknown codes get the clear icon.
 */
public class WeatherIcons {

    public static int getIconRes(String code) {
        String upper = code == null ? "" : code.toUpperCase();
        if (upper.contains("RAIN")) {
            return R.mipmap.w_rain;
        } else if (upper.contains("SNOW")) {
            return R.mipmap.w_snow;
        } else if (upper.contains("CLOUD")) {
            return R.mipmap.w_cloudy;
        }
        return R.mipmap.w_d_clear;
    }
}
