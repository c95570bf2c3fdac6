/*
 * A hand-written Parcelable: writeToParcel writes the one nullable url and createFromParcel reads
 * it back in the same order, so a null url survives the round trip.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One sprite image of a video's large thumbnails, shown while seeking.
 */
data class BigThumb(
    @SerializedName("img_url")
    val imgUrl: String?
) : Parcelable {
    /**
     * Parcel readers look for a static field named CREATOR, which a companion with this name
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<BigThumb> {
        override fun createFromParcel(parcel: Parcel): BigThumb {
            return BigThumb(parcel.readString())
        }

        override fun newArray(size: Int): Array<BigThumb?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgUrl)
    }
}
