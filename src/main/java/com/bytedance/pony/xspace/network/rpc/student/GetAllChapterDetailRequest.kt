/*
 * Wraps the course id for a request for all chapter details. As a non-null Long, it is written to
 * the Parcel as a single long with no presence flag, and createFromParcel reads that one long
 * back.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class GetAllChapterDetailRequest(
    @SerializedName("course_id") val courseId: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(
            courseId
        )
    }

    companion object CREATOR : Parcelable.Creator<GetAllChapterDetailRequest> {
        override fun createFromParcel(parcel: Parcel): GetAllChapterDetailRequest {
            var courseIdImpl: Long
            courseIdImpl = parcel.readLong()
            return GetAllChapterDetailRequest(
                courseIdImpl
            )
        }

        override fun newArray(size: Int): Array<GetAllChapterDetailRequest?> {
            return arrayOfNulls(size)
        }
    }
}
