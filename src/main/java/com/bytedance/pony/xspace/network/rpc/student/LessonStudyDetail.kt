/*
 * Holds a student's lesson study state, filled from JSON keys named by Gson annotations and copied
 * across Android Parcel boundaries. writeToParcel and the Parcel constructor must visit the five
 * fields in the same order. Each nullable field gets an int presence flag, each list gets a size
 * prefix, and nested records use their own parcel code.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonStudyDetail(
    @SerializedName("stu_lesson_status")
    @JsonAdapter(EnumIntSerializer::class)
    val stuLessonStatus: StudentLessonStatus?,

    @SerializedName("stu_route_list")
    val stuRouteList: List<StudentLessonRouteV2>,

    @SerializedName("lesson_tips_collection")
    val lessonTipsCollection: List<LessonTipsCollectionV2>,

    @SerializedName("interaction_result_get")
    val interactionResultGet: InteractionResultGetV2?,

    @SerializedName("student_lesson_breakpoint_get")
    val studentLessonBreakpointGet: StudentLessonBreakpointV2?

) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them: a flag of 0 gives null, and any nonzero
     * flag means a value follows. The enum is rebuilt from its written name, so valueOf throws if
     * that name is no longer a constant.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) StudentLessonStatus.valueOf(parcel.readString()!!) else null,
        parcel.readInt().let { size ->
            ArrayList<StudentLessonRouteV2>(size).apply {
                repeat(size) {
                    add(StudentLessonRouteV2.CREATOR.createFromParcel(parcel))
                }
            }
        },
        parcel.readInt().let { size ->
            ArrayList<LessonTipsCollectionV2>(size).apply {
                repeat(size) {
                    add(LessonTipsCollectionV2.CREATOR.createFromParcel(parcel))
                }
            }
        },
        if (parcel.readInt() != 0) InteractionResultGetV2.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) StudentLessonBreakpointV2.CREATOR.createFromParcel(parcel) else null
    )

    /**
     * Mirrors the Parcel constructor field for field; the incoming flags are not passed on, and
     * nested writes get 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (stuLessonStatus != null) {
            parcel.writeInt(1)
            parcel.writeString(stuLessonStatus.name)
        } else {
            parcel.writeInt(0)

        }
        // The size goes first so the reader knows how many element records follow.
        parcel.writeInt(stuRouteList.size)
        stuRouteList.forEach {
            it.writeToParcel(parcel, 0)
        }
        parcel.writeInt(lessonTipsCollection.size)
        lessonTipsCollection.forEach {
            it.writeToParcel(parcel, 0)
        }
        if (interactionResultGet != null) {
            parcel.writeInt(1)
            interactionResultGet.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (studentLessonBreakpointGet != null) {
            parcel.writeInt(1)
            studentLessonBreakpointGet.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel; newArray returns a null-filled
     * array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<LessonStudyDetail> {
        override fun createFromParcel(parcel: Parcel): LessonStudyDetail {
            return LessonStudyDetail(parcel)
        }

        override fun newArray(size: Int): Array<LessonStudyDetail?> {
            return arrayOfNulls(size)
        }
    }
}
