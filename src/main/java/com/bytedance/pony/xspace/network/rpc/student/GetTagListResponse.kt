/*
 * Parcels a list of note tags with its status info: the tag count comes first, then each NoteTag
 * payload, then statusInfo, and createFromParcel reads them back in that order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetTagListResponse(
    @SerializedName("tag_list") val tagList: List<NoteTag>,
    @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence flag is written because tagList is non-null; three tags write 3 followed by
        // three NoteTag payloads, and an empty list writes only 0.
        parcel.writeInt(tagList.size)
        tagList.forEach { it.writeToParcel(parcel, 0) }
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetTagListResponse> {
        override fun createFromParcel(parcel: Parcel): GetTagListResponse {
            return GetTagListResponse(
                (0 until parcel.readInt()).map { NoteTag.CREATOR.createFromParcel(parcel) },
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<GetTagListResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetTagListResponse> = Creator()
    }
}
