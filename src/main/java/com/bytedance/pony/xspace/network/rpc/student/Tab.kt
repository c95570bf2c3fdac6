/*
 * A named tab with an integer type and a string value, written to a parcel as three fields in
 * fixed order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Tab(
    @SerializedName("name")
    val name: String,

    @SerializedName("type")
    val type: Int,

    @SerializedName("value")
    val value: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(type)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Tab> {
        override fun createFromParcel(parcel: Parcel): Tab {
            return Tab(parcel)
        }

        override fun newArray(size: Int): Array<Tab?> {
            return arrayOfNulls(size)
        }
    }

}

/**
 * Acts as a constructor from a Parcel for CREATOR. It must read name, type and value in the same
 * order writeToParcel wrote them, and a null string from the parcel throws at !!.
 */
private fun Tab(parcel: Parcel) = Tab(
    name = parcel.readString()!!,
    type = parcel.readInt(),
    value = parcel.readString()!!,
)
