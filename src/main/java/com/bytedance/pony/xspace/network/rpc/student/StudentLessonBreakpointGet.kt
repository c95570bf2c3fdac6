/*
 * Holds one lesson breakpoint record. Gson decodes it from snake_case JSON keys, with
 * breakpoint_type going through EnumIntSerializer. The record is then flattened to an Android
 * Parcel and rebuilt from one. writeToParcel and CREATOR.createFromParcel must handle fields in
 * the same sequence: six longs, breakpointId, a presence flag with an optional enum name, then
 * startPos.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointGet(
    @SerializedName("id") val id: Long,
    @SerializedName("course_id") val courseId: Long,
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("module_id") val moduleId: Long,
    @SerializedName("slice_package_id") val slicePackageId: Long,
    @SerializedName("slice_id") val sliceId: Long,
    @SerializedName("breakpoint_id") val breakpointId: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("breakpoint_type") val breakpointType: BreakpointType?,
    @SerializedName("start_pos") val startPos: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        parcel.writeLong(moduleId)
        parcel.writeLong(slicePackageId)
        parcel.writeLong(sliceId)
        parcel.writeString(breakpointId)
        // A nullable enum is stored as an int flag, 1 when present and 0 when absent, followed by
        // the constant name only when present. For a null type the parcel goes straight from
        // breakpointId to startPos.
        if (breakpointType != null) {
            parcel.writeInt(1)
            // Storing the name rather than the ordinal means reading depends on
            // BreakpointType.valueOf, which throws if the stored name matches no constant.
            parcel.writeString(breakpointType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(startPos)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentLessonBreakpointGet> = object :
            Parcelable.Creator<StudentLessonBreakpointGet> {
            override fun createFromParcel(`in`: Parcel): StudentLessonBreakpointGet {
                // Arguments are positional, so each value binds by the order it is read. Each !!
                // throws if the parcel holds a null string where a non-null field is declared.
                return StudentLessonBreakpointGet(
                    `in`.readLong(),
                    `in`.readLong(),
                    `in`.readLong(),
                    `in`.readLong(),
                    `in`.readLong(),
                    `in`.readLong(),
                    `in`.readString()!!,
                    if (`in`.readInt() != 0) BreakpointType.valueOf(`in`.readString()!!) else null,
                    `in`.readString()!!
                )
            }

            override fun newArray(size: Int): Array<StudentLessonBreakpointGet?> {
                return arrayOfNulls(size)
            }
        }
    }
}
