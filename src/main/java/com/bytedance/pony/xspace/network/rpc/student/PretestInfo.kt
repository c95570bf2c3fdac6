/*
 * Holds one lesson's pretest state, decoded by Gson from the snake_case JSON keys, and carries it
 * between Android components as a Parcel. The Parcel constructor reads the fields in exactly the
 * order writeToParcel writes them, so the two must change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PretestInfo(
    @SerializedName("lesson_id")
    val lessonId: Long ,
    @SerializedName("is_unlock")
    val isUnlock: Boolean ,
    @SerializedName("unlock_time")
    val unlockTime: Long ,
    @SerializedName("is_finish")
    val isFinish: Boolean ,
    @SerializedName("data_format_version")
    val dataFormatVersion: String
): Parcelable {
    /**
     * Any non-zero int reads back as true. The version string must be non-null, or the !! throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readLong(),
        parcel.readInt() != 0,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        parcel.writeInt(if (isUnlock) 1 else 0)
        parcel.writeLong(unlockTime)
        parcel.writeInt(if (isFinish) 1 else 0)
        parcel.writeString(dataFormatVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PretestInfo> {
        override fun createFromParcel(parcel: Parcel): PretestInfo {
            return PretestInfo(parcel)
        }

        override fun newArray(size: Int): Array<PretestInfo?> {
            return arrayOfNulls(size)
        }
    }

}
