/*
 * Wraps the id of the slice a lesson is currently on.
 */
package com.bytedance.edu.pony.main.bean

import androidx.annotation.Keep

@Keep
data class CurrentSlice(
    val slice_id: Int
)
