/*
 * Describes a titled record that pairs a student action snapshot with an actual action and a
 * boolean result, read from JSON and parcelable. Every field has a non-null type, so the parcel
 * holds three strings and then one int, with no presence flags.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Suppress("UNNECESSARY_NOT_NULL_ASSERTION")
data class Actual(
    @SerializedName("title")
    val title: String,
    @SerializedName("stu_action_snapshot")
    val stuActionSnapshot: String,
    @SerializedName("actual_action")
    val actualAction: String,
    @SerializedName("result")
    val result: Boolean
) : Parcelable {
    /**
     * The !! relies on writeToParcel always writing these three strings from non-null properties.
     * When result is read back, any nonzero int counts as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(stuActionSnapshot)
        parcel.writeString(actualAction)
        parcel.writeInt(
            if (result) {
                1
            } else {
                0
            }
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Actual> {
        override fun createFromParcel(parcel: Parcel): Actual {
            return Actual(parcel)
        }

        override fun newArray(size: Int): Array<Actual?> {
            return arrayOfNulls(size)
        }
    }
}
