/*
 * Models a community post that is read from JSON through Gson and passed between Android
 * components as a Parcelable. Every field is nullable, so writeToParcel writes a 0/1 presence int
 * before each value, and the Parcel constructor reads those flags in the same order. Both sides
 * must stay in step, or later fields are read from the wrong bytes. BasePost and NotePost delegate
 * to their own CREATOR and writeToParcel.
 */
package com.bytedance.pony.xspace.network.rpc.community

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@Suppress("UNNECESSARY_NOT_NULL_ASSERTION")
data class Post(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("base_post")
    val basePost: BasePost?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("post_type")
    val postType: PostType?,
    @SerializedName("note_post")
    val notePost: NotePost?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else BasePost.CREATOR.createFromParcel(parcel),
        parcel.readInt().let {
            // PostType is stored in the parcel by constant name, while JSON carries it as an int
            // through EnumIntSerializer. Renaming a constant therefore breaks reading parcels
            // written under the old name, because valueOf throws on a name it does not know.
            if (it == 0) null else PostType.valueOf(
                parcel.readString()!!
            )
        },
        if (parcel.readInt() == 0) null else NotePost.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (id == null) 0 else 1)
        if (id != null) {
            parcel.writeLong(id)
        }
        parcel.writeInt(if (basePost == null) 0 else 1)
        if (basePost != null) {
            basePost.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if (postType == null) 0 else 1)
        if (postType != null) {
            parcel.writeString(postType.name)
        }
        parcel.writeInt(if (notePost == null) 0 else 1)
        if (notePost != null) {
            notePost.writeToParcel(parcel, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Post> {
        override fun createFromParcel(parcel: Parcel): Post {
            return Post(parcel)
        }

        override fun newArray(size: Int): Array<Post?> {
            return arrayOfNulls(size)
        }
    }
}
