/*
 * Pairs a course id and a lesson id, which Gson maps to snake_case keys, and passes them through
 * an Android Parcel as two longs.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GetWebPlayerSdkRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(courseId)
        dest.writeLong(lessonId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GetWebPlayerSdkRequest> {
            override fun createFromParcel(source: Parcel): GetWebPlayerSdkRequest {
                // Kotlin evaluates arguments left to right. The first long read therefore becomes
                // courseId and the second becomes lessonId, matching the write order.
                return GetWebPlayerSdkRequest(source.readLong(), source.readLong())
            }

            override fun newArray(size: Int): Array<GetWebPlayerSdkRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
