/*
 * Logging interface for tracking events, each keyed by action and label: clicks, shows, errors,
 * parameter maps and start, finish or cancel markers.
 */
package app.tracking

interface EventSink {
    fun logClick(action: String, label: String, param: String)
    fun logShow(action: String, label: String, param: String)
    fun logEventWithParams(action: String, label: String, param: Map<String, Any>)
    fun logError(action: String, label: String, param: String)
    fun onStart(action: String, label: String)
    fun onFinish(action: String, label: String)
    fun onCancel(action: String, label: String)
}
