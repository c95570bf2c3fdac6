/*
 * Request body holding one lesson group id, sent as the JSON key lesson_group_id and passed
 * between Android components as a Parcel holding a single long.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class InitBeforeLaunchPlayerRequest(
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long
) : Parcelable {
    /**
     * Reads back the one long written by writeToParcel; if fields are added, both methods must
     * take them in the same order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonGroupId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<InitBeforeLaunchPlayerRequest> {
        override fun createFromParcel(parcel: Parcel): InitBeforeLaunchPlayerRequest {
            return InitBeforeLaunchPlayerRequest(parcel)
        }

        override fun newArray(size: Int): Array<InitBeforeLaunchPlayerRequest?> {
            return arrayOfNulls(size)
        }
    }

}
