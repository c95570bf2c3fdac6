/*
 * Carries a community post's shared fields: Gson reads them from JSON by their @SerializedName
 * keys, and Android passes them between components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must stay mirror images. Every field is written and read in the same
 * fixed order, and nested users, hashtags, stats and relations go through their own Parcelable
 * code. Adding, removing or reordering a field means changing both methods together, or every
 * field read after it is misaligned.
 */
package com.bytedance.pony.xspace.network.rpc.community

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.User
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class BasePost(
        @SerializedName("title") val title: String?,
        @SerializedName("author") val author: User?,
        @SerializedName("topics") val topics: List<Hashtag>?,
        @SerializedName("stats") val stats: PostStats?,
        @SerializedName("relation") val relation: PostRelation?,
        @SerializedName("creation_time_ms") val creationTimeMs: Long?,
        @SerializedName("schema_link") val schemaLink: String?,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("status") val status: PostStatus?,
        @SerializedName("top") val top: Boolean?,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable fields are preceded by a presence flag: 1 = present, 0 = null
        parcel.writeString(title)
        if (author != null) {
            parcel.writeInt(1)
            author.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (topics != null) {
            parcel.writeInt(1)
            // The count comes after the flag, so an empty list (flag 1, count 0) comes back as an
            // empty list, not as null.
            parcel.writeInt(topics.size)
            topics.forEach { it.writeToParcel(parcel, 0) }
        } else {
            parcel.writeInt(0)
        }

        if (stats != null) {
            parcel.writeInt(1)
            stats.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (relation != null) {
            parcel.writeInt(1)
            relation.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (creationTimeMs != null) {
            parcel.writeInt(1)
            parcel.writeLong(creationTimeMs)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(schemaLink)

        if (status != null) {
            parcel.writeInt(1)
            // The constant is stored by name, and createFromParcel resolves it with valueOf, which
            // throws if PostStatus has no constant with that name.
            parcel.writeString(status.name)
        } else {
            parcel.writeInt(0)
        }

        if (top != null) {
            parcel.writeInt(1)
            // true becomes the ints 1, 1; false becomes 1, 0; null becomes a single 0.
            parcel.writeInt(if (top) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives BasePost the static CREATOR field that Android looks up
     * to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<BasePost> {
        override fun createFromParcel(parcel: Parcel): BasePost {
            val title = parcel.readString()
            val author = if (parcel.readInt() != 0) {
                User.CREATOR.createFromParcel(parcel)
            } else {
                null
            }

            val topics = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                // The capacity comes from the written count, and each Hashtag then consumes its
                // own bytes in turn.
                val list = ArrayList<Hashtag>(size)
                for (i in 0 until size) {
                    val hashtag = Hashtag.CREATOR.createFromParcel(parcel)
                    list.add(hashtag)
                }
                list
            } else {
                null
            }

            val stats = if (parcel.readInt() != 0) {
                PostStats.CREATOR.createFromParcel(parcel)
            } else {
                null
            }

            val relation = if (parcel.readInt() != 0) {
                PostRelation.CREATOR.createFromParcel(parcel)
            } else {
                null
            }

            val creationTime = if (parcel.readInt() != 0) {
                parcel.readLong()
            } else {
                null
            }

            val schemaLink = parcel.readString()

            val status: PostStatus? = if (parcel.readInt() != 0) {
                // The non-null assertion holds for parcels made by writeToParcel, which writes a
                // name only after flag 1.
                PostStatus.valueOf(parcel.readString()!!)
            } else {
                null

            }

            val top = if (parcel.readInt() != 0) {
                parcel.readInt() != 0
            } else {
                null
            }

            return BasePost(title, author, topics, stats, relation, creationTime, schemaLink, status, top)
        }

        override fun newArray(size: Int): Array<BasePost?> {
            return arrayOfNulls(size)
        }

    }
}
