/*
 * Holds a tip of a question component, with its media type, text, name and title all non-null. It
 * writes them to a Parcel as four strings in the order createFromParcel reads them.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class QAComponentV2Tip (
    @SerializedName("type")
    val type: MediaType,
    @SerializedName("tips")
    val tips: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("title")
    val title: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeString(tips)
        parcel.writeString(name)
        parcel.writeString(title)
    }

    class Creator : Parcelable.Creator<QAComponentV2Tip> {
        override fun createFromParcel(source: Parcel): QAComponentV2Tip {
            // Each string is asserted non-null with !!, which holds for parcels written by
            // writeToParcel since every field is non-null. A parcel holding a null there throws
            // instead of building a tip.
            return QAComponentV2Tip(
                enumValueOf(source.readString()!!),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<out QAComponentV2Tip?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QAComponentV2Tip> = Creator()
    }
}
