/*
 * Request body naming a course, lesson, module, slice package and slice, plus a breakpoint id, an
 * optional breakpoint type and a start position. Gson maps each field to its snake_case key and
 * sends breakpointType through EnumIntSerializer. For parceling, writeToParcel emits five longs,
 * the breakpoint id, a 1/0 flag (followed by the enum name when the flag is 1), then startPos. The
 * private constructor reads them back in that exact sequence.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointCreateRequest(
    @SerializedName("course_id") val courseId: Long,
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("module_id") val moduleId: Long,
    @SerializedName("slice_package_id") val slicePackageId: Long,
    @SerializedName("slice_id") val sliceId: Long,
    @SerializedName("breakpoint_id") val breakpointId: String,
    @SerializedName("breakpoint_type")
    @JsonAdapter(EnumIntSerializer::class)
    val breakpointType: BreakpointType?,
    @SerializedName("start_pos") val startPos: String
) : Parcelable {
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt().let {
            // Example: a flag of 0 leaves breakpointType null, and the next read is startPos. A
            // flag of 1 reads the enum name first, and an unknown name makes valueOf throw.
            if (it != 0) BreakpointType.valueOf(parcel.readString()!!) else null
        },
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        parcel.writeLong(moduleId)
        parcel.writeLong(slicePackageId)
        parcel.writeLong(sliceId)
        parcel.writeString(breakpointId)
        breakpointType?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(startPos)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<StudentLessonBreakpointCreateRequest> {
        override fun createFromParcel(parcel: Parcel): StudentLessonBreakpointCreateRequest {
            return StudentLessonBreakpointCreateRequest(parcel)
        }

        override fun newArray(size: Int): Array<StudentLessonBreakpointCreateRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentLessonBreakpointCreateRequest> = Creator()
    }
}
