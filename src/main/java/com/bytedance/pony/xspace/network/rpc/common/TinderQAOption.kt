/*
 * Pairs an optional result type with an optional string value and copies both through an Android
 * Parcel: the enum as its constant name behind a 1/0 presence flag, and the value as a nullable
 * string.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class TinderQAOption(
    @SerializedName("type") @JsonAdapter(EnumIntSerializer::class) val type: ComponentResult?,
    @SerializedName("value") val value: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TinderQAOption> {
            override fun createFromParcel(parcel: Parcel): TinderQAOption {
                return TinderQAOption(
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // valueOf throws if no ComponentResult constant has the parcelled name,
                        // and the flag check above keeps a null type from reaching this call.
                        ComponentResult.valueOf(parcel.readString()!!)
                    },
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<TinderQAOption?> {
                return arrayOfNulls(size)
            }
        }
    }
}
