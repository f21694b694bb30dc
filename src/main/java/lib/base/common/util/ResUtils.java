/*
 * Resolves string and color resources against the application, so no activity is needed; colors
 * follow the application's theme.
 */
package lib.base.common.util;

import androidx.core.content.ContextCompat;

import app.AppContextHolder;

public class ResUtils {
    public static String getString(int resId) {
        return AppContextHolder.getApplication().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppContextHolder.getApplication(), resId);
    }
}
