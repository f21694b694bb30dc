/*
 * Keeps one process-wide holder for a DataStore and records day stamps in preferences. getInstance
 * creates the holder lazily under a class lock, and the store methods create an empty DataStore on
 * first use, so callers never get a null store from them. saveDate and isDateChanged share a key:
 * saving under it makes the check return false until the local date changes.
 */
package app.cache;

import app.data.DataStore;
import app.util2.PreferenceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CacheManager {
    /**
     * Declared volatile so the double-checked lock in getInstance publishes a fully built object.
     */
    public volatile static CacheManager instance;
    /**
     * 本地缓存信息
     */
    public DataStore cache;

    public static CacheManager getInstance() {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    instance = new CacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 保存当天日期
     */
    public void saveDate(String key) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. Its
        // pattern and default time zone must match the ones in isDateChanged, or the stored and
        // current strings never compare equal.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date());
        PreferenceUtils.putString(key, date);
    }

    public void clearCache() {
        if (cache == null) {
            cache = new DataStore();
        }
        cache.clear();
    }


    public DataStore getCache() {
        if (cache == null) {
            cache = new DataStore();
        }
        return cache;
    }

    public boolean hasCache() {
        if (cache == null) {
            cache = new DataStore();
        }
        return cache.isValid();

    }

    public void resetCache() {
        // Replaces the store with a new object instead of clearing the current one, so any holder
        // of the old reference keeps it untouched.
        cache = new DataStore();
    }

    /**
     * 是否过期
     */
    public boolean isDateChanged(String key) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = format.format(new Date());
        String date = PreferenceUtils.getString(key);
        if (date.equals(curDate)) {
            return false;
        }
        return true;
    }

    public void refreshCache() {
        if (cache == null) {
            cache = new DataStore();
        }
        cache.refresh();
    }

    public void setCache(DataStore cache) {
        // A null argument is ignored, so this method never empties the field.
        if (cache != null) {
            this.cache = cache;
        }
    }
}
