/*
 * Holds the paging values limit and offset for a teacher list request; Gson serializes them to
 * JSON, and a Parcel carries them as two ints.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TeacherListRequest(
    @SerializedName("limit")
    val limit: Int,

    @SerializedName("offset")
    val offset: Int,
) : Parcelable {
    /**
     * Reads limit and then offset, matching writeToParcel; swapping the order on either side would
     * silently exchange the two values.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(limit)
        parcel.writeInt(offset)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeacherListRequest> {
        override fun createFromParcel(parcel: Parcel): TeacherListRequest {
            return TeacherListRequest(parcel)
        }

        override fun newArray(size: Int): Array<TeacherListRequest?> {
            return arrayOfNulls(size)
        }
    }

}
