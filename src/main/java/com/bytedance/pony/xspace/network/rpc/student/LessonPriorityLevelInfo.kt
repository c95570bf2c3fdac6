/*
 * Holds a named priority level with a count, read from JSON by Gson and moved between components
 * as a Parcelable. The parcel layout is the name string, the count int, then a 1/0 flag followed
 * by the level's constant name only when the level is present; the constructor reads in that exact
 * order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonPriorityLevelInfo(@SerializedName("name")
                                   val name: String,
                                   @SerializedName("num")
                                   val num: Int,
                                   @SerializedName("level")
                                   @JsonAdapter(EnumIntSerializer::class)
                                   val level: LessonPriorityLevel?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt().takeIf { it != 0 }?.let { LessonPriorityLevel.valueOf(parcel.readString()!!) }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(num)
        // The enum goes in by its name rather than its int value, so renaming a constant changes
        // what valueOf accepts on reading.
        if (level != null) {
            parcel.writeInt(1)
            parcel.writeString(level.name)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonPriorityLevelInfo> {
        override fun createFromParcel(parcel: Parcel): LessonPriorityLevelInfo {
            return LessonPriorityLevelInfo(parcel)
        }

        override fun newArray(size: Int): Array<LessonPriorityLevelInfo?> {
            return arrayOfNulls(size)
        }
    }
}
