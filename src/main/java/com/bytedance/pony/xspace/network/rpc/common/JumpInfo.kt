/*
 * Models a jump from one node to another: a required key, an optional label and type, a target
 * node id and an optional list of conditions. Gson parses it, and the type field goes through
 * EnumIntSerializer instead of name matching. When parcelled, key and label are written as strings
 * and nextNodeId as a plain long. The type and the condition list each carry a present/absent
 * flag. Each condition is written by its own writeToParcel and read back through
 * JumpInfoCondition.CREATOR, so both classes must agree on the condition layout.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class JumpInfo(@SerializedName("key")
val key: String,

                    @SerializedName("label")
                    val label: String?,

                    @SerializedName("type")
                    @JsonAdapter(value = EnumIntSerializer::class)
                    val type: JumpInfoType?,

                    @SerializedName("next_node_id")
                    val nextNodeId: Long,

                    @SerializedName("conditions")
                    val conditions: List<JumpInfoCondition>?) : Parcelable {
    /**
     * The reads match writeToParcel's order: key, label, type flag and name, nextNodeId, then the
     * conditions flag, count and elements. The !! on key assumes a non-null key was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        if (parcel.readInt() != 0) JumpInfoType.valueOf(parcel.readString()!!) else null,
        parcel.readLong(),
        if (parcel.readInt() != 0) mutableListOf<JumpInfoCondition>().apply {
            // The count comes before the elements. Example: with two conditions the parcel holds
            // 1, 2, then two condition records, and this loop reads back exactly two.
            val listSize = parcel.readInt()
            (0 until listSize).forEach { _ ->
                add(JumpInfoCondition.CREATOR.createFromParcel(parcel))
            }
        } else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(label)
        if (type != null) {
            parcel.writeInt(1)
            // The type is stored by constant name and restored with valueOf, so the reading side
            // must know a constant of that same name, or valueOf throws.
            parcel.writeString(type.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeLong(nextNodeId)
        if (conditions != null) {
            parcel.writeInt(1)
            parcel.writeInt(conditions.size)
            conditions.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JumpInfo> {
        override fun createFromParcel(parcel: Parcel): JumpInfo {
            return JumpInfo(parcel)
        }

        override fun newArray(size: Int): Array<JumpInfo?> {
            return arrayOfNulls(size)
        }
    }
}
