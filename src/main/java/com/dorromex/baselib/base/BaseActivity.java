/*
 * Common FragmentActivity base for the app's screens, adding nothing of its own.
 */
package com.dorromex.baselib.base;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
