/*
 * Names a single course by id for a chapter-list call. When parcelled it is stored as one long,
 * which createFromParcel reads back.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator

import com.google.gson.annotations.SerializedName

data class GetChapterListRequest(
    /** 课程id */
    @SerializedName("course_id")
    val courseId: Long
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Creator<GetChapterListRequest> =
            object : Creator<GetChapterListRequest> {
                override fun createFromParcel(parcel: Parcel): GetChapterListRequest {
                    return GetChapterListRequest(
                        parcel.readLong()
                    )
                }

                override fun newArray(size: Int): Array<GetChapterListRequest?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This single long is the whole parcel layout, so any added field must be written and read in
     * the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
    }
}
