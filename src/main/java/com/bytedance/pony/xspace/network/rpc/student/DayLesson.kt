/*
 * Holds one day of lessons: a list of SLesson, a day time, the recomState and dayRecom flags,
 * rejustState with rejustMessage, a description, a period type, an adjust schema string, and an
 * optional OneMoreLesson, end time and FeedbackProgress list. Gson decodes it from snake_case
 * keys, with the two enum fields handled by EnumIntSerializer. As a Parcelable it is written by
 * writeToParcel and rebuilt by CREATOR.createFromParcel, which must read every value in the same
 * order and width. The nested SLesson, OneMoreLesson and FeedbackProgress objects go through their
 * own writeToParcel and CREATOR, so a layout change in any of them shifts every field read after
 * them here.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.FeedbackProgress
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class DayLesson(
    @SerializedName("lessons") val lessons: List<SLesson>,
    @SerializedName("day_time") val dayTime: Long,
    @SerializedName("recom_state") val recomState: Boolean,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("rejust_state")
    val rejustState: RejustStatus?,
    @SerializedName("day_recom") val dayRecom: Boolean,
    @SerializedName("rejust_message") val rejustMessage: String,
    @SerializedName("day_desc") val dayDesc: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("period_type")
    val periodType: UserPlanVersion?,
    @SerializedName("adjust_schema") val adjustSchema: String,
    @SerializedName("one_more_lesson") val oneMoreLesson: OneMoreLesson?,
    @SerializedName("end_time") val endTime: Long?,
    @SerializedName("feedback_progress") val feedbackProgress: List<FeedbackProgress>?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR =
            object : Parcelable.Creator<DayLesson> {
                override fun createFromParcel(parcel: Parcel): DayLesson {
                    return DayLesson(
                            lessons = run {
                                // Lists are stored as a count followed by each element. The count
                                // sets how many nested SLesson reads follow, and a count of 0
                                // yields an empty list rather than null.
                                val size = parcel.readInt()
                                val lessonList = ArrayList<SLesson>(size)
                                repeat(size) { lessonList.add(SLesson.CREATOR.createFromParcel(parcel)) }
                                lessonList
                            },
                            dayTime = parcel.readLong(),
                            recomState = parcel.readInt() != 0,
                            rejustState =
                                if (parcel.readInt() != 0) {
                                    // Enum values are rebuilt by constant name, so valueOf throws
                                    // if the parcel holds a name the enum no longer has.
                                    RejustStatus.valueOf(parcel.readString()!!)
                                } else null,
                            dayRecom = parcel.readInt() != 0,
                            rejustMessage = parcel.readString()!!,
                            dayDesc = parcel.readString()!!,
                            periodType =
                                if (parcel.readInt() != 0) {
                                    UserPlanVersion.valueOf(parcel.readString()!!)
                                } else null,
                            adjustSchema = parcel.readString()!!,
                            oneMoreLesson =
                                if (parcel.readInt() != 0)
                                    OneMoreLesson.CREATOR.createFromParcel(parcel)
                                else null,
                            endTime = if (parcel.readInt() != 0) parcel.readLong() else null,
                            feedbackProgress =
                                if (parcel.readInt() != 0) {
                                    // Reached only when the flag read just before is nonzero. A
                                    // null list is written as the single flag 0, while an empty
                                    // list is written as 1 followed by size 0, so null and empty
                                    // stay distinct after a round trip.
                                    val size = parcel.readInt()
                                    val feedbackList = ArrayList<FeedbackProgress>(size)
                                    repeat(size) {
                                        feedbackList.add(FeedbackProgress.CREATOR.createFromParcel(parcel))
                                    }
                                    feedbackList
                                } else null
                    )
                }

                override fun newArray(size: Int): Array<DayLesson?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(lessons.size)
        // Each SLesson writes itself straight into dest with flags 0. Because the count is written
        // first, the reader knows where the list ends and the next field begins.
        lessons.forEach { it.writeToParcel(dest, 0) }
        dest.writeLong(dayTime)
        // Booleans are stored as the int 1 or 0, and the reader maps any nonzero value to true.
        dest.writeInt(if (recomState) 1 else 0)
        // Nullable values are preceded by a presence flag: 1 when set, 0 when null
        if (rejustState != null) {
            dest.writeInt(1)
            dest.writeString(rejustState.name)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(if (dayRecom) 1 else 0)
        dest.writeString(rejustMessage)
        dest.writeString(dayDesc)
        if (periodType != null) {
            dest.writeInt(1)
            dest.writeString(periodType.name)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(adjustSchema)
        if (oneMoreLesson != null) {
            dest.writeInt(1)
            oneMoreLesson.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        // A null endTime writes only the 0 flag and no long. The reader checks that flag before
        // reading, so it never takes the next field's bytes as a time.
        if (endTime != null) {
            dest.writeInt(1)
            dest.writeLong(endTime)
        } else {
            dest.writeInt(0)
        }
        if (feedbackProgress != null) {
            dest.writeInt(1)
            dest.writeInt(feedbackProgress.size)
            feedbackProgress.forEach { it.writeToParcel(dest, 0) }
        } else {
            dest.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
