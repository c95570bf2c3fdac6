/*
 * Holds a list of ApplePhysicalSku entries plus a StatusInfo, filled by Gson from the JSON keys
 * "skus" and "status_info" and copied through an Android Parcel by hand. writeToParcel puts a
 * count, then each sku, then the status, and CREATOR.createFromParcel reads them back in that same
 * order, so both sides must change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class ApplePhysicalStoreResponse (
    @SerializedName(value = "skus")
    val skus: List<ApplePhysicalSku>,

    @SerializedName(value = "status_info")
    val statusInfo: StatusInfo,

        ) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // Writing the count first tells the reader how many sku records follow; an empty list
            // writes only 0.
            writeInt(skus.size)
            skus.forEach {
                it.writeToParcel(dest, 0)
            }
            statusInfo.writeToParcel(dest, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<ApplePhysicalStoreResponse> {
        override fun createFromParcel(source: Parcel): ApplePhysicalStoreResponse {
            val size = source.readInt()
            val skus = ArrayList<ApplePhysicalSku>(size)
            for (i in 0 until size) {
                skus.add(com.bytedance.pony.xspace.network.rpc.student.ApplePhysicalSku.CREATOR.createFromParcel(source))
            }
            val statusInfo = com.bytedance.pony.xspace.network.rpc.common.StatusInfo.CREATOR.createFromParcel(source)
            return ApplePhysicalStoreResponse(skus, statusInfo)
        }

        override fun newArray(size: Int): Array<ApplePhysicalStoreResponse?> {
            return arrayOfNulls(size)
        }
    }
}
