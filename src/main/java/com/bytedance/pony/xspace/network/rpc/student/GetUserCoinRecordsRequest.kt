/*
 * Holds optional offset and limit values for a coin records request, with Gson keys for JSON and a
 * Parcel form where each value is preceded by a 1/0 presence flag.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetUserCoinRecordsRequest(
        @SerializedName("offset")
        val offset: Int? = null,
        @SerializedName("limit")
        val limit: Int? = null
) : Parcelable {
    /**
     * Reads the flag-then-value pairs in the order writeToParcel wrote them; a flag of 0 yields
     * null and no value int is consumed.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { flag -> if (flag != 0) parcel.readInt() else null },
            parcel.readInt().let { flag -> if (flag != 0) parcel.readInt() else null }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Example: offset 20 with limit null writes the ints 1, 20, 0.
        if (offset != null) {
            parcel.writeInt(1)
            parcel.writeInt(offset)
        } else {
            parcel.writeInt(0)
        }
        if (limit != null) {
            parcel.writeInt(1)
            parcel.writeInt(limit)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetUserCoinRecordsRequest> {
        override fun createFromParcel(parcel: Parcel): GetUserCoinRecordsRequest {
            return GetUserCoinRecordsRequest(parcel)
        }

        override fun newArray(size: Int): Array<GetUserCoinRecordsRequest?> {
            return arrayOfNulls(size)
        }
    }
}
