/*
 * Treats a null Activity, a finishing one, or (from API 17) a destroyed one as not alive.
 */
package app.util

import android.app.Activity
import android.os.Build

fun Activity?.isActivityAlive(): Boolean {
    this ?: return false
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        !isFinishing && !isDestroyed
    } else {
        !isFinishing
    }
}
