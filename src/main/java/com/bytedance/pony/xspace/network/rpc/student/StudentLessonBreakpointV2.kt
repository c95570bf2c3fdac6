/*
 * Describes a student's breakpoint within a lesson module, including the user id, as a Gson-mapped
 * model that can also travel through a Parcel. Its parcel layout follows the breakpoint lookup
 * response but drops the status info and inserts the user id after the record id, so one cannot be
 * read back as the other.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointV2(
    @SerializedName("id")
    val id: Long,
    @SerializedName("user_id")
    val userId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("module_id")
    val moduleId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,
    @SerializedName("breakpoint_id")
    val breakpointId: String,
    @SerializedName("breakpoint_type")
    @JsonAdapter(EnumIntSerializer::class)
    val breakpointType: BreakpointType?,
    @SerializedName("start_pos")
    val startPos: String,
) : Parcelable {
    /**
     * Reads five longs in the order id, userId, lessonId, moduleId, sliceId, matching
     * writeToParcel. The type follows a non-zero presence int, and valueOf throws if the stored
     * name is not a current BreakpointType constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt().takeIf { it != 0 }?.let { BreakpointType.valueOf(parcel.readString()!!) },
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(userId)
        parcel.writeLong(lessonId)
        parcel.writeLong(moduleId)
        parcel.writeLong(sliceId)
        parcel.writeString(breakpointId)
        // Writing the constant name rather than the ordinal ties parceled values to names.
        // Reordering BreakpointType constants therefore does not change what is read back, but
        // renaming one does.
        if (breakpointType != null) {
            parcel.writeInt(1)
            parcel.writeString(breakpointType.name)
        } else {
            parcel.writeInt(0)
        }
        // startPos must be written last, because the constructor reads it as the final field.
        parcel.writeString(startPos)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentLessonBreakpointV2> =
            object : Parcelable.Creator<StudentLessonBreakpointV2> {
                override fun createFromParcel(parcel: Parcel): StudentLessonBreakpointV2 {
                    return StudentLessonBreakpointV2(parcel)
                }

                override fun newArray(size: Int): Array<StudentLessonBreakpointV2?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
