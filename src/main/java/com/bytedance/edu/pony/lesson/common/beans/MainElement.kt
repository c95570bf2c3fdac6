/*
 * Main element parsed from JSON: its type, the id read from key "ref_id", and parallel elements,
 * which stay null when "elements" is absent.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MainElement(

    @SerializedName("type")
    val type: ElementType,

    @SerializedName("ref_id")
    val id: String,

    @SerializedName("elements")
    val parallelElements: List<ParallelElement>?
)
