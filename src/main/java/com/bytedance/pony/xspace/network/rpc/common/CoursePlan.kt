/*
 * Holds one plan entry with its usage type, lesson id and unlock time; all three are nullable, so
 * a JSON key that is absent leaves its field null.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CoursePlan (

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName(
        "usage_type")
    val usageType: LessonUsageType?,

    @SerializedName(
        "lesson_id")
    val lessonId: Long?,

    @SerializedName(
        "unlock_time")
    val unlockTime: Long?

) : Parcelable
