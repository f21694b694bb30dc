/*
 * Converts dp to pixels with the display density, using the application context by default.
 */
package app.util

import android.content.Context

import app.AppContextHolder

fun dpToPx(dp: Float, context: Context = AppContextHolder.getApplication()): Float {
    val scale = context.resources.displayMetrics.density
    // The +0.5 makes later truncation round: 10dp at density 2.75 gives 28.0, so toInt yields 28.
    return (dp * scale + 0.5F)
}


fun dpToPxInt(dp: Int, context: Context = AppContextHolder.getApplication()): Float {
    val scale = context.resources.displayMetrics.density

    return (dp * scale + 0.5F)
}


fun Float.dpToPx(): Float {
    return dpToPx(this)
}


fun Int.dpToPx(): Int {
    return dpToPxInt(this).toInt()
}
