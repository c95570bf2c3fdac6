/*
 * Holds one media item of a question component: a required media type plus an optional value, name
 * and duration. It copies the item through a Parcel in a fixed field order that createFromParcel
 * reads back the same way.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class QAComponentV2Material(
    @SerializedName("type")
    val type: MediaType,
    @SerializedName("value")
    val value: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("duration")
    val duration: Double?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // type is non-null, so its name goes out with no presence flag and comes back through
        // readString()!!. A name unknown to MediaType makes enumValueOf throw.
        parcel.writeString(type.name)
        parcel.writeString(value)
        parcel.writeString(name)
        // A primitive double can't hold null, so a flag comes first: a duration of 12.5 writes 1
        // and then 12.5, while null writes only 0.
        if (duration != null) {
            parcel.writeInt(1)
            parcel.writeDouble(duration)
        } else {
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<QAComponentV2Material> {
        override fun createFromParcel(source: Parcel): QAComponentV2Material {
            return QAComponentV2Material(
                enumValueOf(source.readString()!!),
                source.readString(),
                source.readString(),
                if (source.readInt() != 0) source.readDouble() else null
            )
        }

        override fun newArray(size: Int): Array<out QAComponentV2Material?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<QAComponentV2Material> = Creator()
    }
}
