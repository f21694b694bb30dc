/*
 * Thin logging wrapper: each call is gated by the ENABLED constant, serializes the message with
 * GsonUtils and prefixes the tag.
 */
package app.log

import android.util.Log

import com.blankj.utilcode.util.GsonUtils

object LogUtil {
    private const val TAG = "LogTool"
    private const val ENABLED = false


    fun debug(msg: Any?) {
        if (ENABLED)  Log.d(resolveTag(null), toMessage(msg))
    }
    fun debugWithTag(tag:String?, msg: Any?) {
        if (ENABLED)  Log.d(resolveTag(tag), toMessage(msg))
    }
    fun errorWithTag(tag:String?,msg: Any?) {
        if (ENABLED) Log.e(resolveTag(tag), toMessage(msg))
    }



    /**
     * A null message becomes an empty string; anything else, plain strings included, is serialized
     * as JSON.
     */
    fun toMessage(msg: Any?): String {
        return msg?.let { GsonUtils.toJson(it) }?:""
    }

    /**
     * A null or empty tag falls back to TAG.
     */
    fun resolveTag(tag: String?): String {
        return if (!tag.isNullOrEmpty()) {
            "yz-app：${tag}"
        }else{
            "yz-app：${TAG}"
        }
    }
}
