/*
 * Wraps the id of the slice package a lesson is currently on.
 */
package com.bytedance.edu.pony.main.bean

import androidx.annotation.Keep

@Keep
data class CurrentSlicePackage(
    val slice_package_id: Int
)
