/*
 * Wraps the used, unused and expired coupon lists of a coupon list response, plus its status
 * block, and carries them across a Parcel. writeToParcel and the parcel constructor mirror each
 * other field by field. Each CouponInfo is embedded by calling its own writeToParcel and
 * createFromParcel. StatusInfo always comes last.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CouponListResponse(
        @SerializedName("used_coupons")
        val usedCoupons: List<CouponInfo>?,
        @SerializedName("unused_coupons")
        val unusedCoupons: List<CouponInfo>?,
        @SerializedName("expired_coupons")
        val expiredCoupons: List<CouponInfo>?,
        @SerializedName("status_info")
        val statusInfo: StatusInfo,
) : Parcelable {
    // Each list: presence flag, then size, then the items without per-item flags.
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() != 0) MutableList(parcel.readInt()) { CouponInfo.createFromParcel(parcel) } else null,
            if (parcel.readInt() != 0) MutableList(parcel.readInt()) { CouponInfo.createFromParcel(parcel) } else null,
            if (parcel.readInt() != 0) MutableList(parcel.readInt()) { CouponInfo.createFromParcel(parcel) } else null,
            StatusInfo.CREATOR.createFromParcel(parcel)) {
    }

    /**
     * For example, two used coupons write 1, 2, then both coupons' fields. A null list writes only
     * 0. An empty list writes 1 and 0, so it returns as an empty list, not null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (usedCoupons != null) 1 else 0)
        usedCoupons?.let {
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, 0)
            }
        }
        parcel.writeInt(if (unusedCoupons != null) 1 else 0)
        unusedCoupons?.let {
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, 0)
            }
        }
        parcel.writeInt(if (expiredCoupons != null) 1 else 0)
        expiredCoupons?.let {
            parcel.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(parcel, 0)
            }
        }
        // Read back through StatusInfo.CREATOR after the three lists, so it must stay the final
        // write.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this creator through the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<CouponListResponse> {
        override fun createFromParcel(parcel: Parcel): CouponListResponse {
            return CouponListResponse(parcel)
        }

        override fun newArray(size: Int): Array<CouponListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
