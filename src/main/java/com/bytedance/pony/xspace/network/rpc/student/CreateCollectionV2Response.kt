/*
 * Holds the status block returned after creating a collection through the second request form.
 * Parcelling is handed entirely to StatusInfo, so this object's bytes in a parcel are exactly what
 * StatusInfo writes and later reads back through its CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CreateCollectionV2Response(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<CreateCollectionV2Response> {
        override fun createFromParcel(parcel: Parcel): CreateCollectionV2Response {
            return CreateCollectionV2Response(StatusInfo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<CreateCollectionV2Response?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            statusInfo.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
