/*
 * Describes a hidden node on the lesson map, with a nullable type, count and name, which Gson
 * fills and which can be passed through a Parcel. Each nullable field that is not a string is
 * written as a presence flag of 1 or 0, followed by its value only when the flag is 1. The
 * constructor reads that flag first to decide whether a value follows.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonMapV2HiddenNode(
    @SerializedName("type")
    @JsonAdapter(EnumIntSerializer::class)
    val type: LessonMapV2HiddenNodeType?,
    @SerializedName("count") val count: Int?,
    @SerializedName("name") val name: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            // The type travels by its constant name, and valueOf throws IllegalArgumentException
            // if the name matches no constant.
            LessonMapV2HiddenNodeType.valueOf(parcel.readString()!!)
        } else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        if (count != null) {
            parcel.writeInt(1)
            parcel.writeInt(count)
        } else {
            parcel.writeInt(0)
        }
        // The name needs no flag, because writeString accepts null and readString gives it back.
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonMapV2HiddenNode> {
        override fun createFromParcel(parcel: Parcel): LessonMapV2HiddenNode {
            return LessonMapV2HiddenNode(parcel)
        }

        override fun newArray(size: Int): Array<LessonMapV2HiddenNode?> {
            return arrayOfNulls(size)
        }
    }
}
