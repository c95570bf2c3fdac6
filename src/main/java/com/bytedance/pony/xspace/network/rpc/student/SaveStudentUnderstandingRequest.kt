/*
 * Request body for saving a student's understanding of one component within a course, lesson and
 * slice. It is sent as JSON through the SerializedName keys and can be passed in a Parcel. The
 * understanding value is nullable and is written as a flag plus an enum name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 *
 * SaveStudentUnderstandingRequest
 * Student RPC Client 模型
 */
data class SaveStudentUnderstandingRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,
    @SerializedName("component_id")
    val componentId: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("stu_understanding")
    val stuUnderstanding: StudentUnderstanding?
) : Parcelable {
    companion object {
        /**
         * Exposed as a static field so Android can locate the Creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SaveStudentUnderstandingRequest> = Creator()
    }

    class Creator : Parcelable.Creator<SaveStudentUnderstandingRequest> {
        override fun createFromParcel(parcel: Parcel): SaveStudentUnderstandingRequest {
            // Must read in the order writeToParcel writes: three longs, the component id, then the
            // flag and the optional enum name. An unknown name makes valueOf throw.
            return SaveStudentUnderstandingRequest(
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                if (parcel.readInt() != 0) StudentUnderstanding.valueOf(parcel.readString()!!) else null
            )
        }

        override fun newArray(size: Int): Array<SaveStudentUnderstandingRequest?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        parcel.writeLong(sliceId)
        parcel.writeString(componentId)
        // Flag 1 means a name string follows, and flag 0 means null with nothing after it.
        if (stuUnderstanding != null) {
            parcel.writeInt(1)
            parcel.writeString(stuUnderstanding.name)
        } else {
            parcel.writeInt(0)
        }
    }
}
