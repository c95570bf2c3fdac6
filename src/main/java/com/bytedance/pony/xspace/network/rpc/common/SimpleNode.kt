/*
 * Holds a node id and an optional node type; JSON maps the type through EnumIntSerializer, while
 * parcels store the id and then a flagged enum name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class SimpleNode(
    @SerializedName(value = "id")
    val id: Long,
    @SerializedName(value = "type")
    @JsonAdapter(EnumIntSerializer::class)
    val type: NodeType?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<SimpleNode> {
        override fun createFromParcel(parcel: Parcel): SimpleNode = SimpleNode(
            parcel.readLong(),
            if (parcel.readInt() != 0) NodeType.valueOf(parcel.readString()!!) else null
        )

        override fun newArray(size: Int): Array<SimpleNode?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(id)
            if (type != null) {
                writeInt(1)
                writeString(type.name)
            } else {
                writeInt(0)
            }
        }
    }
}
