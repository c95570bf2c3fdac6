/*
 * Holds one saved note entry: its ids, optional node and collection types, text content, component
 * id, a breakpoint, a jump flag, tag ids and a video time, mapped from JSON keys via Gson and
 * parcelled for Android. writeToParcel fixes the parcel layout and the secondary constructor
 * mirrors it; the nested Breakpoint is written inline in the middle of the stream, so any added
 * field must go at matching positions in both.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.NodeType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class NoteCollection(
    @SerializedName("id")
    val id: Long,
    @SerializedName("node_id")
    val nodeId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("node_type")
    val nodeType: NodeType?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("collection_type")
    val collectionType: CollectionType?,
    @SerializedName("content")
    val content: String,
    @SerializedName("component_id")
    val componentId: String,
    @SerializedName("break_point")
    val breakPoint: Breakpoint,
    @SerializedName("jump_flag")
    val jumpFlag: Boolean,
    @SerializedName("tag_ids")
    val tagIds: List<Long>,
    @SerializedName("video_time")
    val videoTime: Long
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readInt().let { if (it != 0) NodeType.valueOf(parcel.readString()!!) else null },
        parcel.readInt().let { if (it != 0) CollectionType.valueOf(parcel.readString()!!) else null },
        parcel.readString()!!,
        parcel.readString()!!,
        Breakpoint.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt().let { size ->
            ArrayList<Long>(size).also { list ->
                repeat(size) {
                    list.add(parcel.readLong())
                }
            }
        },
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(nodeId)
        parcel.writeInt(if (nodeType != null) 1 else 0)
        if (nodeType != null) parcel.writeString(nodeType.name)
        parcel.writeInt(if (collectionType != null) 1 else 0)
        if (collectionType != null) parcel.writeString(collectionType.name)
        parcel.writeString(content)
        parcel.writeString(componentId)
        breakPoint.writeToParcel(parcel, 0)
        // jumpFlag is stored as 1 or 0; the reader treats any nonzero int as true.
        parcel.writeInt(if (jumpFlag) 1 else 0)
        parcel.writeInt(tagIds.size)
        tagIds.forEach { parcel.writeLong(it) }
        parcel.writeLong(videoTime)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<NoteCollection> {
        override fun createFromParcel(parcel: Parcel): NoteCollection {
            return NoteCollection(parcel)
        }

        override fun newArray(size: Int): Array<NoteCollection?> {
            return arrayOfNulls(size)
        }
    }
}
