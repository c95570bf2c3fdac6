/*
 * LessonData is a lesson record that Gson fills from JSON and that Android can also pass through a
 * Parcel. Its enum-typed fields are mapped through EnumIntSerializer on the JSON side. On the
 * Parcel side, each enum is stored by its constant name and restored with valueOf. Every nullable
 * field is preceded by an int flag: 1 means a value follows and 0 means null.
 * Creator.createFromParcel must read fields in exactly the order writeToParcel writes them, so any
 * added, removed or reordered field must change both in step.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 课程数据
 *
 * @param id 课程ID
 * @param name 课程名称
 * @param subject 课程学科
 * @param department 课程部门
 * @param grade 课程年级
 * @param zone 课程专区
 * @param kind 课程类型
 * @param status 课程状态
 * @param lessonDifficulty 课程难度
 * @param teacherId 老师ID
 * @param teacherNickname 老师昵称
 * @param maxTimeLen 最大时长
 * @param minTimeLen 最小时长
 * @param usageType 课程使用类型
 * @param homework 课程作业
 * @param strategyType 课程策略类型
 * @param isTest 是否测试课
 */
data class LessonData(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String,
    // 课程学科
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject?,
    // 课程部门
    @SerializedName("department")
    @JsonAdapter(EnumIntSerializer::class)
    val department: Department?,
    // 课程年级
    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade?,
    // 课程专区
    @SerializedName("zone")
    @JsonAdapter(EnumIntSerializer::class)
    val zone: Zone?,
    // 课程类型
    @SerializedName("kind")
    @JsonAdapter(EnumIntSerializer::class)
    val kind: LessonKind?,
    // 课程状态
    @SerializedName("status")
    @JsonAdapter(EnumIntSerializer::class)
    val status: StudentLessonStatus?,
    // 课程难度
    @SerializedName("lesson_difficulty")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonDifficulty: LessonDifficulty?,
    // 老师ID
    @SerializedName("teacher_id")
    val teacherId: Long,
    // 老师昵称
    @SerializedName("teacher_nickname")
    val teacherNickname: String,
    // 最大时长
    @SerializedName("max_time_len")
    val maxTimeLen: Int,
    // 最小时长
    @SerializedName("min_time_len")
    val minTimeLen: Int,
    // 课程使用类型
    @SerializedName("usage_type")
    @JsonAdapter(EnumIntSerializer::class)
    val usageType: LessonUsageType?,
    // 课程作业
    @SerializedName("homework")
    val homework: LessonHomework?,
    // 课程策略类型
    @SerializedName("strategy_type")
    @JsonAdapter(EnumIntSerializer::class)
    val strategyType: LessonStrategyType?,
    // 是否测试课
    @SerializedName("is_test")
    val isTest: Long?,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LessonData> = Creator()
    }

    class Creator : Parcelable.Creator<LessonData> {
        /**
         * Reads values in the same order writeToParcel wrote them, checking a flag before each
         * nullable field. For example, a null subject was written as a single int 0, so the reader
         * skips it and the next int is the department flag. valueOf throws
         * IllegalArgumentException if the receiving side lacks an enum constant with the stored
         * name.
         */
        override fun createFromParcel(parcel: Parcel): LessonData {
            return LessonData(
                parcel.readLong(),
                parcel.readString()!!,
                if (parcel.readInt() != 0) Subject.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) Department.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) Grade.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) Zone.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) LessonKind.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) StudentLessonStatus.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) LessonDifficulty.valueOf(parcel.readString()!!) else null,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) LessonUsageType.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) LessonHomework.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) LessonStrategyType.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<LessonData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reports no special content flags for this parcel.
     */
    override fun describeContents(): Int = 0

    /**
     * Field order here defines the parcel layout that createFromParcel reads back, so the two
     * methods must stay aligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        // Writes a flag, then the enum by name rather than ordinal. Reordering enum constants
        // therefore keeps parcels readable, but renaming a constant makes valueOf fail when
        // reading.
        if (subject != null) {
            parcel.writeInt(1)
            parcel.writeString(subject.name)
        } else {
            parcel.writeInt(0)
        }
        if (department != null) {
            parcel.writeInt(1)
            parcel.writeString(department.name)
        } else {
            parcel.writeInt(0)
        }
        if (grade != null) {
            parcel.writeInt(1)
            parcel.writeString(grade.name)
        } else {
            parcel.writeInt(0)
        }
        if (zone != null) {
            parcel.writeInt(1)
            parcel.writeString(zone.name)
        } else {
            parcel.writeInt(0)
        }
        if (kind != null) {
            parcel.writeInt(1)
            parcel.writeString(kind.name)
        } else {
            parcel.writeInt(0)
        }
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeString(status.name)
        } else {
            parcel.writeInt(0)
        }
        if (lessonDifficulty != null) {
            parcel.writeInt(1)
            parcel.writeString(lessonDifficulty.name)
        } else {
            parcel.writeInt(0)
        }
        // Non-null fields are written directly, with no presence flag.
        parcel.writeLong(teacherId)
        parcel.writeString(teacherNickname)
        parcel.writeInt(maxTimeLen)
        parcel.writeInt(minTimeLen)
        if (usageType != null) {
            parcel.writeInt(1)
            parcel.writeString(usageType.name)
        } else {
            parcel.writeInt(0)
        }
        // The nested homework object writes its own fields here with flags 0. The reader rebuilds
        // it through LessonHomework.CREATOR, so LessonHomework's write and read order must also
        // match.
        if (homework != null) {
            parcel.writeInt(1)
            homework.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (strategyType != null) {
            parcel.writeInt(1)
            parcel.writeString(strategyType.name)
        } else {
            parcel.writeInt(0)
        }
        // isTest is a nullable Long, written as flag then value. For example, isTest = 1 writes
        // int 1 followed by long 1, while null writes only int 0.
        if (isTest != null) {
            parcel.writeInt(1)
            parcel.writeLong(isTest)
        } else {
            parcel.writeInt(0)
        }
    }
}
