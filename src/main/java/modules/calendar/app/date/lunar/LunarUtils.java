package modules.calendar.app.date.lunar;

import android.text.TextUtils;

import com.nlf.calendar.I18n;
import com.nlf.calendar.Solar;

/**
 * 节气与节日。日期键为 DataStore.getDateKey 的 yyyy-MM-dd，没有时返回 ""。
 */
public class LunarUtils {

    static {
        // The lunar lib's names are placeholders such as {xz.aries} until its I18n is set up.
        I18n.init();
    }

    public static Solar getSolar(String key) {
        String[] parts = key.split("-");
        return Solar.fromYmd(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
    }

    public static String getSolarTerm(String key) {
        return getSolar(key).getLunar().getJieQi();
    }

    public static String getLunarFestival(String key) {
        return TextUtils.join(" ", getSolar(key).getLunar().getFestivals());
    }

    public static String getGregorianFestival(String key) {
        return TextUtils.join(" ", getSolar(key).getFestivals());
    }
}
