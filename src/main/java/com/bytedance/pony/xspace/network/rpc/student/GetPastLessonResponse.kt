/*
 * Holds one page of past lessons grouped as DayLesson entries, together with the cursors bounding
 * that page, a last-lesson flag and a required status block. Gson decodes it from JSON, and it
 * travels on as a Parcelable. The Parcel constructor reads back exactly what writeToParcel writes:
 * a presence int before each nullable field, and the list as a size followed by each DayLesson's
 * own parcel form. statusInfo comes last with no flag because its type is non-null.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

// 查看过去的课
data class GetPastLessonResponse(
    @SerializedName("lesson_past")
    val lessonPast: List<DayLesson>?,
    @SerializedName("cursor_start")
    val cursorStart: Long?,
    @SerializedName("cursor_end")
    val cursorEnd: Long?,
    @SerializedName("is_last_lesson")
    val isLastLesson: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) {
            // An empty list writes flag 1 and size 0, so it comes back as an empty list rather
            // than null. For two lessons the parcel holds 1, 2, then both entries in order.
            val size = parcel.readInt()
            val list = ArrayList<DayLesson>(size)
            repeat(size) {
                list.add(DayLesson.CREATOR.createFromParcel(parcel))
            }
            list
        } else null,
        if (parcel.readInt() != 0) {
            parcel.readLong()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            parcel.readLong()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            // The Boolean sits after its presence flag as an int, so true is stored as 1, 1 and
            // false as 1, 0.
            parcel.readInt() != 0
        } else {
            null
        },
        StatusInfo.CREATOR.createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (lessonPast == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(lessonPast.size)
            // Each DayLesson writes itself with flags 0. The reader hands the same parcel to
            // DayLesson.CREATOR, so both must consume the same number of values.
            lessonPast.forEach { it.writeToParcel(parcel, 0) }
        }
        if (cursorStart == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(cursorStart)
        }
        if (cursorEnd == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(cursorEnd)
        }
        if (isLastLesson == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isLastLesson) 1 else 0)
        }
        // Written with no presence flag, matching the unconditional createFromParcel call at the
        // end of the Parcel constructor.
        statusInfo.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GetPastLessonResponse> {
        override fun createFromParcel(parcel: Parcel): GetPastLessonResponse {
            return GetPastLessonResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetPastLessonResponse?> {
            return arrayOfNulls(size)
        }
    }
}
