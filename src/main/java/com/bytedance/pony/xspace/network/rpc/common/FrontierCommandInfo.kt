/*
 * Wraps a single optional CommandType, serialized for Gson through EnumIntSerializer and carried
 * across Android Parcels by constant name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class FrontierCommandInfo(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("type")
    val type: CommandType?
): Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<FrontierCommandInfo> = Creator()
    }

    class Creator : Parcelable.Creator<FrontierCommandInfo> {
        override fun createFromParcel(parcel: Parcel): FrontierCommandInfo {
            return FrontierCommandInfo(
                    if (parcel.readInt() != 0) CommandType.valueOf(parcel.readString()!!) else null
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<FrontierCommandInfo>(size)
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 1 followed by the constant's name is written when a type is present, and a lone 0
        // otherwise; createFromParcel reads the flag first and calls valueOf only on 1, which
        // throws if the name matches no constant.
        if (type != null) {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
    }
}
