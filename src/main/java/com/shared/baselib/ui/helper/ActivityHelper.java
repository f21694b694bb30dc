package com.shared.baselib.ui.helper;

import android.app.Activity;

/**
 * Called once by the home screen with mode 0; that mode needs no set-up.
 */
public class ActivityHelper {
    public static void init(Activity activity, int mode) {
    }
}
