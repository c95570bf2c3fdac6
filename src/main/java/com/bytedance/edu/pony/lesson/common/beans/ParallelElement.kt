/*
 * Points to one element by its type and reference id; the JSON key ref_id becomes id, and refType
 * is nullable.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ParallelElement(
    @SerializedName("type") val type: ElementType,
    @SerializedName("ref_id") val id: String,
    @SerializedName("ref_type") val refType: RefType?
)
