/*
 * Carries one node's id, node type, action type and optional list of transition scenes, mapped
 * from JSON keys through Gson annotations and passed between Android components as a Parcel. The
 * secondary constructor and writeToParcel must stay in step: each field is read in the same order
 * it is written, and each nullable field is preceded by an int flag of 1 or 0.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class NodeScene(
    @SerializedName("node_id")
    val nodeId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("node_type")
    val nodeType: MeshNodeType?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("type")
    val type: NodeActionType?,
    @SerializedName("scenes")
    val scenes: List<TransitionScene>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readInt().let { if (it != 0) MeshNodeType.valueOf(parcel.readString()!!) else null },
        parcel.readInt().let { if (it != 0) NodeActionType.valueOf(parcel.readString()!!) else null },
        parcel.readInt().let {
            // A null list and an empty list stay distinct: null writes flag 0 alone, while an
            // empty list writes flag 1 followed by a count of 0.
            if (it != 0) {
                val count = parcel.readInt()
                val list = ArrayList<TransitionScene>(count)
                repeat(count) { list.add(TransitionScene.CREATOR.createFromParcel(parcel)) }
                list
            } else null
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(nodeId)
        parcel.writeInt(if (nodeType != null) 1 else 0)
        if (nodeType != null) parcel.writeString(nodeType.name)
        parcel.writeInt(if (type != null) 1 else 0)
        if (type != null) parcel.writeString(type.name)

        if (scenes != null) {
            parcel.writeInt(1)
            parcel.writeInt(scenes.size)
            // Each scene writes its own fields inline, so the constructor must read them back
            // through TransitionScene.CREATOR in the same sequence.
            scenes.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NodeScene> {
        override fun createFromParcel(parcel: Parcel): NodeScene {
            return NodeScene(parcel)
        }

        override fun newArray(size: Int): Array<NodeScene?> {
            return arrayOfNulls(size)
        }
    }
}
