/*
 * Stand-in for the Baidu content-feed page: the shell's plain news list, reporting to its Listener.
 */
package com.icecream.adshell.newapi

class BdNewFragment : NewsListFragment() {

    private var listener: Listener? = null

    override fun onRowShow(position: Int, ad: Boolean) {
        if (ad) listener?.onAdImpression(channelId, position.toString())
        else listener?.onContentImpression(channelId, position.toString())
    }

    override fun onRowClick(position: Int, ad: Boolean) {
        if (ad) listener?.onAdClick(channelId) else listener?.onContentClick(channelId)
    }

    override fun onLoadError(error: String) {
        listener?.onLoadError(channelId ?: "", error)
    }

    interface Listener {
        fun onAdImpression(channelId: String, location: String?)
        fun onContentImpression(channelId: String, location: String?)
        fun onAdClick(channelId: String)
        fun onContentClick(channelId: String)
        fun onLpContentStatus(channelId: String, data: Map<String, Any>?)
        fun onExitLp(channelId: String)
        fun onLoadError(channelId: String, error: String?)
    }

    companion object {
        fun newInstance(card: String, channelId: String, listener: Listener, isFirst: Boolean, b: Boolean): BdNewFragment {
            val fragment = BdNewFragment()
            fragment.channelId = channelId
            fragment.listener = listener
            return fragment
        }
    }
}
