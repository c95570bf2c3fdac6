/*
 * Holds one breakpoint record returned by the lookup, together with its status info, decoded by
 * Gson and moved between components as a Parcelable. writeToParcel and the parcel constructor
 * share a fixed sequence: four longs, the breakpoint id, a presence flag with the optional type
 * name, the start position, and then the status info, which StatusInfo writes and reads itself.
 * Any field that is added or reordered must be changed on both sides in step.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointGetV2Response(
    @SerializedName("id")
    val id: Long,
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
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    /**
     * The breakpoint type is read only when the preceding int is non-zero; a flag of 0 yields null
     * and reads no string. A stored name that matches no BreakpointType constant makes valueOf
     * throw IllegalArgumentException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readInt().takeIf { it != 0 }?.let { BreakpointType.valueOf(parcel.readString()!!) },
        parcel.readString()!!,
        StatusInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeLong(lessonId)
        parcel.writeLong(moduleId)
        parcel.writeLong(sliceId)
        parcel.writeString(breakpointId)
        // The int flag lets a null type survive the round trip. For example, a null type writes
        // just 0, while a set type writes 1 followed by its constant name.
        if (breakpointType != null) {
            parcel.writeInt(1)
            parcel.writeString(breakpointType.name)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(startPos)
        // Status info is written last, so the constructor hands the rest of the parcel to
        // StatusInfo.CREATOR.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentLessonBreakpointGetV2Response> =
            object : Parcelable.Creator<StudentLessonBreakpointGetV2Response> {
                override fun createFromParcel(parcel: Parcel): StudentLessonBreakpointGetV2Response {
                    return StudentLessonBreakpointGetV2Response(parcel)
                }

                override fun newArray(size: Int): Array<StudentLessonBreakpointGetV2Response?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
