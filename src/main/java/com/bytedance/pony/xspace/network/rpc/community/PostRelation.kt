/*
 * Carries a nullable liked flag for a post, read from JSON and parcelable. A non-null value is
 * written as two ints: a presence flag of 1, then 1 for true or 0 for false. A null value writes a
 * single 0.
 */
package com.bytedance.pony.xspace.network.rpc.community

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Suppress("UNNECESSARY_NOT_NULL_ASSERTION")
data class PostRelation(
    @SerializedName("liked")
    val liked: Boolean?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (liked == null) 0 else 1)
        if (liked != null) {
            parcel.writeInt(
                if (liked == true) {
                    1
                } else {
                    0
                }
            )
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PostRelation> {
        override fun createFromParcel(parcel: Parcel): PostRelation {
            return PostRelation(parcel)
        }

        override fun newArray(size: Int): Array<PostRelation?> {
            return arrayOfNulls(size)
        }
    }
}
