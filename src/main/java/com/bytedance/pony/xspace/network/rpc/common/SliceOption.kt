/*
 * Describes one selectable option: its key and label, an optional type, the node it leads to and
 * optional conditions, read from JSON through Gson with EnumIntSerializer for both enum fields. A
 * Parcel holds no field names, so CREATOR must read the fields in exactly the order writeToParcel
 * writes them.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/*
选择项
 */
data class SliceOption(

    @SerializedName(value = "key")
    val key: String,

    @SerializedName(value = "label")
    val label: String,

    @SerializedName(value = "type")
    @JsonAdapter(EnumIntSerializer::class)
    val type: OptionType?,

    @SerializedName(value = "next_node_id")
    val nextNodeId: Long,

    @SerializedName(value = "next_node_type")
    @JsonAdapter(EnumIntSerializer::class)
    val nextNodeType: NodeType?,

    @SerializedName(value = "conditions")
    val conditions: List<Condition>?,

    ) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeString(label)
        // Each nullable field is preceded by a 1 or 0 flag, and an enum is stored by its name, so
        // renaming a constant breaks the valueOf call that reads it back.
        type?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeLong(nextNodeId)
        nextNodeType?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: run {
            parcel.writeInt(0)
        }
        // Three conditions write 1, then 3, then the three conditions. A null list writes only 0,
        // and the reader turns that back into null, not an empty list.
        if (conditions != null) {
            parcel.writeInt(1)
            parcel.writeInt(conditions.size)
            for (p in conditions) {
                p.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }


    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SliceOption> {
            override fun createFromParcel(`in`: Parcel): SliceOption {
                // Kotlin evaluates these named arguments in the written order, which matches the
                // write order. A null key or label fails at the !! check.
                return SliceOption(
                    key = `in`.readString()!!,
                    label = `in`.readString()!!,
                    type = if (`in`.readInt() != 0) OptionType.valueOf(`in`.readString()!!) else null,
                    nextNodeId = `in`.readLong(),
                    nextNodeType = if (`in`.readInt() != 0) NodeType.valueOf(`in`.readString()!!) else null,
                    conditions = if (`in`.readInt() != 0) {
                        val size = `in`.readInt()
                        val list = ArrayList<Condition>(size)
                        repeat(size) {
                            list.add(Condition.CREATOR.createFromParcel(`in`))
                        }
                        list
                    } else null

                )
            }

            override fun newArray(size: Int): Array<SliceOption?> {
                return arrayOfNulls(size)
            }
        }
    }

}
