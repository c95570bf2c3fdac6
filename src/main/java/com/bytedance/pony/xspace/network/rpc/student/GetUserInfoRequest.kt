/*
 * Asks for a user's info by an optional id and an optional list of integer field codes, with Gson
 * keys for JSON and a Parcel form that prefixes each value with a 1/0 presence flag.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetUserInfoRequest(
        @SerializedName("user_id")
        val userId: Long? = null,
        @SerializedName("need_field_list")
        val needFieldList: List<Int>? = null
) : Parcelable {
    /**
     * The id is read as a long after its flag, matching writeLong in writeToParcel; reading it as
     * an int would shift every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { flag -> if (flag != 0) parcel.readLong() else null },
            parcel.readInt().let { flag ->
                if (flag != 0) {
                    (0 until parcel.readInt()).map { parcel.readInt() }
                } else {
                    null
                }
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (userId != null) {
            parcel.writeInt(1)
            parcel.writeLong(userId)
        } else {
            parcel.writeInt(0)
        }
        // Example: [3, 5] writes 1, 2, 3, 5, and an empty list writes 1, 0 and reads back as
        // empty, while null writes only 0.
        if (needFieldList != null) {
            parcel.writeInt(1)
            parcel.writeInt(needFieldList.size)
            for (index in 0 until needFieldList.size) {
                parcel.writeInt(needFieldList[index])
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetUserInfoRequest> {
        override fun createFromParcel(parcel: Parcel): GetUserInfoRequest {
            return GetUserInfoRequest(parcel)
        }

        override fun newArray(size: Int): Array<GetUserInfoRequest?> {
            return arrayOfNulls(size)
        }
    }
}
