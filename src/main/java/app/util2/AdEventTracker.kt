/*
 * Turns ad SDK and BdNewFragment callbacks into home-tab ad reports. The four onAdState methods
 * and onViewBound ignore their calls; every other callback builds a fresh map of its own details
 * and passes it to reportEvent with a show, click, close-click or error type. reportEvent adds the
 * channel id and a fixed event name and sends everything to AdReportManager as a Baidu native ad
 * event.
 */
package app.util2

import android.view.View
import com.icecream.adshell.newapi.BdNewFragment
import app.ad.report.AdEventType
import app.ad.report.AdReportManager
import app.util.JsonUtils
import adsdk.core.AdType
import adsdk.core.AdPlatform
import app.ad.callback.AdCallback

class AdEventTracker : AdCallback, BdNewFragment.Listener {
    override fun onAdStateA(i: Int, adPlatform: AdPlatform?) {}
    override fun onAdStateB(i: Int, adPlatform: AdPlatform?) {}
    override fun onAdStateC(i: Int, adPlatform: AdPlatform?) {}
    override fun onAdStateD(i: Int, adPlatform: AdPlatform?) {}
    override fun onViewBound(i: Int, view: View?, adPlatform: AdPlatform?) {}
    override fun onAdImpression(channelId: String, location: String?) {
        val dataMap = hashMapOf<String, Any?>("page" to location)
        reportEvent(AdEventType.SHOW, channelId, "onAdImpression", dataMap)
    }

    override fun onContentImpression(channelId: String, location: String?) {
        val dataMap = hashMapOf<String, Any?>("page" to location)
        reportEvent(AdEventType.SHOW, channelId, "onContentImpression", dataMap)
    }

    override fun onAdClick(channelId: String) {
        val dataMap = hashMapOf<String, Any?>()
        reportEvent(AdEventType.CLICK, channelId, "onAdClick", dataMap)
    }

    override fun onContentClick(channelId: String) {
        val dataMap = hashMapOf<String, Any?>()
        reportEvent(AdEventType.CLICK, channelId, "onContentClick", dataMap)
    }

    override fun onLpContentStatus(channelId: String, data: Map<String, Any>?) {
        // The landing-page data is serialized into one JSON string under "click_info".
        val dataMap = hashMapOf<String, Any?>("click_info" to JsonUtils.toJson(data))
        reportEvent(AdEventType.CLICK, channelId, "onLpContentStatus", dataMap)
    }

    override fun onExitLp(channelId: String) {
        val dataMap = hashMapOf<String, Any?>()
        reportEvent(AdEventType.CLOSECLICK, channelId, "onExitLp", dataMap)
    }

    override fun onLoadError(channelId: String, error: String?) {
        val dataMap = hashMapOf<String, Any?>("msg" to error)
        // Reported under the name "loadDataError" rather than the callback's own name.
        reportEvent(AdEventType.ERROR, channelId, "loadDataError", dataMap)
    }

    /**
     * Writes into the caller's map, so "channelId" and "event" overwrite any entries of the same
     * name.
     */
    private fun reportEvent(type: AdEventType, channelId: String, event: String, dataMap: HashMap<String, Any?>) {
        dataMap["channelId"] = channelId
        dataMap["event"] = event
        AdReportManager.reportHomeTab(AdPlatform.BAIDU, AdType.NATIVE, type, dataMap)
    }
}
