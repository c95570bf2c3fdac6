/*
 * Pairs a message with a schema string, mapped from JSON and parceled as two strings in a fixed
 * order; a null string in the parcel makes createFromParcel throw.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AdjustCard(
    @SerializedName("message") val message: String,
    @SerializedName("schema") val schema: String,
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<AdjustCard> {

        override fun createFromParcel(source: Parcel): AdjustCard =
            AdjustCard(
                source.readString()!!, source.readString()!!,
            )

        override fun newArray(size: Int): Array<AdjustCard?> = arrayOfNulls(size)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(message)
        dest.writeString(schema)
    }

    override fun describeContents(): Int = 0
}
