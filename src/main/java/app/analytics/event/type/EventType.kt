package app.analytics.event.type

/**
 * 事件类型；
 * value = 页面下的事件
 */
enum class EventType {
    /**
     * Each name is sent as the event string and paired with the page from toPageType.
     */
    V_USER_ACITVATE,

    V_OPEN_SPLASH,
    V_SHOW_MAIN,

    SCHEME_TUNED_UP_APP,
    SET_COMMAND,

    V_EXIT_DIALOG_EXIT_CLICK,
    V_EXIT_DIALOG_CONTINUE_CLICK,

    V_CALENDAR_HEAD_NEWS_CLICK,
    V_CALENDAR_TOP_MONTH_SLIDE,
    V_CALENDAR_JOLLY_CLICK,

    V_CALENDAR_ZHOUGONG_SHOW,
    V_CALENDAR_ZHOUGONG_CLICK,
    V_CALENDAR_ZHOUGONGYY_1_CLICK,
    V_CALENDAR_ZHOUGONGYY_2_CLICK,
    V_CALENDAR_ZHOUGONG_YEAR_CLICK,
    V_CALENDAR_ASTRO_CLICK,
    V_CALENDAR_ADD_TIME_CLICK,

    V_ALMANAC_LUCKY_DAY_CLICK,
    V_ALMANAC_MORE_CLICK,
    V_ALMANAC_WRITINGS_CLICK,
    V_ALMANAC_SKIP_ALMANAC_CLICK,

    V_WEATHER_ADD_CITY_CLICK,
    V_WEATHER_VOICE_CLICK,
    V_WEATHER_RAIN_CLICK,
    V_WEATHER_AQI_CLICK,

    V_WEATHER_WEATHER24_SHOW,
    V_WEATHER_WEATHER15_SHOW,
    V_WEATHER_INDEX_SHOW,
    V_WEATHER_INDEX_CLICK,

    V_FORECAST_VIDEO_SHOW,

    V_HOME_WEATHER15_SHOW,
    V_HOME_WEATHER24_SHOW,

    V_LOCATION_EDIT_CLICK,
    V_LOCATION_DELETE_CLICK,

    V_FORTUNE_LOOK_CLICK,
    SHARE_VIEW_SHOW,
    SHARE_VIEW_FRIEND_CLICK,
    SHARE_VIEW_FRIEND_Q_CLICK,
    SHARE_VIEW_DOWN_CLICK,

    MAIN_CALENDAR_SEACH_CLICK,

    XM_AD_TITLE_SHOW,
    XM_AD_RIGHT_FLOAT_SHOW,
    XM_AD_TITLE_CLICK,
    XM_AD_RIGHT_FLOAT_CLICK,

    MAIN_GUIDE_SHOW,
    MAIN_GUIDE_CLICK;

    /**
     * The when has no else branch, so a new constant will not compile until it is given a page
     * here.
     */
    fun toPageType(): PageType {
        return when (this) {
            V_USER_ACITVATE -> PageType.ACTIVATE
            V_OPEN_SPLASH,
            V_SHOW_MAIN,
            SCHEME_TUNED_UP_APP,
            SET_COMMAND -> PageType.K_OPEN_APP
            V_EXIT_DIALOG_EXIT_CLICK,
            V_EXIT_DIALOG_CONTINUE_CLICK -> PageType.K_EXIT_APP_DIALOG
            V_CALENDAR_HEAD_NEWS_CLICK,
            V_CALENDAR_TOP_MONTH_SLIDE,
            V_CALENDAR_JOLLY_CLICK,
            V_CALENDAR_ZHOUGONG_SHOW,
            V_CALENDAR_ZHOUGONG_CLICK,
            V_CALENDAR_ZHOUGONGYY_1_CLICK,
            V_CALENDAR_ZHOUGONGYY_2_CLICK,
            V_CALENDAR_ZHOUGONG_YEAR_CLICK,
            V_CALENDAR_ADD_TIME_CLICK,
            V_CALENDAR_ASTRO_CLICK -> PageType.CALENDAR
            V_ALMANAC_SKIP_ALMANAC_CLICK,
            V_ALMANAC_LUCKY_DAY_CLICK,
            V_ALMANAC_MORE_CLICK,
            V_ALMANAC_WRITINGS_CLICK -> PageType.ALMANAC
            // The V_HOME_ weather events also report under WEATHER, not MAIN_PAGE.
            V_WEATHER_ADD_CITY_CLICK,
            V_WEATHER_VOICE_CLICK,
            V_WEATHER_RAIN_CLICK,
            V_WEATHER_AQI_CLICK,
            V_WEATHER_WEATHER24_SHOW,
            V_WEATHER_WEATHER15_SHOW,
            V_WEATHER_INDEX_SHOW,
            V_WEATHER_INDEX_CLICK,
            V_HOME_WEATHER15_SHOW,
            V_HOME_WEATHER24_SHOW,
            V_FORECAST_VIDEO_SHOW -> PageType.WEATHER
            V_LOCATION_EDIT_CLICK,
            V_LOCATION_DELETE_CLICK -> PageType.K_LOCATION_PAGE
            V_FORTUNE_LOOK_CLICK -> PageType.FORTUNE
            SHARE_VIEW_SHOW,
            SHARE_VIEW_FRIEND_CLICK,
            SHARE_VIEW_FRIEND_Q_CLICK,
            SHARE_VIEW_DOWN_CLICK -> PageType.SHARE_VIEW
            // reportCalendarSearch sends to the same page but builds its own event string with the
            // search data.
            MAIN_CALENDAR_SEACH_CLICK -> PageType.MAIN_CALENDAR
            XM_AD_TITLE_SHOW,
            XM_AD_RIGHT_FLOAT_SHOW,
            XM_AD_TITLE_CLICK,
            XM_AD_RIGHT_FLOAT_CLICK -> PageType.XM_AD
            MAIN_GUIDE_SHOW,
            MAIN_GUIDE_CLICK -> PageType.MAIN_PAGE
        }
    }
}
