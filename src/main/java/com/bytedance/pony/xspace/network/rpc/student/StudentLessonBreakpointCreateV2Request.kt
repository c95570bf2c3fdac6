/*
 * Request body for creating a breakpoint, keyed only by lesson, module and slice, with the
 * breakpoint id, an optional type and a start position. Gson reads the snake_case keys and routes
 * breakpointType through EnumIntSerializer. The parcel layout is three longs, the id string, a
 * presence flag with the enum name, then startPos. writeToParcel writes it, and the private
 * constructor that Creator calls reads it back in the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointCreateV2Request(
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("module_id") val moduleId: Long,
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
        parcel.readString()!!,
        parcel.readInt().let {
            // A flag of 0 gives null and moves straight on to startPos. A flag of 1 reads the
            // constant's name, which valueOf must match exactly or it throws.
            if (it != 0) BreakpointType.valueOf(parcel.readString()!!) else null
        },
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(lessonId)
        parcel.writeLong(moduleId)
        parcel.writeLong(sliceId)
        parcel.writeString(breakpointId)
        // Writing it.name ties the parcel to the enum constant names, so renaming a BreakpointType
        // constant makes older parcels unreadable.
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

    class Creator : Parcelable.Creator<StudentLessonBreakpointCreateV2Request> {
        override fun createFromParcel(parcel: Parcel): StudentLessonBreakpointCreateV2Request {
            return StudentLessonBreakpointCreateV2Request(parcel)
        }

        override fun newArray(size: Int): Array<StudentLessonBreakpointCreateV2Request?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentLessonBreakpointCreateV2Request> = Creator()
    }
}
