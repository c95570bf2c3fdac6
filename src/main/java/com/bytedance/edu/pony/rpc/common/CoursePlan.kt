/*
 * Pairs a lesson ID with its usage type and unlock time. Every field is nullable, and the usage
 * type is converted from an Int through EnumIntSerializer.
 */
package com.bytedance.edu.pony.rpc.common

import androidx.annotation.Keep
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@Keep
data class CoursePlan(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("usage_type")
    val usageType: LessonUsageType?,

    @SerializedName("lesson_id")
    val lessonId: Long?,

    @SerializedName("unlock_time")
    val unlockTime: Long?
)
