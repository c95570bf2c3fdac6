/*
 * Holds the text of a tag to create, sent as content in JSON, and passes through a Parcel as a
 * single string.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CreateTagRequest(
    @SerializedName("content")
    val content: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(content)

    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateTagRequest> = object : Parcelable.Creator<CreateTagRequest> {
            // The non-null assertion makes a null string at this position throw instead of
            // building a request.
            override fun createFromParcel(parcel: Parcel): CreateTagRequest = CreateTagRequest(
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<CreateTagRequest?> = arrayOfNulls(size)
        }

    }
}
