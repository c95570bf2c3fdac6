/*
 * Returns the id of a newly created tag along with the shared status block; Gson decodes it from
 * JSON, and it is carried across Parcels. The id is written before StatusInfo, and StatusInfo
 * appends its own fields to the same parcel.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CreateTagResponse(
    @SerializedName("tag_id")
    val tagId: Long,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(tagId)
        statusInfo.writeToParcel(parcel, 0)

    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateTagResponse> = object : Parcelable.Creator<CreateTagResponse> {
            // Reads the long first to match the write order, then leaves the rest of the parcel to
            // StatusInfo.CREATOR.
            override fun createFromParcel(parcel: Parcel): CreateTagResponse = CreateTagResponse(
                parcel.readLong(),
                StatusInfo.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<CreateTagResponse?> = arrayOfNulls(size)
        }

    }
}
