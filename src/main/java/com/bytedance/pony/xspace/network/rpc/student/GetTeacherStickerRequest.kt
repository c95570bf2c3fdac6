/*
 * Parcels a sticker request that holds only a teacher id, written and read back as a single long.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetTeacherStickerRequest(
    @SerializedName("teacher_id") val teacherId: Long
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(teacherId)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<GetTeacherStickerRequest> {
        override fun createFromParcel(parcel: Parcel): GetTeacherStickerRequest {
            // This one readLong must mirror the one writeLong in writeToParcel; any added field
            // has to go into both methods at the same position.
            return GetTeacherStickerRequest(parcel.readLong())
        }

        override fun newArray(size: Int): Array<GetTeacherStickerRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GetTeacherStickerRequest> = Creator()
    }
}
