/*
 * Returns an upload token with status info, named for Gson, and copies both into an Android Parcel
 * and back, with the token first and status second in both directions.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class GetImageXUploadTokenResponse(
        @SerializedName("token")
        val token: String,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<GetImageXUploadTokenResponse> {
        override fun createFromParcel(parcel: Parcel): GetImageXUploadTokenResponse {
            // Because token is non-null, the !! throws a NullPointerException if the parcel holds
            // a null string where the token should be.
            return GetImageXUploadTokenResponse(parcel.readString()!!,
                    StatusInfo.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<GetImageXUploadTokenResponse?> {
            return arrayOfNulls(size)
        }
    }
}
