/*
 * Wraps the StatusInfo returned after a tag deletion, read from status_info. Its parcel form is
 * exactly StatusInfo's own, written and read through StatusInfo's methods with nothing added.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class DeleteTagResponse(@SerializedName("status_info") val statusInfo: StatusInfo) : Parcelable {
    constructor(parcel: Parcel) : this(StatusInfo.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DeleteTagResponse> {
        override fun createFromParcel(parcel: Parcel): DeleteTagResponse {
            return DeleteTagResponse(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, which Parcelable.Creator uses
         * when typed arrays of this class are unparcelled.
         */
        override fun newArray(size: Int): Array<DeleteTagResponse?> {
            return arrayOfNulls(size)
        }
    }
}
