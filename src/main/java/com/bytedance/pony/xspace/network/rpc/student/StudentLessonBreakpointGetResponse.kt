/*
 * Holds a breakpoint response: the same record fields as StudentLessonBreakpointGet plus a
 * trailing StatusInfo, decoded by Gson and passed as a Parcelable. writeToParcel lays down six
 * longs, breakpointId, a flag with an optional enum name, startPos, and then StatusInfo's own
 * encoding. createFromParcel consumes these in that exact sequence.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointGetResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("course_id") val courseId: Long,
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("module_id") val moduleId: Long,
    @SerializedName("slice_package_id") val slicePackageId: Long,
    @SerializedName("slice_id") val sliceId: Long,
    @SerializedName("breakpoint_id") val breakpointId: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("breakpoint_type") val breakpointType: BreakpointType?,
    @SerializedName("start_pos") val startPos: String,
    @SerializedName("status_info") val statusInfo: StatusInfo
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
        // The flag is 1 followed by the constant name when a type is set, or 0 alone when it is
        // null, so the reader knows whether a name string follows.
        if (breakpointType != null) {
            parcel.writeInt(1)
            parcel.writeString(breakpointType.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(startPos)
        // StatusInfo is written last and read last through StatusInfo.CREATOR, so its bytes must
        // be the final ones consumed. Any new field must take the same position on both the
        // writing and reading sides.
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentLessonBreakpointGetResponse> = object :
            Parcelable.Creator<StudentLessonBreakpointGetResponse> {
            override fun createFromParcel(`in`: Parcel): StudentLessonBreakpointGetResponse {
                // Named arguments do not change the read order. Kotlin evaluates them in the order
                // written at the call site, so this list must still follow the writer's sequence,
                // even though the names would bind correctly if rearranged.
                return StudentLessonBreakpointGetResponse(
                    id = `in`.readLong(),
                    courseId = `in`.readLong(),
                    lessonId = `in`.readLong(),
                    moduleId = `in`.readLong(),
                    slicePackageId = `in`.readLong(),
                    sliceId = `in`.readLong(),
                    breakpointId = `in`.readString()!!,
                    breakpointType = if (`in`.readInt() != 0) BreakpointType.valueOf(`in`.readString()!!) else null,
                    startPos = `in`.readString()!!,
                    statusInfo = StatusInfo.CREATOR.createFromParcel(`in`)
                )
            }

            override fun newArray(size: Int): Array<StudentLessonBreakpointGetResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
