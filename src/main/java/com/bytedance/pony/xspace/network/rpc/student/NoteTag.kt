/*
 * Represents a note tag with an id, text and optional tag type, deserialized by Gson and parcelled
 * for Android; the constructor reads fields in exactly the order writeToParcel writes them.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class NoteTag(
    @SerializedName("tag_id")
    val tagId: Long,
    @SerializedName("content")
    val content: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("tag_type")
    val tagType: TagType?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt().let { if (it != 0) TagType.valueOf(parcel.readString()!!) else null }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(tagId)
        parcel.writeString(content)
        parcel.writeInt(if (tagType != null) 1 else 0)
        if (tagType != null) {
            parcel.writeString(tagType.name)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NoteTag> {
        override fun createFromParcel(parcel: Parcel): NoteTag {
            return NoteTag(parcel)
        }

        override fun newArray(size: Int): Array<NoteTag?> {
            return arrayOfNulls(size)
        }
    }
}
