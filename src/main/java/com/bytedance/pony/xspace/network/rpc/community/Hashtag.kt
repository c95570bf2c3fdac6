/*
 * Describes a hashtag, with its icon, stats and genre; Gson maps it from JSON, and it is flattened
 * into a Parcel for Android. Every field except name is preceded by an int flag, 1 for present and
 * 0 for null. createFromParcel reads the values back in the same order that writeToParcel produced
 * them.
 */
package com.bytedance.pony.xspace.network.rpc.community

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.google.gson.annotations.SerializedName

data class Hashtag(
        @SerializedName("id") val id: Long?,
        @SerializedName("name") val name: String?,
        @SerializedName("icon") val icon: Image?,
        @SerializedName("stats") val stats: HashtagStats?,
        @SerializedName("genre") val genre: HashtagGenre?
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeLong(id)
        } else {
            parcel.writeInt(0)
        }
        // No flag here, because writeString records a null name by itself.
        parcel.writeString(name)
        if (icon != null) {
            parcel.writeInt(1)
            icon.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (stats != null) {
            parcel.writeInt(1)
            stats.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (genre != null) {
            parcel.writeInt(1)
            genre.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }


    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Hashtag> {
        override fun createFromParcel(parcel: Parcel): Hashtag {
            // Kotlin evaluates constructor arguments left to right, so these reads consume the
            // parcel in exactly the written order; swapping two arguments would misread every
            // later field.
            return Hashtag(
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString(),
                    if (parcel.readInt() != 0) Image.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) HashtagStats.CREATOR.createFromParcel(parcel) else null,
                    if (parcel.readInt() != 0) HashtagGenre.CREATOR.createFromParcel(parcel) else  null
            )
        }

        override fun newArray(size: Int): Array<Hashtag?> {
            return arrayOfNulls(size)
        }
    }

}
