/*
 * Holds two code strings and two time-length ints. Gson fills them from JSON using the snake_case
 * keys in SerializedName, and they pass through Android parcels as a Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ModuleData(
        @SerializedName("display_code")
        val displayCode: String,
        @SerializedName("identity_code")
        val identityCode: String,
        @SerializedName("max_time_len")
        val maxTimeLen: Int,
        @SerializedName("min_time_len")
        val minTimeLen: Int,

) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(displayCode)
        parcel.writeString(identityCode)
        parcel.writeInt(maxTimeLen)
        parcel.writeInt(minTimeLen)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModuleData> {
            // Reads the two strings and then the two ints in the order writeToParcel wrote them. A
            // null string throws at the !! instead of producing a ModuleData.
            override fun createFromParcel(parcel: Parcel) = ModuleData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt()
            )

            override fun newArray(size: Int): Array<ModuleData?> = arrayOfNulls(size)
        }
    }
}
