/*
 * Carries the inputs for generating a user plan: subject, grade, zone, scene, start date, study
 * cycle, lessons per cycle, lesson times and optional knowledge, source and token fields. Gson
 * maps it to snake_case JSON keys, and the enum fields go through EnumIntSerializer. The Parcel
 * constructor and writeToParcel form a matched pair. The constructor must read fields in the exact
 * order and format that writeToParcel writes them, so changing one without the other shifts every
 * later field.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.bytedance.pony.xspace.network.rpc.common.StudyCycle
import com.bytedance.pony.xspace.network.rpc.common.StudyScene
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.Zone
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The four leading enums and studyCycle are nullable with no default, so callers must pass them
 * explicitly, even as null.
 */
data class GenerateUserPlanRequest(
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,
    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade?,
    @SerializedName("zone")
    @JsonAdapter(EnumIntSerializer::class)
    val zone: Zone?,
    @SerializedName("scene")
    @JsonAdapter(EnumIntSerializer::class)
    val scene: StudyScene?,
    @SerializedName("start_date")
    val startDate: Long,
    @SerializedName("study_cycle")
    @JsonAdapter(EnumIntSerializer::class)
    val studyCycle: StudyCycle?,
    @SerializedName("num_per_cycle")
    val numPerCycle: Int,
    @SerializedName("lesson_time")
    val lessonTime: List<Long>,
    @SerializedName("first_knowledge")
    val firstKnowledge: Long? = null,
    @SerializedName("second_knowledge")
    val secondKnowledge: Long? = null,
    @SerializedName("source_type")
    val sourceType: Long? = null,
    @SerializedName("token")
    val token: String? = null
) : Parcelable {
    /**
     * CREATOR lets Android rebuild instances from a Parcel by delegating to the secondary
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<GenerateUserPlanRequest> {
        override fun createFromParcel(parcel: Parcel): GenerateUserPlanRequest = GenerateUserPlanRequest(parcel)
        override fun newArray(size: Int): Array<GenerateUserPlanRequest?> = arrayOfNulls(size)
    }
    /**
     * Each nullable enum is preceded by an int flag: nonzero means the enum's name string follows
     * and is looked up with valueOf, which throws if the name matches no constant; zero means null
     * and nothing else is read for that field.
     */
    constructor(parcel: Parcel) : this(
        subject = if (parcel.readInt() != 0) Subject.valueOf(parcel.readString()!!) else null,
        grade = if (parcel.readInt() != 0) Grade.valueOf(parcel.readString()!!) else null,
        zone = if (parcel.readInt() != 0) Zone.valueOf(parcel.readString()!!) else null,
        scene = if (parcel.readInt() != 0) StudyScene.valueOf(parcel.readString()!!) else null,
        startDate = parcel.readLong(),
        studyCycle = if (parcel.readInt() != 0) StudyCycle.valueOf(parcel.readString()!!) else null,
        numPerCycle = parcel.readInt(),
        lessonTime = parcel.run {
            // The list is stored as a count followed by that many longs, so a stored count of 2
            // with values 10 and 20 rebuilds the list [10, 20].
            val tmpLessonTime = arrayListOf<Long>()
            var i = readInt()
            while (i != 0) {
                tmpLessonTime.add(readLong())
                i--
            }
            return@run tmpLessonTime
        },
        firstKnowledge = if (parcel.readInt() != 0) parcel.readLong() else null,
        secondKnowledge = if (parcel.readInt() != 0) parcel.readLong() else null,
        sourceType = if (parcel.readInt() != 0) parcel.readLong() else null,
        token = parcel.readString()
    )
    /**
     * Describe the kinds of special objects contained in this Parcelable
     * instance's marshaled representation. For example, if the object will
     * include a file descriptor in the output of [.writeToParcel],
     * the return value of this method must include the
     * [CONTENTS_FILE_DESCRIPTOR] bit.
     *
     * @return a bitmask indicating the set of special object types marshalled
     * by the Parcelable.
     */
    override fun describeContents(): Int = 0
    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     * May be 0 or [PARCELABLE_WRITE_RETURN_VALUE].
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes flag 1 and then the constant's name, or flag 0 alone for null, matching what the
        // constructor expects to read.
        if (subject != null) {
            dest.writeInt(1)
            dest.writeString(subject.name)
        } else {
            dest.writeInt(0)
        }
        if (grade != null) {
            dest.writeInt(1)
            dest.writeString(grade.name)
        } else {
            dest.writeInt(0)
        }
        if (zone != null) {
            dest.writeInt(1)
            dest.writeString(zone.name)
        } else {
            dest.writeInt(0)
        }
        if (scene != null) {
            dest.writeInt(1)
            dest.writeString(scene.name)
        } else {
            dest.writeInt(0)
        }
        // startDate sits between scene and studyCycle here, the same position the constructor
        // reads it from.
        dest.writeLong(startDate)
        if (studyCycle != null) {
            dest.writeInt(1)
            dest.writeString(studyCycle.name)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(numPerCycle)
        // The size is written before the elements so the reader knows how many longs to consume;
        // an empty list writes only 0.
        dest.run {
            writeInt(lessonTime.size)
            lessonTime.forEach { writeLong(it) }
        }
        // Nullable Longs use the same flag scheme as the enums, with the raw long value written
        // after a flag of 1.
        if (firstKnowledge != null) {
            dest.writeInt(1)
            dest.writeLong(firstKnowledge)
        } else {
            dest.writeInt(0)
        }
        if (secondKnowledge != null) {
            dest.writeInt(1)
            dest.writeLong(secondKnowledge)
        } else {
            dest.writeInt(0)
        }
        if (sourceType != null) {
            dest.writeInt(1)
            dest.writeLong(sourceType)
        } else {
            dest.writeInt(0)
        }
        // token is written without a flag because Parcel's writeString accepts null, and
        // readString on the reading side returns that null.
        dest.writeString(token)
    }
}
