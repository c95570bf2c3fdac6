/*
 * Carries a user's plan overview decoded by Gson from the JSON keys named in @SerializedName, with
 * every enum-typed field going through EnumIntSerializer, and lets the object travel between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor are a matched pair
 * that write and read the fields in declaration order, so the two must always change together.
 * Each nullable field is stored as a 1/0 presence flag, followed by the value only when the flag
 * is 1. Lists add an element count after the flag, and nested ScheduleOverview and StatusInfo
 * objects parcel themselves through their own writeToParcel and CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.bytedance.pony.xspace.network.rpc.common.StudyCycle
import com.bytedance.pony.xspace.network.rpc.common.StudyScene
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.Zone
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * lessonTotal and statusInfo are the only non-nullable fields, so they are the only ones parcelled
 * without a presence flag; this class does not interpret the unit of the Long dates and lesson
 * times.
 */
data class GetUserPlanOverviewResponse(@SerializedName("subject")
                                       @JsonAdapter(EnumIntSerializer::class)
                                       val subject: Subject?,
                                       @SerializedName("grade")
                                       @JsonAdapter(EnumIntSerializer::class)
                                       val grade: Grade?,
                                       @SerializedName("scene")
                                       @JsonAdapter(EnumIntSerializer::class)
                                       val scene: StudyScene?,
                                       @SerializedName("start_date")
                                       val startDate: Long?,
                                       @SerializedName("end_date")
                                       val endDate: Long?,
                                       @SerializedName("study_cycle")
                                       @JsonAdapter(EnumIntSerializer::class)
                                       val studyCycle: StudyCycle?,
                                       @SerializedName("num_per_cycle")
                                       val numPerCycle: Int?,
                                       @SerializedName("lesson_time")
                                       val lessonTime: List<Long>?,
                                       @SerializedName("schedule")
                                       val schedule: List<ScheduleOverview>?,
                                       @SerializedName("lesson_total")
                                       val lessonTotal: Int,
                                       @SerializedName("lesson_date")
                                       val lessonDate: List<Long>?,
                                       @SerializedName("zone")
                                       @JsonAdapter(EnumIntSerializer::class)
                                       val zone: Zone?,
                                       @SerializedName("zone_show")
                                       @JsonAdapter(EnumIntSerializer::class)
                                       val zoneShow: Zone?,
                                       @SerializedName("status_info")
                                       val statusInfo: StatusInfo) : Parcelable {
    // Reads values in exactly the order writeToParcel wrote them: for each nullable field the flag
    // comes first, and the value is read only when the flag is nonzero. Enums are rebuilt from
    // their names with valueOf, which throws IllegalArgumentException if a constant was renamed or
    // removed after the parcel was written.
    constructor(parcel: Parcel) : this(
            parcel.readInt().run { if (this != 0) Subject.valueOf(parcel.readString()!!) else null },
            parcel.readInt().run { if (this != 0) Grade.valueOf(parcel.readString()!!) else null },
            parcel.readInt().run { if (this != 0) StudyScene.valueOf(parcel.readString()!!) else null },
            parcel.readInt().run { if (this != 0) parcel.readLong() else null },
            parcel.readInt().run { if (this != 0) parcel.readLong() else null },
            parcel.readInt().run { if (this != 0) StudyCycle.valueOf(parcel.readString()!!) else null },
            parcel.readInt().run { if (this != 0) parcel.readInt() else null },
            parcel.readInt().run { if (this != 0) {
                // For lessonTime = [a, b] the stream holds 1, 2, a, b, and this block reads them
                // back in that order. A stored count of 0 gives an empty list rather than null, so
                // an empty list and an absent one stay distinct.
                val count = parcel.readInt()
                mutableListOf<Long>().also {
                    repeat(count) { _ ->
                        it.add(parcel.readLong())
                    }
                }
            } else null },
            parcel.readInt().run {  if (this != 0) {
                val count = parcel.readInt()
                mutableListOf<ScheduleOverview>().also {
                    // Each ScheduleOverview reads its own fields from the current parcel position,
                    // so the next field lines up only if ScheduleOverview's CREATOR reads exactly
                    // what its writeToParcel wrote.
                    repeat(count) { _ ->
                        it.add(ScheduleOverview.CREATOR.createFromParcel(parcel))
                    }
                }
            } else null },
            parcel.readInt(),
            parcel.readInt().run { if (this != 0) {
                val count = parcel.readInt()
                mutableListOf<Long>().also {
                    repeat(count) { _ ->
                        it.add(parcel.readLong())
                    }
                }
            } else null },
            parcel.readInt().run { if (this != 0) Zone.valueOf(parcel.readString()!!) else null },
            parcel.readInt().run { if (this != 0) Zone.valueOf(parcel.readString()!!) else null },
            StatusInfo.CREATOR.createFromParcel(parcel)) {
    }

    // No file descriptors are written into the parcel, so no special content flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // The flags argument is not passed on; nested objects are written with 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (subject != null) {
            parcel.writeInt(1)
            parcel.writeString(subject.name)
        } else {
            parcel.writeInt(0)
        }
        if (grade != null) {
            parcel.writeInt(1)
            parcel.writeString(grade.name)
        } else {
            parcel.writeInt(0)
        }
        if (scene != null) {
            parcel.writeInt(1)
            parcel.writeString(scene.name)
        } else {
            parcel.writeInt(0)
        }
        // A null date writes only the 0 flag and no long, which is why the constructor reads a
        // long only after a nonzero flag.
        if (startDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(startDate)
        } else {
            parcel.writeInt(0)
        }
        if (endDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(endDate)
        } else {
            parcel.writeInt(0)
        }
        if (studyCycle != null) {
            parcel.writeInt(1)
            parcel.writeString(studyCycle.name)
        } else {
            parcel.writeInt(0)
        }
        if (numPerCycle != null) {
            parcel.writeInt(1)
            parcel.writeInt(numPerCycle)
        } else {
            parcel.writeInt(0)
        }
        // The size is written before the elements so the reader knows how many longs to consume. A
        // list of three times writes 1, 3 and then three longs.
        if (lessonTime != null) {
            parcel.writeInt(1)
            parcel.writeInt(lessonTime.size)
            lessonTime.forEach {
                parcel.writeLong(it)
            }
        } else {
            parcel.writeInt(0)
        }
        if (schedule != null) {
            parcel.writeInt(1)
            parcel.writeInt(schedule.size)
            schedule.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // lessonTotal is non-nullable and written bare, which matches the plain readInt in the
        // constructor.
        parcel.writeInt(lessonTotal)
        if (lessonDate != null) {
            parcel.writeInt(1)
            parcel.writeInt(lessonDate.size)
            lessonDate.forEach {
                parcel.writeLong(it)
            }
        } else {
            parcel.writeInt(0)
        }
        if (zone != null) {
            parcel.writeInt(1)
            parcel.writeString(zone.name)
        } else {
            parcel.writeInt(0)
        }
        if (zoneShow != null) {
            parcel.writeInt(1)
            parcel.writeString(zoneShow.name)
        } else {
            parcel.writeInt(0)
        }
        // statusInfo is non-nullable and written last with no flag; StatusInfo.CREATOR reads it
        // back as the final constructor argument.
        statusInfo.writeToParcel(parcel, 0)
    }

    // Android's Parcelable mechanism looks up a static field named CREATOR, so the companion must
    // keep this name. createFromParcel delegates to the Parcel constructor, and newArray only
    // allocates an array of nulls of the requested size.
    companion object CREATOR : Parcelable.Creator<GetUserPlanOverviewResponse> {
        override fun createFromParcel(parcel: Parcel): GetUserPlanOverviewResponse {
            return GetUserPlanOverviewResponse(parcel)
        }

        override fun newArray(size: Int): Array<GetUserPlanOverviewResponse?> {
            return arrayOfNulls(size)
        }
    }
}
