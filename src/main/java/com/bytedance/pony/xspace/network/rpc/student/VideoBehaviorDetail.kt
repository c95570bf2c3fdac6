/*
 * Holds one timed video behavior, tied to its lesson, slice and material, as a Gson-mapped value
 * that can also travel in an Android Parcel. The Parcel constructor and writeToParcel must handle
 * the fields in the same order, because a Parcel carries no field names. A nullable behaviorKind
 * is written as a presence flag and then its enum name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class VideoBehaviorDetail(
    @SerializedName("behavior_id")
    val behaviorId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,
    @SerializedName("material_id")
    val materialId: Long,

    @SerializedName("start_time")
    val startTime: Int,
    @SerializedName("end_time")
    val endTime: Int,

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("behavior_kind")
    val behaviorKind: VideoBehaviorKind?,

    @SerializedName("is_look_back")
    val isLookBack: Boolean
) : Parcelable {
    /**
     * Reads back exactly what writeToParcel wrote: four longs, two ints, a flag with an optional
     * kind name, then the look-back flag. A kind name not found in VideoBehaviorKind makes valueOf
     * throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() != 0) VideoBehaviorKind.valueOf(parcel.readString()!!) else null,
        parcel.readInt() != 0) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(behaviorId)
        parcel.writeLong(lessonId)
        parcel.writeLong(sliceId)
        parcel.writeLong(materialId)
        parcel.writeInt(startTime)
        parcel.writeInt(endTime)
        // A flag of 1 or 0 comes first so the reader knows whether a name string follows.
        if (behaviorKind != null) {
            parcel.writeInt(1)
            parcel.writeString(behaviorKind!!.name)
        } else {
            parcel.writeInt(0)
        }
        // A Boolean goes in as an int, 1 for true and 0 for false, and any non-zero int reads back
        // as true.
        parcel.writeInt(if (isLookBack) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator by the name CREATOR to rebuild instances and arrays from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<VideoBehaviorDetail> {
        override fun createFromParcel(parcel: Parcel): VideoBehaviorDetail {
            return VideoBehaviorDetail(parcel)
        }

        override fun newArray(size: Int): Array<VideoBehaviorDetail?> {
            return arrayOfNulls(size)
        }
    }
}
