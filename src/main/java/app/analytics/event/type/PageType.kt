package app.analytics.event.type

/**
 * 页面标识；
 *
 */
enum class PageType {
    /**
     * Each constant's name is sent as the page string, so renaming one changes the reported data.
     */
    K_OPEN_APP,
    ACTIVATE,

    /** 切换tab事件 */
    MAIN_TAB,

    /** 万年历页面 */
    CALENDAR,
    /** 老黄历页面 */
    ALMANAC,
    /** 天气页面 */
    WEATHER,
    /** 地点管理页面 */
    K_LOCATION_PAGE,
    K_MASS_TAB,
    FORTUNE,
    /** 分享页面 */
    SHARE_VIEW,
    MAIN_CALENDAR,
    XM_AD,
    /** 退出弹窗页面 */
    K_EXIT_APP_DIALOG,
    /** 引导弹窗页面 */
    MAIN_PAGE;
}
