/*
 * Holds a SKU, its course and a status block, parsed from the JSON keys sku, course and
 * status_info. writeToParcel flattens them into a Parcel by letting each nested object write
 * itself in turn. The parcel constructor reads them back through each type's CREATOR in that same
 * sequence, so both methods must keep one order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class SkuDetailResponse(
    @SerializedName("sku")
    val sku: SkuInfo,

    @SerializedName("course")
    val course: CourseInfo,

    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    /**
     * No presence flags are written, so all three values are read unconditionally, one after
     * another.
     */
    constructor(parcel: Parcel) : this(
        SkuInfo.CREATOR.createFromParcel(parcel),
        CourseInfo.CREATOR.createFromParcel(parcel),
        StatusInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        sku.writeToParcel(parcel, 0)
        course.writeToParcel(parcel, 0)
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SkuDetailResponse> {
            override fun createFromParcel(parcel: Parcel): SkuDetailResponse = SkuDetailResponse(parcel)
            override fun newArray(size: Int): Array<SkuDetailResponse?> = arrayOfNulls(size)
        }
    }
}
