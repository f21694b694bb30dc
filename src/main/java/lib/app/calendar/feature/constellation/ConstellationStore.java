/*
 * Keeps the profile in four preference keys and turns dates into sign keys through the lunar
 * library's Solar.getXingZuo. getInfo resolves a key by its position in KEYS, which lines up entry
 * by entry with START_DAYS.
 */
package lib.app.calendar.feature.constellation;

import android.text.TextUtils;

import com.nlf.calendar.I18n;
import com.nlf.calendar.Solar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.util2.PreferenceUtils;
import shared.calendar.app.feature.user.constellation.ConstellationInfo;

/**
 * 用户的运势资料（姓名、性别、生辰）和选中的星座。星座键即星座名去掉“座”，如 白羊，也是接口参数 xz。
 */
public class ConstellationStore {
    public static final ConstellationStore instance = new ConstellationStore();
    /** 十二星座及各自的起始月、日 */
    public static final List<String> KEYS = Arrays.asList("摩羯", "水瓶", "双鱼", "白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手");
    /**
     * Each entry is month * 100 + day, read back with /100 and %100. For example, 1222 gives month
     * 12 and day 22 for the first key.
     */
    public static final int[] START_DAYS = {1222, 120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123};

    static {
        // The lunar lib's names are placeholders such as {xz.aries} until its I18n is set up.
        I18n.init();
    }

    public static ConstellationStore getInstance() {
        return instance;
    }

    /**
     * clear also removes the selected key, which save never writes. save leaves the selection as
     * it was.
     */
    public void clear() {
        PreferenceUtils.remove("sp_key_constellation_name");
        PreferenceUtils.remove("sp_key_constellation_sex");
        PreferenceUtils.remove("sp_key_constellation_master");
        PreferenceUtils.remove("sp_key_constellation_selected");
    }

    public void save(String name, int sex, String master) {
        PreferenceUtils.putString("sp_key_constellation_name", name);
        PreferenceUtils.putInt("sp_key_constellation_sex", sex);
        PreferenceUtils.putString("sp_key_constellation_master", master);
    }

    public String getSavedName() {
        return PreferenceUtils.getString("sp_key_constellation_name");
    }

    public int getSavedSex() {
        // Falls back to sex 1 when nothing has been saved.
        return PreferenceUtils.getInt("sp_key_constellation_sex", 1);
    }

    public String getSavedMaster() {
        return PreferenceUtils.getString("sp_key_constellation_master");
    }

    public String getSelectedKey() {
        return PreferenceUtils.getString("sp_key_constellation_selected");
    }

    public void saveSelectedKey(String key) {
        PreferenceUtils.putString("sp_key_constellation_selected", key);
    }

    /**
     * 生日所在的星座键
     */
    public String findKey(Calendar calendar) {
        // The key comes straight from the library. getInfo looks it up in KEYS, and a name that is
        // not in the list gives null there.
        return Solar.fromCalendar(calendar).getXingZuo();
    }

    /**
     * 由 yyyy年MM月dd日 形式的生辰得出星座键，无法解析时为 ""
     */
    public String findKey(String birthday) {
        if (TextUtils.isEmpty(birthday)) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        try {
            // The pattern has no trailing 日. parse(String) reads from the start and ignores
            // leftover text, so "1990年03月25日" still parses to March 25.
            calendar.setTime(new SimpleDateFormat("yyyy年MM月dd").parse(birthday));
        } catch (ParseException e) {
            return "";
        }
        return findKey(calendar);
    }

    public ConstellationInfo getInfo(String key) {
        // An unknown key, and also null, gives -1 from indexOf and therefore a null result.
        int index = KEYS.indexOf(key);
        if (index < 0) {
            return null;
        }
        // For example, "白羊" is at index 3, and START_DAYS[3] = 321 gives "白羊座", "3" and "21".
        return new ConstellationInfo(key + "座", String.valueOf(START_DAYS[index] / 100), String.valueOf(START_DAYS[index] % 100));
    }
}
