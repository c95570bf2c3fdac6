/*
 * Holds the StatusInfo returned after creating an address, which Gson reads from status_info. Its
 * parcel form is only StatusInfo's own, written and read by delegation.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * 创建地址结果
 */
data class AddressCreateResponse(
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AddressCreateResponse> {
            override fun createFromParcel(parcel: Parcel): AddressCreateResponse {
                return AddressCreateResponse(parcel)
            }

            override fun newArray(size: Int): Array<AddressCreateResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Must read exactly what writeToParcel wrote, which is the StatusInfo alone. Any field added
     * here needs matching write and read steps.
     */
    private constructor(parcel: Parcel) : this(
            StatusInfo.CREATOR.createFromParcel(parcel),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
