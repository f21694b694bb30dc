/*
 * Holds a lazily created singleton reference to a DataStore and reads its title date, month-day
 * string and validity from it. Each accessor creates an empty DataStore when none is set, so none
 * of them dereferences null. setCache swaps in a store built elsewhere.
 */
package app.prefs;

import app.data.DataStore;

public class TokenManager {
    public volatile static TokenManager instance;
    /**
     * 本地缓存信息
     */
    public DataStore cache;

    public static TokenManager getInstance() {
        if (instance == null) {
            synchronized (TokenManager.class) {
                if (instance == null) {
                    instance = new TokenManager();
                }
            }
        }
        return instance;
    }

    /**
     * On first access the store is empty, so the dates come from a new DataStore until setCache is
     * called.
     */
    public String getTitleDate() {
        if (cache == null) {
            cache = new DataStore();
        }
        return cache.getTitleDate();
    }

    public String getMonthDay() {
        if (cache == null) {
            cache = new DataStore();
        }
        return cache.getMonthDay();

    }

    public DataStore getCache() {
        if (cache == null) {
            cache = new DataStore();
        }
        return cache;
    }

    public boolean isValid() {
        if (cache == null) {
            cache = new DataStore();
        }
        return cache.isValid();

    }

    public void resetCache() {
        // Replaces the store with a new object instead of clearing the current one, so code still
        // holding the old reference keeps it untouched.
        cache = new DataStore();
    }

    public void setCache(DataStore cache) {
        // A null argument is ignored, so this method never empties the field; resetCache is the
        // way to start over.
        if (cache != null) {
            this.cache = cache;
        }
    }
}
