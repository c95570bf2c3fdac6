/*
 * Question background; type tells whether value is an image or a video.
 */
package com.bytedance.edu.pony.lesson.simpleqa

import androidx.annotation.Keep

@Keep
data class SimpleQABackground(
    val type: BackgroundType?,

    // url
    val value: String?,

    // 名称
    val name: String?
) {
}
