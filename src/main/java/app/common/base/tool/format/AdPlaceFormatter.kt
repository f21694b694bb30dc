/*
 * Renders an ad place as JSON text through JsonUtils for logging.
 */
package app.common.base.tool.format

import app.util.JsonUtils
import com.icecream.adshell.http.AdBean

object AdPlaceFormatter {
    // 广告位配置转成日志文本，null 为 "null"
    fun format(place: AdBean.AdPlace?): String = JsonUtils.toJson(place)
}
