/*
 * Wraps a single sticker Image so Gson can parse it and a Parcel can carry it; all parceling is
 * handed to Image's own writeToParcel and CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.google.gson.annotations.SerializedName

data class TeacherSticker(
    @SerializedName("sticker")
    val sticker: Image,
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        Image.CREATOR.createFromParcel(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The incoming flags are not passed on; Image always receives 0.
        sticker.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeacherSticker> {
        override fun createFromParcel(parcel: Parcel): TeacherSticker {
            return TeacherSticker(parcel)
        }

        override fun newArray(size: Int): Array<TeacherSticker?> {
            return arrayOfNulls(size)
        }
    }

}
