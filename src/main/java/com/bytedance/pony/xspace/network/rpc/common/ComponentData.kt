/*
 * Holds one component record that Gson fills from JSON, with each property read from the key in
 * its SerializedName, and lets that record travel in an Android Parcel. The Parcel constructor
 * must read fields in the order writeToParcel writes them: id, componentType, name, title,
 * startTime, weight, then templateConfig.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ComponentData(
    @SerializedName("id")
    val id: String,
    @SerializedName("component_type")
    val componentType: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("start_time")
    val startTime: Double,
    @SerializedName("weight")
    val weight: Int?,
    @SerializedName("template_config")
    val templateConfig: String
) : Parcelable {

    /**
     * The !! on id, name, title and templateConfig throws if a null string was read. Weight uses a
     * flag: 1 then 5 gives 5, and 0 gives null with nothing more read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(componentType)
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeDouble(startTime)
        // Any change to this flag layout must also change the constructor's read.
        weight?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(templateConfig)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComponentData> {
        override fun createFromParcel(parcel: Parcel): ComponentData {
            return ComponentData(parcel)
        }

        override fun newArray(size: Int): Array<ComponentData?> {
            return arrayOfNulls(size)
        }
    }
}
