/*
 * Event stages that ad reports append as the last segment of each event value.
 */
package app.ad.report

enum class AdEventType {
    SHOW,
    CLICK,
    SKIPCLICK,
    SKIPCLICKVIEW,
    CLOSECLICK,
    ERROR,
    COMPLETE,
    NOTCOMPLETE,
    REQUEST,
    RENDER,
}
