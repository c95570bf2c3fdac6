/*
 * Carries an optional offset and limit for a paged task-list request. Both default to null so
 * callers can leave either unset. Each is parceled as a presence int followed by the value only
 * when present.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class QaTaskListRequest(
    @SerializedName("offset")
    val offset: Int? = null,
    @SerializedName("limit")
    val limit: Int? = null
) : Parcelable {

    /**
     * Reads a flag then a value for offset, then the same for limit. For example, offset 20 with
     * limit null is written as 1, 20, 0 and read back to the same pair, because a 0 flag skips the
     * value read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it != 0) parcel.readInt() else null },
        parcel.readInt().let { if(it != 0) parcel.readInt() else null }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (offset != null) {
            parcel.writeInt(1)
            parcel.writeInt(offset)
        }else {
            parcel.writeInt(0)
        }
        if (limit != null) {
            parcel.writeInt(1)
            parcel.writeInt(limit)
        }else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<QaTaskListRequest> {
            override fun createFromParcel(parcel: Parcel): QaTaskListRequest {
                return QaTaskListRequest(parcel)
            }

            override fun newArray(size: Int): Array<QaTaskListRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
