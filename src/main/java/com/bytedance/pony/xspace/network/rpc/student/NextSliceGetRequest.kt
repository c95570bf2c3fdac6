/*
 * Identifies a slice by course, lesson and slice id so that the following one can be requested.
 * Gson maps the snake_case keys, and the Parcelable methods write and read the three ids as longs
 * in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class NextSliceGetRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("slice_id")
    val sliceId: Long
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // All three ids are non-null longs, so they need no presence flags; the reader must take
        // them in the order course, lesson, slice.
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        parcel.writeLong(sliceId)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<NextSliceGetRequest> {
        override fun createFromParcel(parcel: Parcel): NextSliceGetRequest {
            val _courseId: Long
            _courseId = parcel.readLong()
            val _lessonId: Long
            _lessonId = parcel.readLong()
            val _sliceId: Long
            _sliceId = parcel.readLong()
            return NextSliceGetRequest(_courseId, _lessonId, _sliceId)
        }

        override fun newArray(size: Int): Array<NextSliceGetRequest?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NextSliceGetRequest> = NextSliceGetRequest.Creator()
    }
}
