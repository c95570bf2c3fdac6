/*
 * Describes one comment image, its size, and its place in a gallery list.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

data class ImgComment(
    val imgUrl: String = "",
    val imgWidth: Int = 0,
    val imgHeight: Int = 0,

    val imgUrls: List<String>? = null,
    val position: Int = 0
)
