/*
 * Holds a student's plan as decoded from JSON by Gson, and lets it pass between Android components
 * as a Parcelable. Gson maps each snake_case key onto a property, and reads enum fields through
 * EnumIntSerializer. writeToParcel flattens the fields in declaration order, and the Parcel
 * constructor, reached through CREATOR.createFromParcel, reads them back in exactly that order, so
 * the two must always change together. Each nullable field is guarded by an int presence flag,
 * while lessonTotal and statusInfo are written with no flag.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.bytedance.pony.xspace.network.rpc.common.StudyCycle
import com.bytedance.pony.xspace.network.rpc.common.StudyPlan
import com.bytedance.pony.xspace.network.rpc.common.StudyScene
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.Zone
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * In the parcel, enums travel by constant name rather than by int. Reading uses enumValueOf, which
 * throws IllegalArgumentException if a name matches no constant.
 */
data class GetUserPlanResponse(
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,
    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade?,
    @SerializedName("scene")
    @JsonAdapter(EnumIntSerializer::class)
    val scene: StudyScene?,
    @SerializedName("zone")
    @JsonAdapter(EnumIntSerializer::class)
    val zone: Zone?,
    @SerializedName("zone_show")
    @JsonAdapter(EnumIntSerializer::class)
    val zoneShow: Zone?,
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
    @SerializedName("study_plans")
    val studyPlans: List<StudyPlan>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) : Parcelable {
    // Each nullable value is preceded by a presence flag; lists also carry their size.
    constructor(parcel: Parcel) : this(
        parcel.readInt().takeIf { it != 0 }?.let { enumValueOf<Subject>(parcel.readString()!!) },
        parcel.readInt().takeIf { it != 0 }?.let { enumValueOf<Grade>(parcel.readString()!!) },
        parcel.readInt().takeIf { it != 0 }?.let { enumValueOf<StudyScene>(parcel.readString()!!) },
        parcel.readInt().takeIf { it != 0 }?.let { enumValueOf<Zone>(parcel.readString()!!) },
        parcel.readInt().takeIf { it != 0 }?.let { enumValueOf<Zone>(parcel.readString()!!) },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
        parcel.readInt().takeIf { it != 0 }?.let { enumValueOf<StudyCycle>(parcel.readString()!!) },
        parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
        parcel.readInt().takeIf { it != 0 }?.let { MutableList(parcel.readInt()) { parcel.readLong() } },
        parcel.readInt().takeIf { it != 0 }?.let { MutableList(parcel.readInt()) { ScheduleOverview.CREATOR.createFromParcel(parcel) } },
        parcel.readInt(),
        parcel.readInt().takeIf { it != 0 }?.let { MutableList(parcel.readInt()) { parcel.readLong() } },
        parcel.readInt().takeIf { it != 0 }?.let { MutableList(parcel.readInt()) { StudyPlan.CREATOR.createFromParcel(parcel) } },
        StatusInfo.CREATOR.createFromParcel(parcel))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // For example, a null subject writes a single 0, and a non-null subject writes 1 and
            // then its constant name. The constructor reads the flag and reads the string only
            // when the flag is non-zero.
            subject?.let { writeInt(1);writeString(it.name) } ?: writeInt(0)
            grade?.let { writeInt(1);writeString(it.name) } ?: writeInt(0)
            scene?.let { writeInt(1);writeString(it.name) } ?: writeInt(0)
            zone?.let { writeInt(1);writeString(it.name) } ?: writeInt(0)
            zoneShow?.let { writeInt(1);writeString(it.name) } ?: writeInt(0)
            startDate?.let { writeInt(1);writeLong(it) } ?: writeInt(0)
            endDate?.let { writeInt(1);writeLong(it) } ?: writeInt(0)
            studyCycle?.let { writeInt(1);writeString(it.name) } ?: writeInt(0)
            numPerCycle?.let { writeInt(1);writeInt(it) } ?: writeInt(0)
            // A list is written as flag 1, then its size, then its elements. For example,
            // lessonTime [10, 20] writes 1, 2, 10L, 20L, and an empty list writes 1, 0. The
            // constructor rebuilds the list as a MutableList of the read size.
            lessonTime?.let { writeInt(1);writeInt(it.size);lessonTime.forEach { writeLong(it) } } ?: writeInt(0)
            // Each ScheduleOverview writes itself inline with flags 0, so the constructor must
            // rebuild it with ScheduleOverview.CREATOR at the same position in the stream.
            schedule?.let { writeInt(1);writeInt(it.size);schedule.forEach{it.writeToParcel(parcel, 0)} } ?: writeInt(0)
            // lessonTotal is a non-null Int, so it gets no presence flag and is read back by a
            // bare readInt.
            writeInt(lessonTotal)
            lessonDate?.let { writeInt(1);writeInt(it.size);lessonDate.forEach { writeLong(it) } } ?: writeInt(0)
            studyPlans?.let { writeInt(1);writeInt(it.size);studyPlans.forEach{it.writeToParcel(parcel, 0)} } ?: writeInt(0)
            // statusInfo is non-null, so it is written last with no flag, and the constructor
            // reads it last through StatusInfo.CREATOR.
            statusInfo.writeToParcel(parcel,0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because the companion object is named CREATOR, Java code sees it as the static CREATOR field
     * that Android's Parcelable mechanism looks up.
     */
    companion object CREATOR : Parcelable.Creator<GetUserPlanResponse> {
        override fun createFromParcel(parcel: Parcel): GetUserPlanResponse {
            return GetUserPlanResponse(parcel)
        }

        /**
         * The array starts filled with nulls, and the caller fills it.
         */
        override fun newArray(size: Int): Array<GetUserPlanResponse?> {
            return arrayOfNulls(size)
        }
    }

}
