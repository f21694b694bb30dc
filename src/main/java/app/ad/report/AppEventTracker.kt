/*
 * Turns app interactions into key/value event pairs and passes each to sendDataUser, or for
 * reportAdClick to sendAdDataUser, both inherited from AdReporter. Keys come from a PageType name,
 * from EventType's toPageType, or from a fixed string, while values often embed caller data such
 * as a url, tag or position. Two methods keep state in SPUtils so their events are not sent again:
 * activation and the calendar slide.
 */
package app.ad.report

import app.analytics.event.type.EventType
import app.analytics.event.type.PageType
import android.text.format.DateUtils
import com.blankj.utilcode.util.SPUtils

object AppEventTracker : AdReporter() {

    fun reportEvent(key: PageType, value: EventType) {
        sendDataUser(key = key.name, value = value.name)
    }

    fun reportEventWithParams(value: EventType, map: Map<String, Any>?) {
        sendDataUser(key = value.toPageType().name, value = value.name, extraMap = map)
    }

    fun reportActivateOnce() {
        // The default of true lets the first call send. The flag is cleared only after sending, so
        // later calls skip it while the stored value remains.
        if (SPUtils.getInstance().getBoolean("sp_key_app_acitvate", true))
            EventType.V_USER_ACITVATE.let {
                sendDataUser(key = it.toPageType().name, value = it.name)
                SPUtils.getInstance().put("sp_key_app_acitvate", false)
            }
    }

    /**
     * A value of -1 means no slide event has been sent in this process. It is set only when the
     * event is actually sent.
     */
    private var lastSlideTime = -1L

    // Reported at most once a day, checked against both memory and the saved time
    fun reportCalendarSlide() {
        // This in-memory check skips the stored lookup for repeat calls in the same process.
        if (lastSlideTime != -1L && System.currentTimeMillis() - lastSlideTime < DateUtils.DAY_IN_MILLIS) return
        // A default of 0 makes the elapsed time far exceed a day, so the first ever call sends.
        val lastSaveTime = SPUtils.getInstance().getLong("SP_KEY_APP_CALENDAR_SLIDE", 0L)
        if (System.currentTimeMillis() - lastSaveTime >= DateUtils.DAY_IN_MILLIS) {
            EventType.V_CALENDAR_TOP_MONTH_SLIDE.let {
                sendDataUser(key = it.toPageType().name, value = it.name)
                lastSlideTime = System.currentTimeMillis()
                SPUtils.getInstance().put("SP_KEY_APP_CALENDAR_SLIDE", lastSlideTime)
            }
        }
    }
    
    fun reportRightFloatClick(url: String?) {
        // A null url appears as the text null inside the value.
        sendDataUser(key = "MAIN_RIGHT_FOLOT", value = "MAIN_RIGHT_FOLOT_${url}_CLICK")
    }

    fun reportMainTabClick(tag: String) {
        // Underscores become hyphens, so tag "news_hot" gives "V_MAIN_TAB_news-hot_CLICK".
        sendDataUser(key = "MAIN_TAB", value = "V_MAIN_TAB_${tag.replace("_", "-")}_CLICK")
    }

    fun reportAlmanacVernacularClick() {
        sendDataUser(key = "ALIMANAC_VERNACULAR", value = "ALIMANAC_VERNACULAR_CLICK")
    }

    fun reportMainCalendarClick(url: String) {
        sendDataUser(key = "MAIN_CALENDAR", value = "MAIN_CALENDAR_${url}_CLICK")
    }

    fun reportCalendarSearch(data: String) {
        sendDataUser(key = "MAIN_CALENDAR", value = "MAIN_CALENDAR_SEACH_${data}_CLICK")
    }

    fun reportWeatherTabHeadClick(position: Int) {
        sendDataUser(key = PageType.WEATHER.name, value = "WEATHER_TAB_HEAD_${position}_CLICK")
    }

    fun reportWeatherIndexClick(position: Int) {
        sendDataUser(key = "WEATHER", value = "V_WEATHER_INDEX_${position}_CLICK")
    }
    
    fun reportAdClick(page: String, pos: Int, adSendType: AdEventType) {
        // A pos of 0 selects TITLE and any other pos selects RIGHT-FLOAT. For example, page "HOME"
        // with pos 1 gives "XM_HOME_AD_RIGHT-FLOAT_" followed by adSendType's string form.
        sendAdDataUser(key = "XM_AD", value = "XM_${page}_AD_${if (pos == 0) "TITLE" else "RIGHT-FLOAT"}_${adSendType}")
    }
    
    fun reportWeatherAd(name: String, type: AdEventType) {
        sendDataUser(key = "XM_AD", value = "XM_WEATHER_AD_${name}_${type}")
    }

    fun reportAlmanacListClick(data: String) {
        sendDataUser(key = "MAIN_CALENDAR", value = "MAIN_ALMANAC_LIST_${data}_CLICK")
    }

    fun reportCalendarCaseClick(position: Int) {
        sendDataUser(key = "MAIN_CALENDAR", value = "MAIN_CALENDAR_CASE_${position}_CLICK")
    }
}
