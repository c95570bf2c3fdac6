/*
 * Locates a resume point inside a course by course, lesson, module, slice package and slice ids,
 * plus a breakpoint id, an optional type and a start position, all read from snake_case JSON keys.
 * The type uses EnumIntSerializer as its Gson adapter. For parcelling, writeToParcel and
 * CREATOR.createFromParcel must visit the fields in the same order: five longs, the id string, the
 * optional type, then startPos.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 *  断点
 *
 */
data class Breakpoint(
        //课程ID
        @SerializedName("course_id")
        val courseId: Long,
        //讲次ID
        @SerializedName("lesson_id")
        val lessonId: Long,
        //课次ID
        @SerializedName("module_id")
        val moduleId: Long,
        //切片包ID
        @SerializedName("slice_package_id")
        val slicePackageId: Long,
        //切片ID
        @SerializedName("slice_id")
        val sliceId: Long,
        //断点ID
        @SerializedName("breakpoint_id")
        val breakpointId: String,
        //断点类型
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("breakpoint_type")
        val breakpointType: BreakpointType?,
        //起始位置
        @SerializedName("start_pos")
        val startPos: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flag: Int) {
        out.writeLong(courseId)
        out.writeLong(lessonId)
        out.writeLong(moduleId)
        out.writeLong(slicePackageId)
        out.writeLong(sliceId)
        out.writeString(breakpointId)
        // A nullable enum needs a presence marker. 0 means null and nothing follows; 1 means the
        // enum name string follows. For example, Video writes 1 then "Video", while null writes
        // just 0.
        out.writeInt(if (breakpointType == null) 0 else 1)
        breakpointType?.let{
            out.writeString(it.name)
        }
        out.writeString(startPos)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Breakpoint> = object :
                Parcelable.Creator<Breakpoint> {
            override fun createFromParcel(`in`: Parcel): Breakpoint {
                val breakpoint = Breakpoint(`in`.readLong(),  // courseId
                                            `in`.readLong(),  // lessonId
                                            `in`.readLong(),  // moduleId
                                            `in`.readLong(),  // slicePackageId
                                            `in`.readLong(),  // sliceId
                                            `in`.readString()!!,
                                            when (`in`.readInt()) {
                                                // A 0 marker returns null without reading a string,
                                                // so the next readString yields startPos. Any
                                                // non-zero marker reads a name, and valueOf throws
                                                // IllegalArgumentException if that name matches no
                                                // constant.
                                                0 -> null
                                                else -> BreakpointType.valueOf(`in`.readString()!!)
                                            },
                                            `in`.readString()!!
                )
                return breakpoint
            }

            override fun newArray(size: Int): Array<Breakpoint?> {
                return arrayOfNulls(size)
            }
        }
    }
}
