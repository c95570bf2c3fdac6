/*
 * Carries the profile fields a user update may change. Each field defaults to null, so callers set
 * only what changes. In the parcel, nickname is written as a nullable string, while avatar, grade
 * and region each get an Int presence flag before their data. createFromParcel reads in the same
 * order, relying on Kotlin evaluating the named arguments top to bottom.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.bytedance.pony.xspace.network.rpc.common.Region
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class UpdateUserInfoRequest(
    @SerializedName("nickname")
    val nickname: String? = null,

    @SerializedName("avatar")
    val avatar: Image? = null,

    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade? = null,

    @SerializedName("region")
    val region: Region? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeString accepts null and readString returns it, so nickname needs no separate flag.
        parcel.writeString(nickname)
        parcel.writeInt(if (avatar != null) 1 else 0)

        if (avatar != null) {
            // The nested avatar is always written with flags 0.
            avatar.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if (grade != null) 1 else 0)
        if (grade != null) {
            // Grade travels by its name, so Grade.valueOf must find the same constant when
            // reading, or it throws.
            parcel.writeString(grade.name)
        }
        parcel.writeInt(if (region != null) 1 else 0)
        if (region != null) {
            region.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<UpdateUserInfoRequest> {
        override fun createFromParcel(parcel: Parcel): UpdateUserInfoRequest {
            return UpdateUserInfoRequest(
                nickname = parcel.readString(),
                avatar = if (parcel.readInt() != 0) {
                    // Image's CREATOR consumes exactly the bytes that avatar.writeToParcel
                    // produced, keeping the stream aligned for the grade flag.
                    Image.CREATOR.createFromParcel(
                        parcel
                    )
                } else {
                    null
                },
                grade = if (parcel.readInt() != 0) {
                    Grade.valueOf(
                        parcel.readString()!!
                    )
                } else {
                    null
                },
                region = if (parcel.readInt() != 0) {
                    // The region data is read last, matching the final write.
                    Region.CREATOR.createFromParcel(
                        parcel
                    )
                } else {
                    null
                }
            )
        }

        override fun newArray(size: Int): Array<UpdateUserInfoRequest?> {
            return arrayOfNulls(size)
        }
    }
}
