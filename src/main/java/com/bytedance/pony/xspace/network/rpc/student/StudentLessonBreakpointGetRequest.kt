/*
 * Builds a request that names the course, lesson and module whose breakpoint is wanted. Gson
 * serializes it under snake_case keys, and it travels as a Parcelable made of exactly three longs.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointGetRequest(@SerializedName("course_id") val courseId: Long, @SerializedName("lesson_id") val lessonId: Long, @SerializedName("module_id") val moduleId: Long) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order of course, lesson and module must match the positional reads in
        // createFromParcel. Because all three are longs, swapping the order on one side would not
        // fail; it would silently exchange the IDs.
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        parcel.writeLong(moduleId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentLessonBreakpointGetRequest> = object : Parcelable.Creator<StudentLessonBreakpointGetRequest> {
            override fun createFromParcel(`in`: Parcel): StudentLessonBreakpointGetRequest {
                return StudentLessonBreakpointGetRequest(`in`.readLong(),`in`.readLong(),`in`.readLong())
            }

            override fun newArray(size: Int): kotlin.Array<StudentLessonBreakpointGetRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
