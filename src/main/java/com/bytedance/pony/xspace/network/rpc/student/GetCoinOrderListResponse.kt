/*
 * Carries one page of coin orders, a has-more flag and a required status, decoded from JSON by
 * Gson and passable through a Parcel. The Parcel layout is: the list flag, then the size and each
 * Order in turn; then the has-more flag followed by 1 or 0; then StatusInfo with no flag, since it
 * is non-null. The constructor must read exactly this sequence, because Order and StatusInfo each
 * consume their own share of the Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetCoinOrderListResponse(
    @SerializedName("info_list")
    val infoList: List<Order>?,
    @SerializedName("has_more")
    val hasMore: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readInt().let {
            // A list of 2 orders is read as 1, 2, then two Order records. An empty list keeps flag
            // 1 with size 0, so it stays distinct from null.
            if (it == 0) null else source.readInt().let { size ->
                ArrayList<Order>(size).apply {
                    for (i in 0 until size) {
                        add(Order.CREATOR.createFromParcel(source))
                    }
                }
            }
        },
        source.readInt().let { if (it == 0) null else source.readInt() != 0 },
        StatusInfo.CREATOR.createFromParcel(source)
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        infoList?.run {
            dest.writeInt(1)
            dest.writeInt(size)
            forEach {
                it.writeToParcel(dest, 0)
            }
        } ?: dest.writeInt(0)
        hasMore?.run {
            dest.writeInt(1)
            dest.writeInt(if (this) 1 else 0)
        } ?: dest.writeInt(0)
        statusInfo.writeToParcel(dest, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetCoinOrderListResponse> =
            object : Parcelable.Creator<GetCoinOrderListResponse> {
                override fun createFromParcel(source: Parcel): GetCoinOrderListResponse =
                    GetCoinOrderListResponse(source)

                override fun newArray(size: Int): Array<GetCoinOrderListResponse?> =
                    arrayOfNulls(size)
            }
    }
}
