/*
 * Reports an ad request's start and finish to AdReportManager, tagging each event with the request
 * id and the detail type given at construction. Only onAdStart and onAdFinish send anything; the
 * other callbacks are empty hooks for subclasses to override.
 */
package app.util2

import adsdk.core.AdType
import adsdk.core.api.callback.AdListener
import adsdk.core.AdPlatform
import android.view.View
import app.ad.report.AdEventType
import app.ad.report.AdReportManager
import app.analytics.event.type.SourceId

abstract class BaseAdListener(@JvmField val detailType: AdType) : AdListener {

    /**
     * Sends an optional per-platform key first, then a START event under a key built from
     * requestId and detail type, e.g. request "r1" with type NAME gives "r1_NAME".
     */
    override fun onAdStart(requestId: String) {
        val adType = AdPlatform.NULL
        val adTypeName = getAdTypeName(adType)
        val adID = getAdSendKey(adType, detailType, AdEventType.REQUEST)
        // The extra key/value pair is sent only when both helpers return non-empty strings; as
        // written both return "", so only the START event follows.
        if (adTypeName.isNotEmpty() && adID.isNotEmpty()) {
            AdReportManager.sendAdDataUser(key = adTypeName, value = adID)
        }
        AdReportManager.sendAdDataUser(
            SourceId.ID_AD_NEW.name,
            requestId + "_" + detailType.name,
            "START"
        )
    }

    override fun onAdLoad(adType: AdPlatform) {

    }

    override fun onAdShow(adType: AdPlatform) {

    }

    override fun onAdStatus(adType: AdPlatform, ready: Boolean) {

    }



    override fun onAdClick(adType: AdPlatform, cachedId: String?) {

    }

    override fun onAdResult(
        adType: AdPlatform,
        requestId: String,
        packageName: String?,
        cachedId: String?,
        success: Boolean
    ) {

    }

    override fun onRewardVerify(success: Boolean) {

    }

    override fun onAdView(view: View?, adType: AdPlatform, requestId: String) {

    }

    override fun onAdClose(adType: AdPlatform) {

    }

    /**
     * Uses the same key as onAdStart so start and finish events pair up; a null
     * previousPackageName is concatenated as "null", giving e.g. "null_r1_FINISH_ERROR".
     */
    override fun onAdFinish(
        success: Boolean,
        requestId: String,
        previousPackageName: String?,
        cachedId: String?
    ) {
        AdReportManager.sendAdDataUser(
            SourceId.ID_AD_NEW.name,
            requestId + "_" + detailType.name,
            previousPackageName + "_" + requestId + "_FINISH_" + if (success) "SUCCESS" else "ERROR"
        )
    }

    fun getAdTypeName(adType: AdPlatform): String {
        return ""
    }

    fun getAdSendKey(
        adType: AdPlatform,
        adDetailType: AdType,
        adSendType: AdEventType
    ): String {
        return ""
    }

}
