package app.util2

import app.AppContextHolder

object ChannelChecker {
    fun isAllowedChannel(): Boolean {
        val packageName = AppContextHolder.getInstance().getPackageName()
        // The commas around each entry make it match as a whole name: "bw1" becomes ",bw1," and
        // is found, while "w" or an empty channel is not.
        val channel = AppContextHolder.getInstance().getChannel() + ","
        return ("com.qiguan.qifwnl" == packageName && ",nw,bw,bw1,".contains(",$channel"))
    }
}
