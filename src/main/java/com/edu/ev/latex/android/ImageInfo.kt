/*
 * Holds mutable size, margin, font, scale, URL and display settings for one image.
 */
package com.edu.ev.latex.android

/**
 * By default, an image is 200 by 200, inline, at scale 1.
 */
data class ImageInfo (
    var width: Int = 200,
    var height: Int = 200,
    var vertical: Int = -1,
    var marginTop: Int = -1,
    var marginBottom: Int = -1,
    var spec: Int = 0,
    var fontSize: Int = 16,
    var scale: Float = 1f,
    var imgUrl: String = "",
    var backupImgUrls: MutableList<String> = ArrayList(),
    var display: DisplayType = DisplayType.INLINE
)
