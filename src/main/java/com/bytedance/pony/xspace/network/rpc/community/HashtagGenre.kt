/*
 * Holds a hashtag genre's id and name for Gson, and parcels them as an id flag, then the id only
 * when the flag is 1, then the nullable name string.
 */
package com.bytedance.pony.xspace.network.rpc.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HashtagGenre(
        @SerializedName("id") val id: Long?,
        @SerializedName("name") val name: String?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<HashtagGenre> {
        override fun createFromParcel(parcel: Parcel): HashtagGenre {
            // The reads mirror writeToParcel: for id 7 and a null name, the parcel holds 1, 7 and
            // then a null string, and both values come back unchanged.
            return HashtagGenre(
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<HashtagGenre?> {
            return arrayOfNulls(size)
        }

    }
}
