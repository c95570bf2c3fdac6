/*
 * RecommendWindow pairs a recom_pop flag with a non-null page_name from JSON. It copies both
 * through an Android Parcel, the flag first and then the string.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RecommendWindow(
    @SerializedName("recom_pop")
    val recomPop: Boolean,
    @SerializedName("page_name")
    val pageName: String
) : Parcelable {
    /**
     * Any non-zero int reads back as true. The !! throws on a null string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The flag is written as an int: true becomes 1 and false becomes 0.
        parcel.writeInt(if (recomPop) 1 else 0)
        parcel.writeString(pageName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RecommendWindow> {
        override fun createFromParcel(parcel: Parcel): RecommendWindow {
            return RecommendWindow(parcel)
        }

        override fun newArray(size: Int): Array<RecommendWindow?> {
            return arrayOfNulls(size)
        }
    }
}
