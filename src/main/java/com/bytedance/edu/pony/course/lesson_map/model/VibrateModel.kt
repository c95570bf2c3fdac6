/*
 * Holds an optional mutable list of Long values; @Keep stops code shrinking from removing or
 * renaming the class.
 */
package com.bytedance.edu.pony.course.lesson_map.model

import androidx.annotation.Keep

@Keep
data class VibrateModel(
        val patter: MutableList<Long>? = null
)
