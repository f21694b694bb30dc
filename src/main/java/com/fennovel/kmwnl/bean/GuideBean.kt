package com.fennovel.kmwnl.bean

/**
 * The guide popup: type 1 plays an animation from imageUrl, any other type shows it as an image;
 * path is the tab key or route a tap opens.
 */
class GuideBean(val type: Int = 0, val imageUrl: String? = null, val path: String? = null)
