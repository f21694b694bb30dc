package com.dorromex.weather.module.weather.bean

import java.io.Serializable

/**
 * Parts of a city's weather that the detail pages receive as extras.
 */
class WeatherBean {
    /**
     * A living index: its name des (such as 穿衣), its level title (such as 较舒适), the advice and an icon url.
     */
    class LifeIndex(
        val des: String? = null,
        val title: String? = null,
        val detail: String? = null,
        val imageInside: String? = null
    ) : Serializable

    /**
     * A weather warning: icon url, kind (such as 暴雨), level and text.
     */
    class Warning(
        val iconUrl: String? = null,
        val type: String? = null,
        val level: String? = null,
        val description: String? = null
    ) : Serializable
}
