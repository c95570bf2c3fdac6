/*
 * Holds two non-null strings, content and subContent, bound to JSON keys by Gson. It writes them
 * to a Parcel in that order, and the Parcel constructor reads them back in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SwitchCntrEntryInExpCntrScene(
    @SerializedName("content")
    val content: String,
    @SerializedName("sub_content")
    val subContent: String,
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flags argument is unused. The strings must stay in this order, because the reader
        // takes them back by position alone.
        parcel.run {
            writeString(content)
            writeString(subContent)
        }
    }

    companion object CREATOR : Parcelable.Creator<SwitchCntrEntryInExpCntrScene> {
        override fun createFromParcel(parcel: Parcel): SwitchCntrEntryInExpCntrScene {
            return SwitchCntrEntryInExpCntrScene(parcel)
        }

        override fun newArray(size: Int): Array<SwitchCntrEntryInExpCntrScene?> {
            return arrayOfNulls(size)
        }
    }
}
