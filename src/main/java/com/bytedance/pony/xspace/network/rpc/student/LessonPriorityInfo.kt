/*
 * Carries one lesson's id and optional priority level, filled by Gson from JSON (the priority
 * through EnumIntSerializer) and passed between Android components as a Parcelable. The Parcel
 * constructor must read in the order writeToParcel writes: the id as a long, then an int flag,
 * then the priority's constant name only when the flag is 1.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonPriorityInfo(@SerializedName("lesson_id")
                              val lessonId: Long,
                              @SerializedName("priority")
                              @JsonAdapter(EnumIntSerializer::class)
                              val priority: LessonPriorityLevel?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt().takeIf { it != 0 }?.let { LessonPriorityLevel.valueOf(parcel.readString()!!) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        if (priority != null) {
            parcel.writeInt(1)
            parcel.writeString(priority.name)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonPriorityInfo> {
        override fun createFromParcel(parcel: Parcel): LessonPriorityInfo {
            return LessonPriorityInfo(parcel)
        }

        override fun newArray(size: Int): Array<LessonPriorityInfo?> {
            return arrayOfNulls(size)
        }
    }
}
