/*
 * RichText wraps one nullable string under the JSON key text and passes it through an Android
 * Parcel as a single string.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RichText(
    @SerializedName("text")
    val text: String?
) : Parcelable {
    /**
     * The read keeps null, unlike ReadingMaterial, so a RichText with null text comes back from a
     * round trip unchanged.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RichText> {
        override fun createFromParcel(parcel: Parcel): RichText {
            return RichText(parcel)
        }

        override fun newArray(size: Int): Array<RichText?> {
            return arrayOfNulls(size)
        }
    }
}
