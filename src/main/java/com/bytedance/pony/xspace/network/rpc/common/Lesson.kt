/*
 * Holds a lesson record decoded from JSON, with its enum fields mapped from integers by
 * EnumIntSerializer, and flattens it into a Parcel for passing between Android components. Each
 * nullable enum, the homework and latestVersion are written as an int flag, 1 or 0, followed by
 * the value only when the flag is 1. Enums travel by constant name rather than by number.
 * createFromParcel must read the fields in exactly the order writeToParcel writes them, so adding
 * or moving a field means editing both in step.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class Lesson(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("lesson_name")
    val lessonName: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("subject")
    val subject: Subject?,
    @SerializedName("user_id")
    val userId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade")
    val grade: Grade?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("department")
    val department: Department?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("zone")
    val zone: Zone?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("kind")
    val kind: LessonKind?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("status")
    val status: LessonStatus?,
    @SerializedName("created_at")
    val createdAt: Long,
    @SerializedName("updated_at")
    val updatedAt: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("lesson_difficulty")
    val lessonDifficulty: LessonDifficulty?,
    @SerializedName("teacher_id")
    val teacherId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("usage_type")
    val usageType: LessonUsageType?,
    @SerializedName("homework")
    val homework: LessonHomework?,
    @SerializedName("kind_name")
    val kindName: String?,
    @SerializedName("latest_version")
    val latestVersion: Int?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeLong(lessonId)
            writeString(lessonName)
            // A null subject costs one int of 0, while a set subject writes 1 and then its
            // constant name.
            writeInt(if (subject != null) 1 else 0)
            subject?.let { writeString(it.name) }
            writeLong(userId)
            writeInt(if (grade != null) 1 else 0)
            grade?.let { writeString(it.name) }
            writeInt(if (department != null) 1 else 0)
            department?.let { writeString(it.name) }
            writeInt(if (zone != null) 1 else 0)
            zone?.let { writeString(it.name) }
            writeInt(if (kind != null) 1 else 0)
            kind?.let { writeString(it.name) }
            writeInt(if (status != null) 1 else 0)
            status?.let { writeString(it.name) }
            writeLong(createdAt)
            writeLong(updatedAt)
            writeInt(if (lessonDifficulty != null) 1 else 0)
            lessonDifficulty?.let { writeString(it.name) }
            writeLong(teacherId)
            writeInt(if (usageType != null) 1 else 0)
            usageType?.let { writeString(it.name) }
            writeInt(if (homework != null) 1 else 0)
            // Homework writes its fields inline into this same parcel rather than as a nested
            // Parcelable, and createFromParcel reads them back through LessonHomework.CREATOR at
            // the same position.
            homework?.writeToParcel(parcel, 0)
            // kindName relies on writeString accepting null, so no flag int precedes it, unlike
            // the enums.
            writeString(kindName)
            // latestVersion needs a flag because writeInt has no null form; for example, version 4
            // is written as 1 then 4, and null as a single 0.
            writeInt(if (latestVersion != null) 1 else 0)
            latestVersion?.let { writeInt(it) }
        }
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Lesson> {
        /**
         * The constructor arguments are evaluated left to right, which is what keeps each read in
         * line with the write order above.
         */
        override fun createFromParcel(dest: Parcel): Lesson {
            // Enums are rebuilt with valueOf on the stored name, so a name that matches no current
            // constant makes valueOf throw IllegalArgumentException. The !! after readString holds
            // because a flag of 1 is only written together with a name.
            return Lesson(
                dest.readLong(),
                dest.readString()!!,
                if (dest.readInt() != 0) Subject.valueOf(dest.readString()!!) else null,
                dest.readLong(),
                if (dest.readInt() != 0) Grade.valueOf(dest.readString()!!) else null,
                if (dest.readInt() != 0) Department.valueOf(dest.readString()!!) else null,
                if (dest.readInt() != 0) Zone.valueOf(dest.readString()!!) else null,
                if (dest.readInt() != 0) LessonKind.valueOf(dest.readString()!!) else null,
                if (dest.readInt() != 0) LessonStatus.valueOf(dest.readString()!!) else null,
                dest.readLong(),
                dest.readLong(),
                if (dest.readInt() != 0) LessonDifficulty.valueOf(dest.readString()!!) else null,
                dest.readLong(),
                if (dest.readInt() != 0) LessonUsageType.valueOf(dest.readString()!!) else null,
                if (dest.readInt() != 0) LessonHomework.CREATOR.createFromParcel(dest) else null,
                dest.readString(),
                if (dest.readInt() != 0) dest.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<Lesson?> {
            return arrayOfNulls(size)
        }
    }
}
