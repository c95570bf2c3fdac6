/*
 * Describes a recommended lesson with every field optional, as parsed by Gson (kind and priority
 * through EnumIntSerializer) and passed along as a Parcelable. Fields go into the parcel in
 * declaration order, and the constructor must read them in that same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonRecommendInfo(
    @SerializedName("lesson_id")
    val lessonId: Long?,
    @SerializedName("lesson_name")
    val lessonName: String?,
    @SerializedName("lesson_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonKind: LessonKind?,
    @SerializedName("lesson_priority")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonPriority: LessonPriorityLevel?,
    @SerializedName("recommend_text")
    val recommendText: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }?.let { LessonKind.valueOf(parcel.readString()!!) },
        parcel.readInt().takeIf { it != 0 }?.let { LessonPriorityLevel.valueOf(parcel.readString()!!) },
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (lessonId != null) {
            parcel.writeInt(1)
            parcel.writeLong(lessonId)
        } else {
            parcel.writeInt(0)
        }
        // Example: lessonId = 5, lessonName = null, lessonKind = null writes 1, 5L, a null string,
        // 0, and reading back yields the same three values.
        parcel.writeString(lessonName)
        if (lessonKind != null) {
            parcel.writeInt(1)
            parcel.writeString(lessonKind.name)
        } else {
            parcel.writeInt(0)
        }
        if (lessonPriority != null) {
            parcel.writeInt(1)
            parcel.writeString(lessonPriority.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(recommendText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonRecommendInfo> {
        override fun createFromParcel(parcel: Parcel): LessonRecommendInfo {
            return LessonRecommendInfo(parcel)
        }

        override fun newArray(size: Int): Array<LessonRecommendInfo?> {
            return arrayOfNulls(size)
        }
    }
}
