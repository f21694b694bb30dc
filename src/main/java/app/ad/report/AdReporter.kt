/*
 * Turns one key/value event into two deliveries: a Umeng event and an encoded POST to the report
 * endpoint. sendAdDataUser and sendDataUser differ only in their default source id. Both wrap the
 * pair in a map and call reportEvent, which logs the event, uploads it and then fires Umeng.
 */
package app.ad.report

import app.AppContextHolder
import app.analytics.event.type.SourceId
import app.codec.StringEncoder
import app.network.ApiClient
import app.log.LogUtil
import app.util.JsonUtils
import com.fennovel.kmwnl.utils.send.SendDataEvent
import com.umeng.analytics.MobclickAgent
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

abstract class AdReporter {
    fun sendAdDataUser(
        id: String = SourceId.ID_AD_NEW.name,
        key: String, value: String,
        extraMap: Map<String, Any?>? = null
    ) {
        val eventMap = mutableMapOf<String, String>()
        eventMap[key] = value
        reportEvent(id, eventMap, extraMap)
    }

    fun reportEvent(
        id: String,
        data: Map<String, String>,
        extraMap: Map<String, Any?>?
    ) {
        LogUtil.debugWithTag("友盟上报", "$id-${JsonUtils.toJson(data)}")
        uploadData(id, data, extraMap)
        // Umeng receives only data, so extraMap reaches the server payload alone.
        MobclickAgent.onEvent(AppContextHolder.getContext(), id, data)
    }

    fun sendDataUser(
        id: String = SourceId.ID_APP.name,
        key: String, value: String,
        extraMap: Map<String, Any?>? = null
    ) {
        val eventMap = mutableMapOf<String, String>()
        eventMap[key] = value
        reportEvent(id, eventMap, extraMap)
    }

    // 合并附加数据后加密上报到服务端
    fun uploadData(id: String, data: Map<String, Any?>, extraMap: Map<String, Any?>?) {
        try {
            // Extra fields are copied over a new HashMap of data, so a same-named key in extraMap
            // replaces the event pair and neither input map is changed. With no extraMap, data is
            // sent as is.
            val newMap = if (extraMap == null) {
                null
            } else {
                HashMap(data).apply {
                    putAll(extraMap)
                }
            }
            val finalData = newMap ?: data

            val sd = arrayOf(SendDataEvent.SendDataSub(id, finalData))
            val sendData = SendDataEvent(sd)
            LogUtil.debugWithTag("友盟上报2", "$id-${JsonUtils.toJson(finalData)}")
            LogUtil.debugWithTag("友盟上报3", JsonUtils.toJson(sendData))
            // The whole SendDataEvent JSON is passed through StringEncoder and posted as the
            // single form field data.
            val json = StringEncoder.encode(JsonUtils.toJson(sendData))
            // The request runs on the IO scheduler and the empty handlers drop its result and
            // errors. The catch only sees exceptions raised while building or subscribing.
            ApiClient.getInstance().getApiService().post(
                ApiClient.hostUrl("https://api.example/common/v1/report/data"), mapOf("data" to json)
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { },
                    { })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
