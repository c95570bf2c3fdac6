/*
 * Holds a user's study plan as Gson reads it from JSON, and lets Android pass it between
 * components as a Parcelable. Gson matches fields by their serialized names and converts the enum
 * fields through EnumIntSerializer. writeToParcel and CREATOR.createFromParcel must mirror each
 * other field by field, in constructor order. Each nullable field is written as an int presence
 * flag, 1 or 0, followed by its value only when the flag is 1. Adding, removing or reordering a
 * field therefore means changing both sides together, or every later read is shifted.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * lessonTotal is the only non-nullable field, so it is the only one parcelled without a presence
 * flag.
 */
data class UserPlanDetail(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("subject")
    val subject: Subject?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade")
    val grade: Grade?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("scene")
    val scene: StudyScene?,
    @SerializedName("start_date")
    val startDate: Long?,
    @SerializedName("end_date")
    val endDate: Long?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("study_cycle")
    val studyCycle: StudyCycle?,
    @SerializedName("num_per_cycle")
    val numPerCycle: Int?,
    @SerializedName("lesson_time")
    val lessonTime: List<Long>?,
    @SerializedName("schedule")
    val schedule: List<PlanScheduleOverview>?,
    @SerializedName("lesson_total")
    val lessonTotal: Int,
    @SerializedName("lesson_date")
    val lessonDate: List<Long>?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("zone")
    val zone: Zone?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("zone_show")
    val zoneShow: Zone?,
    @SerializedName("lesson_calendar_details")
    val lessonCalendarDetails: List<LessonCalendarDetail>?,
    @SerializedName("has_schedule")
    val hasSchedule: Boolean?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserPlanDetail> =
            object : Parcelable.Creator<UserPlanDetail> {
                // Reads the fields in exactly the order writeToParcel wrote them, since a Parcel
                // has no field names. A flag of 0 yields null and consumes nothing more. Enums are
                // restored with enumValueOf, which throws IllegalArgumentException if the written
                // name is not a constant of that enum. The !! throws if a flagged string comes
                // back null.
                override fun createFromParcel(`in`: Parcel): UserPlanDetail {
                    val subject = if (`in`.readInt()!=0) {
                        // The name read here was written by writeToParcel from subject.name, so
                        // renaming an enum constant breaks reading a parcel written before the
                        // rename.
                        enumValueOf<Subject>( `in`.readString()!!)
                    } else {
                        null
                    }

                    val grade = if (`in`.readInt()!=0) {
                        enumValueOf<Grade>( `in`.readString()!!)
                    } else {
                        null
                    }

                    val scene = if (`in`.readInt()!=0) {
                        enumValueOf<StudyScene>( `in`.readString()!!)
                    } else {
                        null
                    }

                    val startDate = if (`in`.readInt()!=0) {
                        `in`.readLong()
                    } else {
                        null
                    }

                    val endDate = if (`in`.readInt()!=0) {
                        `in`.readLong()
                    } else {
                        null
                    }

                    val studyCycle = if (`in`.readInt()!=0) {
                        enumValueOf<StudyCycle>( `in`.readString()!!)
                    } else {
                        null
                    }
                    val numPerCycle = if (`in`.readInt()!=0) {
                        `in`.readInt()
                    } else {
                        null
                    }
                    val lessonTime = if (`in`.readInt()!=0) {
                        // Lists are parcelled as a count followed by that many elements. For
                        // example, lessonTime [10, 20] is written as 1, 2, 10, 20, and an empty
                        // list as 1, 0, which reads back as an empty list rather than null.
                        val lessonTimeLength = `in`.readInt()
                        var list = ArrayList<Long>(lessonTimeLength)
                        var remaining = lessonTimeLength
                        // The loop counts down to exactly zero. A negative count never reaches
                        // this point, because the ArrayList constructor above already throws on a
                        // negative capacity.
                        while (remaining!=0) {
                            list.add(`in`.readLong())
                            remaining--
                        }
                        list
                    } else {
                        null
                    }
                    val schedule = if (`in`.readInt()!=0) {
                        val scheduleLength = `in`.readInt()
                        var list = ArrayList<PlanScheduleOverview>(scheduleLength)
                        var remaining = scheduleLength
                        while (remaining!=0) {
                            // Each element is read inline by the nested type's own CREATOR, which
                            // must consume exactly the bytes its writeToParcel produced, or the
                            // fields after it misalign.
                            list.add(PlanScheduleOverview.CREATOR.createFromParcel(`in`))
                            remaining--
                        }
                        list
                    } else {
                        null
                    }
                    // No flag precedes lessonTotal, matching the bare writeInt on the write side.
                    val lessonTotal = `in`.readInt()
                    val lessonDate = if (`in`.readInt()!=0) {
                        val lessonDateLength = `in`.readInt()
                        var list = ArrayList<Long>(lessonDateLength)
                        var remaining = lessonDateLength
                        while (remaining!=0) {
                            list.add(`in`.readLong())
                            remaining--
                        }
                        list
                    } else {
                        null
                    }
                    val zone = if (`in`.readInt()!=0) {
                        enumValueOf<Zone>( `in`.readString()!!)
                    } else {
                        null
                    }
                    val zoneShow = if (`in`.readInt()!=0) {
                        enumValueOf<Zone>( `in`.readString()!!)
                    } else {
                        null
                    }
                    val lessonCalendarDetails = if (`in`.readInt()!=0) {
                        // The calendar list uses the same count-then-elements layout as schedule,
                        // with LessonCalendarDetail's CREATOR reading each entry.
                        val scheduleLength = `in`.readInt()
                        var list = ArrayList<LessonCalendarDetail>(scheduleLength)
                        var remaining = scheduleLength
                        while (remaining!=0) {
                            list.add(LessonCalendarDetail.CREATOR.createFromParcel(`in`))
                            remaining--
                        }
                        list
                    } else {
                        null
                    }
                    // The Boolean takes two ints: the presence flag, then 1 for true or 0 for
                    // false. So true is 1, 1, false is 1, 0, and null is a single 0.
                    val hasSchedule = if (`in`.readInt()!=0) {
                        `in`.readInt() != 0
                    } else {
                        null
                    }



                    // The arguments must stay in constructor order, because the data class
                    // constructor is positional.
                    return UserPlanDetail(
                        subject,
                        grade,
                        scene,
                        startDate,
                        endDate,
                        studyCycle,
                        numPerCycle,
                        lessonTime,
                        schedule,
                        lessonTotal,
                        lessonDate,
                        zone,
                        zoneShow,
                        lessonCalendarDetails,
                        hasSchedule
                    )
                }

                // Required by Parcelable.Creator, so that platform code can allocate typed arrays
                // of this class; the slots start as null.
                override fun newArray(size: Int): Array<UserPlanDetail?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * The flags argument is not consulted here, and nested elements are written with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (subject != null) {
            parcel.writeInt(1)
            // Enums are written by name rather than by ordinal, so reordering constants is
            // harmless but renaming them is not.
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
        if (lessonTime != null) {
            parcel.writeInt(1)
            // The size is written before the elements so the reader can size its ArrayList and
            // know when to stop.
            parcel.writeInt(lessonTime.size)
            for (i in lessonTime) {
                parcel.writeLong(i)
            }
        } else {
            parcel.writeInt(0)
        }
        if (schedule != null) {
            parcel.writeInt(1)
            parcel.writeInt(schedule.size)
            for (i in schedule) {
                // Nested entries are written inline into the same parcel, with no separate length,
                // so their byte layout is entirely defined by PlanScheduleOverview's own parcel
                // code.
                i.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        // Written unconditionally and without a flag, since lessonTotal cannot be null.
        parcel.writeInt(lessonTotal)

        if (lessonDate != null) {
            parcel.writeInt(1)
            parcel.writeInt(lessonDate.size)
            for (i in lessonDate) {
                parcel.writeLong(i)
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

        if (lessonCalendarDetails != null) {
            parcel.writeInt(1)
            parcel.writeInt(lessonCalendarDetails.size)
            for (i in lessonCalendarDetails) {
                // Same inline layout as schedule. LessonCalendarDetail.CREATOR must read back
                // exactly what this writes.
                i.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }

        if (hasSchedule != null) {
            parcel.writeInt(1)
            // Booleans are encoded as 1 or 0 after the presence flag, which the reader turns back
            // into true only for a nonzero value.
            parcel.writeInt(if (hasSchedule) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Returns 0, declaring that the parcelled contents include no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
