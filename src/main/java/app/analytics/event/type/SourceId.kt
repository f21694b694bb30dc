package app.analytics.event.type

/**
 * Constants keep declaration order, so adding one shifts the ordinals of those after it.
 */
enum class SourceId {
    ID_APP,
    ID_AD_NEW,
    ID_AD_SDK,
    ID_AD;
}
