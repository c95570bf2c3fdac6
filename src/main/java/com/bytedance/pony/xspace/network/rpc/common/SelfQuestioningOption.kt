/*
 * Pairs an option value with an optional media type and round-trips both through a parcel, storing
 * the type as its enum name behind a 1/0 flag.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SelfQuestioningOption(
        @SerializedName("value")
        val value: String?,
        @SerializedName("type")
        val type: MediaType?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SelfQuestioningOption> {
        override fun createFromParcel(parcel: Parcel): SelfQuestioningOption = SelfQuestioningOption(
            parcel.readString(),
            if (parcel.readInt() != 0) MediaType.valueOf(parcel.readString()!!) else null
        )

        override fun newArray(size: Int): Array<SelfQuestioningOption?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // Null value strings pass through writeString and readString unchanged.
            writeString(value)
            if (type != null) {
                writeInt(1)
                writeString(type.name)
            } else {
                writeInt(0)
            }
        }
    }
}
