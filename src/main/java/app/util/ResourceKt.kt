/*
 * Looks up a string by nullable resource id; a null id or any lookup exception, such as a missing
 * resource, yields an empty string.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.StringRes

import app.AppContextHolder

@SuppressLint("SupportAnnotationUsage")
@StringRes
fun Int?.getStringRes(context: Context? = null): String {
    val resourceId = this ?: return ""
    return try {
        (context ?: AppContextHolder.getApplication()).resources.getString(resourceId)
    } catch (e: Exception) {
        ""
    }
}
