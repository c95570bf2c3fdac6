/*
 * Image size and address; width and height default to 0 and url to an empty string.
 */
package com.bytedance.edu.pony.study.bean

import androidx.annotation.Keep

@Keep
data class Image(
    val width: Int = 0,
    val height: Int = 0,
    val url: String = ""
)
