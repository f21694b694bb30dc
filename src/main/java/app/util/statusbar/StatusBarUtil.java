/*
 * Returns the status bar height in pixels as BarUtils reports it.
 */
package app.util.statusbar;

import android.content.Context;

import com.blankj.utilcode.util.BarUtils;

public class StatusBarUtil {
    public static int getStatusBarHeight(Context context) {
        return BarUtils.getStatusBarHeight();
    }
}
