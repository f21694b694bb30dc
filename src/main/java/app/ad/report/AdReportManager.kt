/*
 * Builds ad analytics events for each screen and slot of the app and hands them to the AdReporter
 * helpers. Each method composes one key/value pair. The key is usually a page name plus the
 * platform. The value is usually the ad type, page, slot, index and AdEventType joined by
 * underscores. Optional fields such as viewInfo, error or url travel in an extra map. Most methods
 * go through sendAdDataUser under the ID_AD_NEW source id, a few use sendDataUser, and reportUmeng
 * talks to Umeng directly. The object keeps no state of its own, so its methods can be called in
 * any order.
 */
package app.ad.report

import adsdk.core.AdPlatform
import adsdk.core.AdType
import app.AppContextHolder
import app.analytics.event.type.PageType
import app.analytics.event.type.SourceId
import app.log.LogUtil
import app.util.JsonUtils
import com.umeng.analytics.MobclickAgent

/**
 * 广告上报
 */
object AdReportManager : AdReporter() {

    // 仅上报友盟
    fun reportUmeng(
        id: String = SourceId.ID_AD_SDK.name,
        key: String, value: String, extraJson: String? = null
    ) {
        // Unlike sendAdDataUser, the pair goes to Umeng alone, with no extra fields merged and
        // nothing uploaded to the server.
        val eventMap = mutableMapOf<String, String>()
        eventMap[key] = value
        LogUtil.debugWithTag("友盟上报", "$id-${JsonUtils.toJson(eventMap)}")
        MobclickAgent.onEvent(AppContextHolder.getContext(), id, eventMap)
    }

    /**
     * Goes through sendDataUser but defaults to the ID_AD_NEW source id, so it logs, uploads and
     * sends to Umeng with no extra fields.
     */
    fun sendAdDataNoMap(
        id: String = SourceId.ID_AD_NEW.name,
        key: String, value: String, extraJson: String? = null
    ) {
        sendDataUser(id, key, value)
    }

    /**
     * The key is HOME-TAB_ plus the platform, and extraMap is forwarded unchanged, reaching only
     * the server upload.
     */
    fun reportHomeTab(
        platform: AdPlatform, adType: AdType, type: AdEventType, extraMap: Map<String, Any?>?
    ) {
        sendAdDataUser(
            key = "HOME-TAB_$platform",
            value = "${adType}_HOME-BD_N_N_$type", extraMap = extraMap
        )
    }

    /**
     * Same key and value as reportWarningBottomWithInfo, but no viewInfo field is sent.
     */
    fun reportWarningBottom(platform: AdPlatform, type: AdEventType) {
        sendAdDataUser(key = "K_RAIN_WARNING_$platform", value = "${AdType.NATIVE}_WARNING_BOTTOM_N_$type")
    }

    /**
     * A null viewInfo is still put into the extra map under the viewInfo key.
     */
    fun reportWarningBottomWithInfo(platform: AdPlatform, type: AdEventType, viewInfo: String?) {
        sendAdDataUser(
            key = "K_RAIN_WARNING_$platform",
            value = "${AdType.NATIVE}_WARNING_BOTTOM_N_$type",
            extraMap = mapOf("viewInfo" to viewInfo)
        )
    }

    fun reportCalendarAstroWithInfo(
        platform: AdPlatform, type: AdEventType,
        position: Int, index: Int, viewInfo: String?
    ) {
        // Only position 0 yields ASTRO; any other value, negatives included, yields ASTROBOTTOM,
        // e.g. position 2, index 1 and CLICK give a value ending in _CALENDAR_ASTROBOTTOM_1_CLICK.
        val eventType = if (position == 0) "ASTRO" else "ASTROBOTTOM"
        sendAdDataUser(
            key = "CALENDAR_$platform",
            value = "${AdType.NATIVE}_CALENDAR_${eventType}_${index}_$type",
            extraMap = mapOf("viewInfo" to viewInfo)
        )
    }

    /**
     * Same key and value rules as reportCalendarAstroWithInfo, with no viewInfo sent.
     */
    fun reportCalendarAstro(
        platform: AdPlatform, type: AdEventType, position: Int, index: Int
    ) {
        val eventType = if (position == 0) "ASTRO" else "ASTROBOTTOM"
        sendAdDataUser(
            key = "CALENDAR_$platform",
            value = "${AdType.NATIVE}_CALENDAR_${eventType}_${index}_$type"
        )
    }

    fun reportCalendarJolly(platform: AdPlatform, adType: AdType, type: AdEventType, num: Int) {
        // -1 prints as N and any other number is written as is, e.g. num 3 with CLICK gives a
        // value ending in _CALENDAR_JOLLY_3_CLICK.
        val i = if (num == -1) "N" else num
        sendAdDataUser(key = "CALENDAR_$platform", value = "${adType}_CALENDAR_JOLLY_${i}_$type")
    }

    /**
     * The index segment is always N here, and viewInfo is attached as an extra field.
     */
    fun reportCalendarJollyWithInfo(
        platform: AdPlatform, adType: AdType, type: AdEventType, viewInfo: String?
    ) {
        sendAdDataUser(
            key = "CALENDAR_$platform",
            value = "${adType}_CALENDAR_JOLLY_N_$type",
            extraMap = mapOf("viewInfo" to viewInfo)
        )
    }

    /**
     * Produces the same value as reportCalendarJolly with num -1, but sends no extra fields.
     */
    fun reportCalendarJollyNoExtra(platform: AdPlatform, adType: AdType, type: AdEventType) {
        sendAdDataUser(key = "CALENDAR_$platform", value = "${adType}_CALENDAR_JOLLY_N_$type")
    }

    fun reportCalendarZhougong(
        platform: AdPlatform, adType: AdType, type: AdEventType, position: Int, viewInfo: String?
    ) {
        // The position is written as given, with no -1 to N mapping.
        sendAdDataUser(
            key = "CALENDAR_$platform",
            value = "${adType}_CALENDAR_ZHOUGONGBOTTOM_${position}_$type",
            extraMap = mapOf("viewInfo" to viewInfo)
        )
    }

    fun reportCalendarJollyBottom(
        platform: AdPlatform, adType: AdType, type: AdEventType, position: Int,
        viewInfo: String?
    ) {
        // Same shape as reportCalendarZhougong, with JOLLYBOTTOM as the slot name.
        sendAdDataUser(
            key = "CALENDAR_$platform",
            value = "${adType}_CALENDAR_JOLLYBOTTOM_${position}_$type",
            extraMap = mapOf("viewInfo" to viewInfo)
        )
    }

    // 一级弹窗 POP，二级 EXIT
    fun reportMainPop(
        platform: AdPlatform, adType: AdType, type: AdEventType, position: Int
    ) {
        // Position 0 gives POP and 1 gives EXIT. Any other position leaves the segment empty, e.g.
        // position 5 with SHOW yields a value containing _MAIN__N_SHOW with a doubled underscore.
        val eventType = when (position) {
            0 -> "POP"
            1 -> "EXIT"
            else -> ""
        }
        sendAdDataUser(
            key = "MAIN_$platform",
            value = "${adType}_MAIN_${eventType}_N_$type"
        )
    }

    fun reportMainPopWithInfo(
        platform: AdPlatform, adType: AdType, type: AdEventType, position: Int,
        viewInfo: String?, errorInfo: String?
    ) {
        // Uses the same position mapping as reportMainPop, and both viewInfo and errorInfo go into
        // the extra map even when null.
        val eventType = when (position) {
            0 -> "POP"
            1 -> "EXIT"
            else -> ""
        }
        sendAdDataUser(
            key = "MAIN_$platform",
            value = "${adType}_MAIN_${eventType}_N_$type",
            extraMap = mapOf("viewInfo" to viewInfo, "error" to errorInfo)
        )
    }

    //日历大图
    fun reportCalendarBig(type: AdEventType, num: Int, url: String?) {
        // Platform is fixed to AdPlatform.official and ad type to AdType.from, and the url is sent
        // only in the extra map.
        sendAdDataUser(
            key = "CALENDAR_${AdPlatform.official}",
            value = "${AdType.from}_CALENDAR_BIG_${num}_$type",
            extraMap = mapOf("url" to url)
        )
    }

    fun reportCalendarNews(platform: AdPlatform, type: AdEventType, num: Int) {
        // num is written as is, so -1 appears literally rather than as N.
        sendAdDataUser(
            key = "CALENDAR_$platform", value = "${AdType.NATIVE}_CALENDAR_NEWS_${num}_$type"
        )
    }

    //运势
    fun reportFortune(platform: AdPlatform, type: AdEventType) {
        // Ad type is fixed to REWARDVIDEOAD and no extra fields are sent.
        sendAdDataUser(key = "FORTUNE_$platform", value = "${AdType.REWARDVIDEOAD}_FORTUNE_运势页_$type")
    }

    //黄历-择吉日
    fun reportAlmanacLuckyDay(
        platform: AdPlatform,
        type: AdEventType,
        info: String?
    ) {
        // The info argument is sent under the error key.
        sendAdDataUser(
            key = "ALIMANAC_$platform",
            value = "${AdType.REWARDVIDEOAD}_ALIMANAC_择吉日_$type",
            extraMap = mapOf("error" to info)
        )
    }

    //黄历-白话文
    fun reportAlmanacVernacular(
        platform: AdPlatform,
        type: AdEventType,
        info: String?
    ) {
        // Differs from reportAlmanacLuckyDay only in its key and slot text, and info again goes
        // under the error key.
        sendAdDataUser(
            key = "ALIMANAC_VERNACULAR_$platform",
            value = "${AdType.REWARDVIDEOAD}_ALIMANAC_VERNACULAR_白话文_$type",
            extraMap = mapOf("error" to info)
        )
    }

    //tab页，url 为空记为 N，其中的下划线换成 -
    fun reportTabAd(platform: AdPlatform, type: AdEventType, url: String?, errorInfo: String?) {
        var urlSegment = url ?: ""
        // Null and empty urls both become N. Otherwise each underscore becomes a dash so the url
        // keeps the underscore-separated layout of the value, e.g. a_b gives a value ending in
        // _TAB_AD_a-b_SHOW.
        if (urlSegment.isEmpty()) urlSegment = "N" else if (urlSegment.contains("_")) {
            urlSegment = urlSegment.replace("_", "-")
        }

        // ID_AD_NEW is passed explicitly, so this ends in the same reportEvent path as
        // sendAdDataUser.
        sendDataUser(
            id = SourceId.ID_AD_NEW.name,
            key = "TAB_AD_$platform",
            value = "${AdType.INTERSTITIAL}_TAB_AD_${urlSegment}_$type",
            extraMap = mapOf("errorInfo" to errorInfo)
        )
    }

    fun reportWindowAd(
        platform: AdPlatform,
        adType: AdType,
        type: AdEventType,
        page: String,
        map: Map<String, Any?>? = null
    ) {
        // Dots become dashes, e.g. page a.b gives the key a-b_ plus the platform, and the slot
        // segment is the literal text NULL.
        val windowTypeNew = page.replace(".", "-")
        sendAdDataUser(
            key = "${windowTypeNew}_$platform",
            value = "${adType}_${windowTypeNew}_WINDOW-AD_NULL_$type",
            extraMap = map
        )
    }

    fun reportSplashAd(
        platform: AdPlatform,
        adDetailType: AdType,
        type: AdEventType,
        adTypes: String,
        page: String,
        info: String?
    ) {
        // adTypes and page are inserted verbatim, so an underscore inside either adds extra
        // segments to the value.
        sendAdDataUser(
            key = "SPLASH-AD_$platform",
            value = "${adDetailType}_${page}_${adTypes}_N_$type",
            extraMap = mapOf("error" to info)
        )
    }

    fun reportXmsdkXAd(
        platform: AdPlatform, type: AdEventType, position: String?
    ) {
        // A null position is rendered by the string template as the text null.
        sendAdDataUser(
            key = "XMSDK_X_AD_$platform",
            value = "${AdType.INTERSTITIAL}_XMSDK_X_AD_${position}_$type"
        )
    }

    fun reportXmsdkAd(
        platform: AdPlatform, type: AdEventType, position: String?
    ) {
        // Same as reportXmsdkXAd but with REWARDVIDEOAD and the XMSDK_AD key, and a null position
        // again prints as null.
        sendAdDataUser(
            key = "XMSDK_AD_$platform", value = "${AdType.REWARDVIDEOAD}_XMSDK_AD_${position}_$type"
        )
    }

    fun reportMassTab(num: Int, type: AdEventType) {
        // Uses sendDataUser's default ID_APP source id rather than ID_AD_NEW, with the
        // PageType.K_MASS_TAB name as the key.
        sendDataUser(key = PageType.K_MASS_TAB.name, value = "V_TAB_M_AD${num}_$type")
    }

    fun reportMassTabWithInfo(num: Int, type: AdEventType, viewInfo: String?) {
        // Same value as reportMassTab, plus viewInfo in the extra map.
        sendDataUser(
            key = PageType.K_MASS_TAB.name,
            value = "V_TAB_M_AD${num}_$type",
            extraMap = mapOf("viewInfo" to viewInfo)
        )
    }

    fun reportWeatherItem(platform: AdPlatform, type: AdEventType, adType: AdType, position: Int) {
        // The position is written verbatim, with no -1 to N mapping.
        sendAdDataUser(
            key = "WEATHER_$platform",
            value = "${adType}_WEATHER_ITEM_${position}_$type"
        )
    }

    // pos 为 -1 时记为 N
    fun reportWeatherLiving(type: AdEventType, pos: Int) {
        // Unlike reportWeatherItem, -1 maps to N, and the platform and ad type are fixed to
        // official and from.
        val i = if (pos == -1) "N" else pos.toString()
        sendAdDataUser(key = "WEATHER_${AdPlatform.official}", value = "${AdType.from}_WEATHER_LIVING_${i}_$type")
    }

    //广告支持-天气中心-悬浮
    fun reportWeatherSuspension(platform: AdPlatform, type: AdEventType) {
        sendAdDataUser(
            key = "WEATHER_$platform",
            value = "${AdType.NATIVE}_WEATHER_SUSPENSION_N_$type"
        )
    }

    //广告支持-天气中心-悬浮，带ViewInfo
    fun reportWeatherSuspensionWithInfo(
        platform: AdPlatform,
        type: AdEventType,
        viewInfo: String?
    ) {
        // Same key and value as reportWeatherSuspension, with viewInfo added to the extra map.
        sendAdDataUser(
            key = "WEATHER_$platform",
            value = "${AdType.NATIVE}_WEATHER_SUSPENSION_N_$type",
            extraMap = mapOf("viewInfo" to viewInfo)
        )
    }

    fun reportWeatherRights(type: AdEventType) {
        // Fixed to official and from, with N as the index segment.
        sendAdDataUser(
            key = "WEATHER_${AdPlatform.official}",
            value = "${AdType.from}_WEATHER_RIGHTSUSPENSION_N_$type"
        )
    }

    //黄历 大图
    fun reportAlmanacBig(type: AdEventType, num: Int, url: String?) {
        // Same shape as reportCalendarBig under the ALMANAC key, with the url sent only as an
        // extra field.
        sendAdDataUser(
            key = "ALMANAC_${AdPlatform.official}",
            value = "${AdType.from}_ALMANAC_BIG_${num}_$type",
            extraMap = mapOf("url" to url)
        )
    }

    fun reportAlmanacItem(platform: AdPlatform, type: AdEventType, num: Int) {
        sendAdDataUser(key = "ALMANAC_$platform", value = "${AdType.NATIVE}_ALMANAC_ITEM_${num}_$type")
    }

    fun reportAlmanacItemWithInfo(platform: AdPlatform, type: AdEventType, num: Int, info: String) {
        // info is non-null here and is sent under the viewInfo key.
        sendAdDataUser(
            key = "ALMANAC_$platform",
            value = "${AdType.NATIVE}_ALMANAC_ITEM_${num}_$type",
            extraMap = mapOf("viewInfo" to info)
        )
    }

    // num 为 -1 时记为 N
    fun reportAlmanacCustom(platform: AdPlatform, type: AdEventType, num: Int) {
        val n = if (num == -1) "N" else num.toString()
        sendAdDataUser(key = "ALMANAC_$platform", value = "${AdType.from}_ALMANAC_CUSTOM_${n}_$type")
    }

    fun reportCalculateBig(type: AdEventType, num: Int, url: String?) {
        // Same shape as reportCalendarBig under the CALCULATE key.
        sendAdDataUser(
            key = "CALCULATE_${AdPlatform.official}",
            value = "${AdType.from}_CALCULATE_BIG_${num}_$type",
            extraMap = mapOf("url" to url)
        )
    }

    // num 为 -1 时记为 N
    fun reportCalculateCustom(platform: AdPlatform, type: AdEventType, num: Int) {
        val n = if (num == -1) "N" else num.toString()
        sendAdDataUser(key = "CALCULATE_$platform", value = "${AdType.from}_CALCULATE_CUSTOM_${n}_$type")
    }
}
