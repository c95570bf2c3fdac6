/*
 * Holds the result of a collection deletion: a failed_num count and a status_info StatusInfo. In a
 * parcel it is the long followed by StatusInfo's own encoding.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class DeleteCollectionResponse(@SerializedName("failed_num") val failedNum: Long,
                                    @SerializedName("status_info") val statusInfo: StatusInfo) : Parcelable {
    /**
     * failedNum is read first because writeToParcel writes it before the StatusInfo. Swapping the
     * order on only one side would misread both fields.
     */
    constructor(parcel: Parcel) : this(parcel.readLong(), StatusInfo.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(failedNum)
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteCollectionResponse> {
        override fun createFromParcel(parcel: Parcel): DeleteCollectionResponse {
            return DeleteCollectionResponse(parcel)
        }

        override fun newArray(size: Int): Array<DeleteCollectionResponse?> {
            return arrayOfNulls(size)
        }
    }
}
