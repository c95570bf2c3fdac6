/*
 * Pairs an id with a lesson_id; @Keep stops code shrinking from renaming these fields.
 */
package com.bytedance.edu.pony.study.bean

import androidx.annotation.Keep

@Keep
data class CurrentSlice(
    val id: Long,
    val lesson_id: Long
)
