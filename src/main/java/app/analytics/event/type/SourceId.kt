/*
 * Enumerates four source identifiers: one app and three ad-prefixed ones.
 */
package app.analytics.event.type

enum class SourceId {
    ID_APP,
    ID_AD_NEW,
    ID_AD_SDK,
    ID_AD;
}
