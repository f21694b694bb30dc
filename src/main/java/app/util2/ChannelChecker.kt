package app.util2

import app.AppContextHolder

object ChannelChecker {
    fun isAllowedChannel(): Boolean {
        val packageName = AppContextHolder.getInstance().getPackageName()
        // The trailing comma makes entries match as whole names: "bw1" becomes "bw1," and is
        // found, and "bw" matches "bw,".
        val channel = AppContextHolder.getInstance().getChannel() + ","
        return ("com.qiguan.qifwnl" == packageName && "nw,bw,bw1,".contains(channel))
    }
}
