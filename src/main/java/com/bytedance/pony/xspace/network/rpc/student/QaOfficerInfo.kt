/*
 * Teacher profile attached to an answer, parceled as id, then nickname, avatar and school, in that
 * fixed order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 答疑老师信息
 */
data class QaOfficerInfo(
    @SerializedName("officer_id")
    val officerId: Long,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("avatar")
    val avatar: String,
    @SerializedName("school")
    val school: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * No null flags are written because all four fields are declared non-null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(officerId)
            writeString(nickname)
            writeString(avatar)
            writeString(school)
        }
    }

    companion object CREATOR : Parcelable.Creator<QaOfficerInfo> {
        override fun createFromParcel(source: Parcel): QaOfficerInfo {
            return QaOfficerInfo(
                source.readLong(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<QaOfficerInfo?> {
            return arrayOfNulls(size)
        }
    }
}
