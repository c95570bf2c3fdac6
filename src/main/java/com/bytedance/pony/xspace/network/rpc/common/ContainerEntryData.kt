/*
 * Wraps an optional ContainerEntryType so that it can be read from JSON and passed in a Parcel.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class ContainerEntryData(
    @SerializedName("type")
    @JsonAdapter(EnumIntSerializer::class)
    val type: ContainerEntryType?
) : Parcelable {

    /**
     * A nonzero flag is followed by a constant name, which valueOf turns back into the enum, and
     * flag 0 gives null. ShootMode is parceled as 1 then "ShootMode".
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { ContainerEntryType.valueOf(parcel.readString()!!) }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        type?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContainerEntryData> {
        override fun createFromParcel(parcel: Parcel): ContainerEntryData {
            return ContainerEntryData(parcel)
        }

        override fun newArray(size: Int): Array<ContainerEntryData?> {
            return arrayOfNulls(size)
        }
    }
}
