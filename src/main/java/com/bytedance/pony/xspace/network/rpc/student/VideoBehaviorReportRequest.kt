/*
 * Bundles one optional VideoBehavior with an optional list of VideoBehaviorDetail entries as a
 * report request that Gson can map and a Parcel can carry. Each field is written as a presence
 * flag and then its content, and the constructor reads them back in that same order. The list is
 * written as its size followed by each detail back to back, so the reader relies on that count to
 * know where the list ends.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VideoBehaviorReportRequest(

    @SerializedName("behavior")
    val behavior: VideoBehavior? = null,
    @SerializedName("details")
    val details: List<VideoBehaviorDetail>? = null
) : Parcelable {
    /**
     * The behavior is rebuilt in place through VideoBehavior.CREATOR, so it reads the bytes that
     * behavior.writeToParcel wrote at the same spot.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            VideoBehavior.CREATOR.createFromParcel(parcel)
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            // size followed by each detail without per-item markers
            var count = parcel.readInt()
            // With two details the stream holds 1, 2 and then two detail blocks; an empty list
            // holds 1 and 0 and reads back as an empty list, not null.
            val list = ArrayList<VideoBehaviorDetail>(count)
            while (count != 0) {
                list.add(VideoBehaviorDetail.CREATOR.createFromParcel(parcel))
                count--
            }
            list
        } else {
            null
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (behavior != null) {
            parcel.writeInt(1)
            // Flags 0 are passed on to the nested writer.
            behavior.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // A null list writes only 0, which is how it stays null rather than empty after the round
        // trip.
        if (details != null) {
            parcel.writeInt(1)
            parcel.writeInt(details.size)
            for (detail in details) {
                detail.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoBehaviorReportRequest> {
        override fun createFromParcel(parcel: Parcel): VideoBehaviorReportRequest {
            return VideoBehaviorReportRequest(parcel)
        }

        override fun newArray(size: Int): Array<VideoBehaviorReportRequest?> {
            return arrayOfNulls(size)
        }
    }
}
