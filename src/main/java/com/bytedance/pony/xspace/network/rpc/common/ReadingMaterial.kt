/*
 * ReadingMaterial wraps one non-null string, keyed Text in JSON, and carries it through an Android
 * Parcel as a single string.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ReadingMaterial(
    @SerializedName("Text") val text: String
) : Parcelable {
    /**
     * The !! throws if the parcel holds a null string at this point. writeToParcel cannot write
     * one, because text is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReadingMaterial> {
        override fun createFromParcel(parcel: Parcel): ReadingMaterial {
            return ReadingMaterial(parcel)
        }

        override fun newArray(size: Int): Array<ReadingMaterial?> {
            return arrayOfNulls(size)
        }
    }
}
