/*
 * Static helpers over SharedPreferences. Each named file is opened in private mode once and cached
 * in a concurrent map. The shorter overloads default to the "sp_yun_yuan_wnl" file. Reads fall
 * back to fixed values when the file name or key is empty or no context is set. Writes get a fresh
 * editor, change one key and call apply, which updates memory at once and writes to disk in the
 * background.
 */
package app.util2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.AppContextHolder;

import java.util.concurrent.ConcurrentHashMap;

public class PreferenceUtils {

    /**
     * Keyed by file name. It is public and mutable, so any code can add or replace entries.
     */
    public static ConcurrentHashMap<String, SharedPreferences> preferencesCache = new ConcurrentHashMap<>();
    /**
     * Returns a new editor on every call. Its changes persist only after apply, which applyEditor
     * performs.
     */
    public static SharedPreferences.Editor getEditor(String spName) {
        SharedPreferences sharedPreferences = getPreferences(spName);
        return sharedPreferences == null ? null : sharedPreferences.edit();
    }

    public static SharedPreferences getPreferences(String spName) {
        // Null is returned before any context is set or for an empty name. Every caller here
        // treats null as a no-op or a fallback value.
        if (AppContextHolder.getContext() == null || TextUtils.isEmpty(spName)) {
            return null;
        }
        // containsKey followed by put is not atomic. Two threads may both open the file, and the
        // later put wins.
        if (!preferencesCache.containsKey(spName)) {
            SharedPreferences preferences = AppContextHolder.getContext()
                    .getSharedPreferences(spName, Context.MODE_PRIVATE);
            preferencesCache.put(spName, preferences);
        }
        return preferencesCache.get(spName);
    }

    public static int getInt(String key, int defaultValue) {
        return getIntFrom("sp_yun_yuan_wnl", key, defaultValue);
    }

    /**
     * Both fallback paths return 0, not defaultValue. For example getIntFrom("", "k", 5) returns
     * 0.
     */
    public static int getIntFrom(String spName, String key, int defaultValue) {
        if (TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return 0;
        }
        SharedPreferences preferences = getPreferences(spName);
        if (preferences == null) {
            return 0;
        }
        return preferences.getInt(key, defaultValue);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return getString("sp_yun_yuan_wnl", key, defaultValue);
    }

    /**
     * An empty name or key returns "", but missing preferences return defaultValue. For example
     * getString("", "k", "x") gives "", while a null context gives "x".
     */
    public static String getString(String spName, String key, String defaultValue) {
        if (TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return "";
        }
        SharedPreferences preferences = getPreferences(spName);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getString(key, defaultValue);
    }

    /**
     * Both fallback paths return false whatever defaultValue is.
     */
    public static boolean getBooleanFrom(String spName, String key, boolean defaultValue) {
        if (TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences preferences = getPreferences(spName);
        if (preferences == null) {
            return false;
        }
        return preferences.getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getBooleanFrom("sp_yun_yuan_wnl", key, defaultValue);
    }

    /**
     * apply gives no result, so a failed disk write is not reported here.
     */
    public static void applyEditor(SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        editor.apply();
    }

    public static void remove(String key) {
        removeFrom("sp_yun_yuan_wnl", key);
    }

    public static void removeFrom(String spName, String key) {
        if (TextUtils.isEmpty(spName) || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor edit = getEditor(spName);
        if (edit == null) {
            return;
        }
        edit.remove(key);
        applyEditor(edit);
    }

    public static void putInt(String key, int value) {
        putIntTo("sp_yun_yuan_wnl", key, value);
    }

    public static void putString(String key, String value) {
        putStringTo("sp_yun_yuan_wnl", key, value);
    }

    public static void putIntTo(String spName, String key, int value) {
        // spName is checked only inside getPreferences, so an empty name yields a null editor and
        // nothing is written.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = getEditor(spName);
        if (editor == null) {
            return;
        }
        editor.putInt(key, value);
        applyEditor(editor);
    }

    public static void putStringTo(String spName, String key, String value) {
        // A null value is ignored and does not remove the key. Values are stored trimmed, so "  a
        // " is saved as "a".
        if (TextUtils.isEmpty(key) || value == null) {
            return;
        }
        SharedPreferences.Editor editor = getEditor(spName);
        if (editor == null) {
            return;
        }
        editor.putString(key, value.trim());
        applyEditor(editor);
    }

    public static void putBooleanTo(String spName, String key, boolean value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = getEditor(spName);
        if (editor == null) {
            return;
        }
        editor.putBoolean(key, value);
        applyEditor(editor);
    }

    public static void putBoolean(String key, boolean value) {
        putBooleanTo("sp_yun_yuan_wnl", key, value);
    }
}
