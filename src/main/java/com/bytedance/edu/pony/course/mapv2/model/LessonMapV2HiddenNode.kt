/*
 * Record pairing an integer type with a count and an optional name.
 */
package com.bytedance.edu.pony.course.mapv2.model

import androidx.annotation.Keep

@Keep
data class LessonMapV2HiddenNode(
    val type: Int,
    val count: Int,
    val name: String?
)
