/*
 * Wraps an optional ModuleType. Gson converts it with EnumIntSerializer, and it crosses Android
 * parcels as a Parcelable that writes a presence flag and then, if present, the constant name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ModuleDataV2(

        @SerializedName("type")
        @JsonAdapter(EnumIntSerializer::class)
        val type: ModuleType?

): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (type != null) {
            // The 1 or 0 flag lets the reader tell a null type from a present one. For null, only
            // the flag is written.
            parcel.writeInt(1)
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModuleDataV2> {
            override fun createFromParcel(parcel: Parcel): ModuleDataV2 = ModuleDataV2(
                    type = if (parcel.readInt() != 0) {
                        // The enum is rebuilt from its constant name. valueOf throws
                        // IllegalArgumentException if the name matches no ModuleType constant.
                        ModuleType.valueOf(parcel.readString()!!)
                    } else {
                        null
                    }
            )

            override fun newArray(size: Int): Array<ModuleDataV2?> = arrayOfNulls(size)
        }
    }
}
