/*
 * Describes one lesson tip entry, with two ids and three optional enum classifications, filled
 * from JSON keys by Gson and copied through an Android Parcel. The two Long ids are written raw.
 * Each enum is written as a presence flag plus its constant name, then the two strings follow. The
 * Parcel constructor reads everything back in that same order.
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

data class LessonTipsCollection(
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
    /**
     * content and componentId are read with !!, so a null string here throws NullPointerException.
     * An enum name that is not a constant makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        if (parcel.readInt() != 0) MeshNodeType.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) CollectionType.valueOf(parcel.readString()!!) else null,
        if (parcel.readInt() != 0) CollectionSubType.valueOf(parcel.readString()!!) else null,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(nodeId)
        // For example, a null nodeType writes only 0 and no string, so the reader skips readString
        // for it; a set nodeType writes 1 and then its name.
        if (nodeType != null) {
            parcel.writeInt(1)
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
        // The strings come last; moving them ahead of the enum blocks would need the same move in
        // the constructor.
        parcel.writeString(content)
        parcel.writeString(componentId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LessonTipsCollection> {
        override fun createFromParcel(parcel: Parcel): LessonTipsCollection {
            return LessonTipsCollection(parcel)
        }

        override fun newArray(size: Int): Array<LessonTipsCollection?> {
            return arrayOfNulls(size)
        }
    }
}
