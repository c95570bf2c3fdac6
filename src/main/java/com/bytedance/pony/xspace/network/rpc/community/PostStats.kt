/*
 * Holds nullable comment and like totals for a post, taken from the JSON fields total_comments and
 * total_likes. Each count is parcelled as a presence int followed by a long when it is non-null,
 * with comments first and likes second.
 */
package com.bytedance.pony.xspace.network.rpc.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Suppress("UNNECESSARY_NOT_NULL_ASSERTION")
data class PostStats(
    @SerializedName("total_comments")
    val totalComments: Long?,
    @SerializedName("total_likes")
    val totalLikes: Long?
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes. For example, totalComments = null and totalLikes =
     * 5 are written as int 0, int 1, long 5, and are read back as null and then 5.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (totalComments == null) 0 else 1)
        if (totalComments != null) {
            parcel.writeLong(totalComments)
        }
        parcel.writeInt(if (totalLikes == null) 0 else 1)
        if (totalLikes != null) {
            parcel.writeLong(totalLikes)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostStats> {
        override fun createFromParcel(parcel: Parcel): PostStats {
            return PostStats(parcel)
        }

        override fun newArray(size: Int): Array<PostStats?> {
            return arrayOfNulls(size)
        }
    }
}
