/*
 * Carries the lesson and module ids for a breakpoint lookup. Gson maps it to JSON through the
 * serialized field names, and Android passes it between components as a Parcelable. The parcel
 * constructor must read the two longs in the same order that writeToParcel writes them.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointGetV2Request(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("module_id")
    val moduleId: Long
) : Parcelable {
    /**
     * Reads lessonId first, then moduleId. Swapping the order on only one side would not fail; it
     * would silently exchange the two ids.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        parcel.writeLong(moduleId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentLessonBreakpointGetV2Request> =
            object : Parcelable.Creator<StudentLessonBreakpointGetV2Request> {
                override fun createFromParcel(parcel: Parcel): StudentLessonBreakpointGetV2Request {
                    return StudentLessonBreakpointGetV2Request(parcel)
                }

                override fun newArray(size: Int): Array<StudentLessonBreakpointGetV2Request?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
