/*
 * Holds the offset and limit for requesting a page of coin orders, mapped to JSON keys by Gson and
 * passable between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must agree field by field. Each nullable Int is written as a presence flag of 1 or 0, followed
 * by the value only when it is present.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetCoinOrderListRequest(
    @SerializedName("offset")
    val offset: Int? = null,
    @SerializedName("limit")
    val limit: Int? = null
) : Parcelable {
    /**
     * Reads in the same order writeToParcel wrote, so offset=null, limit=20 arrives as 0, 1, 20.
     */
    constructor(source: Parcel) : this(
        source.readInt().let { if (it == 0) null else source.readInt() },
        source.readInt().let { if (it == 0) null else source.readInt() }
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        offset?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: dest.writeInt(0)
        limit?.run {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: dest.writeInt(0)

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCoinOrderListRequest> =
            object : Parcelable.Creator<GetCoinOrderListRequest> {
                override fun createFromParcel(source: Parcel): GetCoinOrderListRequest =
                    GetCoinOrderListRequest(source)

                override fun newArray(size: Int): Array<GetCoinOrderListRequest?> =
                    arrayOfNulls(size)
            }
    }
}
