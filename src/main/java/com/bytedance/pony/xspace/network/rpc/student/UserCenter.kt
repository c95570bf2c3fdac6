/*
 * Holds an optional avatar Image, a nickname and a schema from JSON. It writes them to a Parcel in
 * a fixed order: the avatar flag and data, then the nickname, then the schema.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.Image
import com.google.gson.annotations.SerializedName

data class UserCenter(
    @SerializedName("avatar")
    val avatar: Image?,
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("schema")
    val schema: String?,
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel,flags:Int) {
        // A leading int marks whether an avatar follows: 1 followed by the Image's bytes, or just
        // 0 when it is null.
        if (avatar != null) {
            parcel.writeInt(1)
            avatar.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // writeString accepts null, so the nullable strings need no flag of their own.
        parcel.writeString(nickname)
        parcel.writeString(schema)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserCenter> {
            // Reads in the same order as writeToParcel. A 0 flag skips Image parsing, so the next
            // string read is the nickname.
            override fun createFromParcel(parcel: Parcel) = UserCenter(
                avatar = if(parcel.readInt() == 0) null else  Image.CREATOR.createFromParcel(parcel),
                       nickname = parcel.readString(), 
                       schema = parcel.readString(),    )
            override fun newArray(size: Int) = arrayOfNulls<UserCenter?>(size)
        }
    }
}
