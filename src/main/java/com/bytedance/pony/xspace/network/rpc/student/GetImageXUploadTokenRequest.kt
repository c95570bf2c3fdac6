/*
 * Asks for an upload token for an optional service name, which defaults to null, and copies that
 * one string into an Android Parcel and back.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetImageXUploadTokenRequest(
        @SerializedName("imagex_service_name")
        val imagexServiceName: String? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString returns it, so no presence flag is needed.
        parcel.writeString(imagexServiceName)
    }

    companion object CREATOR : Parcelable.Creator<GetImageXUploadTokenRequest> {
        override fun createFromParcel(parcel: Parcel): GetImageXUploadTokenRequest {
            return GetImageXUploadTokenRequest(parcel.readString())
        }

        override fun newArray(size: Int): Array<GetImageXUploadTokenRequest?> {
            return arrayOfNulls(size)
        }
    }
}
