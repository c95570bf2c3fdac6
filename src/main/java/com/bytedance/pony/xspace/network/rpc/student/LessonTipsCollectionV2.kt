/*
 * Carries one lesson-tip collection entry, filled by Gson from the snake_case JSON keys and passed
 * between Android components as a Parcelable. writeToParcel lays the fields out in a fixed
 * sequence and Creator.createFromParcel reads them back in that same sequence, so the two must
 * change together.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.CollectionSubType
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.MeshNodeType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonTipsCollectionV2(
    @SerializedName("id")
    val id: Long,
    @SerializedName("node_id")
    val nodeId: Long,
    @SerializedName("node_type")
    @JsonAdapter(EnumIntSerializer::class)
    val nodeType: MeshNodeType?,
    @SerializedName("collection_type")
    @JsonAdapter(EnumIntSerializer::class)
    val collectionType: CollectionType?,
    @SerializedName("collection_sub_type")
    @JsonAdapter(EnumIntSerializer::class)
    val collectionSubType: CollectionSubType?,
    @SerializedName("content")
    val content: String,
    @SerializedName("component_id")
    val componentId: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(nodeId)
        // A 1 or 0 marker comes before each nullable enum so the reader knows whether a name
        // string follows; a null nodeType costs a single int.
        if (nodeType != null) {
            parcel.writeInt(1)
            // The constant name, not its ordinal, is stored; the reader maps it back with valueOf,
            // which throws IllegalArgumentException if no constant has that name.
            parcel.writeString(nodeType.name)
        } else {
            parcel.writeInt(0)
        }
        if (collectionType != null) {
            parcel.writeInt(1)
            parcel.writeString(collectionType.name)
        } else {
            parcel.writeInt(0)
        }
        if (collectionSubType != null) {
            parcel.writeInt(1)
            parcel.writeString(collectionSubType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(content)
        parcel.writeString(componentId)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<LessonTipsCollectionV2> {
        override fun createFromParcel(parcel: Parcel): LessonTipsCollectionV2 {
            // Arguments are evaluated in the order written, matching the write order: id, nodeId,
            // three marker-plus-name enums, content, componentId; the last two strings are
            // asserted non-null because they come from non-null fields.
            return LessonTipsCollectionV2(
                id = parcel.readLong(),
                nodeId = parcel.readLong(),
                nodeType = if (parcel.readInt() != 0) MeshNodeType.valueOf(parcel.readString()!!) else null,
                collectionType = if (parcel.readInt() != 0) CollectionType.valueOf(parcel.readString()!!) else null,
                collectionSubType = if (parcel.readInt() != 0) CollectionSubType.valueOf(parcel.readString()!!) else null,
                content = parcel.readString()!!,
                componentId = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<LessonTipsCollectionV2?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonTipsCollectionV2> = Creator()
    }
}
