/*
 * Wraps a hashtag's total post count for Gson and Parcel, writing an int flag and, only when the
 * count is present, the count as a long.
 */
package com.bytedance.pony.xspace.network.rpc.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HashtagStats(
        @SerializedName("total_posts") val totalPosts: Long?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (totalPosts != null) {
            parcel.writeInt(1)
            parcel.writeLong(totalPosts)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HashtagStats> {
        override fun createFromParcel(parcel: Parcel): HashtagStats {
            // A count of 42 arrives as the int 1 followed by the long 42; a null count arrives as
            // a lone 0, and no long is read.
            val totalPosts = if (parcel.readInt() != 0) parcel.readLong() else null
            return HashtagStats(totalPosts)
        }

        override fun newArray(size: Int): Array<HashtagStats?> {
            return arrayOfNulls(size)
        }

    }


}
