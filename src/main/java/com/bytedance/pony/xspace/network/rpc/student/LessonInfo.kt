/*
 * Holds one lesson record that Gson builds from JSON and that Android can pass through a Parcel.
 * The JSON keys come from the @SerializedName annotations, and the nullable enum fields go through
 * EnumIntSerializer. The Parcel constructor and writeToParcel form a mirrored pair that must
 * handle fields in the same order. Each nullable enum is stored as a 0/1 flag followed by the
 * constant's name. The nullable LessonAnalysis is stored as a flag followed by its own parcel
 * data, booleans as ints, and modules as a count followed by each item. CREATOR rebuilds instances
 * through the Parcel constructor.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.HomeworkInfo
import com.bytedance.pony.xspace.network.rpc.common.LessonAnalysis
import com.bytedance.pony.xspace.network.rpc.common.LessonKind
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.StudentLessonStatus
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonInfo(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("lesson_name")
    val lessonName: String,
    @SerializedName("chapter_id")
    val chapterId: Long,
    @SerializedName("chapter_name")
    val chapterName: String,
    @SerializedName("teacher_name")
    val teacherName: String,
    @SerializedName("lesson_rec_type")
    val lessonRecType: Int,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("lesson_kind")
    val lessonKind: LessonKind?,
    @SerializedName("lesson_kind_name")
    val lessonKindName: String,
    @SerializedName("lesson_start_time")
    val lessonStartTime: Long,
    @SerializedName("lesson_ready")
    val lessonReady: Boolean,
    @SerializedName("lock")
    val lock: Boolean,
    @SerializedName("modules")
    val modules: List<ModuleInfo>,
    @SerializedName("homework_info")
    val homeworkInfo: HomeworkInfo,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("study_status")
    val studyStatus: StudentLessonRouteStudyStatus?,
    @SerializedName("teacher_id")
    val teacherId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("usage_type")
    val usageType: LessonUsageType?,
    @SerializedName("teacher_bust")
    val teacherBust: String,
    @SerializedName("lesson_analysis")
    val lessonAnalysis: LessonAnalysis?,
    @SerializedName("data_format_version")
    val dataFormatVersion: String,
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("student_lesson_status")
    val studentLessonStatus: StudentLessonStatus?,
    @SerializedName("has_collection")
    val hasCollection: Boolean
) : Parcelable {
    // Reads values in exactly the order writeToParcel writes them, so a new field must go in the
    // same position in both places, or every later read is misaligned. The !! on each readString
    // throws if a null string was stored.
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        if (parcel.readInt() != 0) {
            // The enum travels by name, so valueOf throws IllegalArgumentException if the reading
            // side has no constant with that name.
            LessonKind.valueOf(parcel.readString()!!)
        } else {
            null
        },
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readInt().let { ret -> ret != 0 },
        parcel.readInt().let { ret -> ret != 0 },
        // Module count followed by the modules, written without per-item markers
        parcel.readInt().let { size ->
            ArrayList<ModuleInfo>(size).apply {
                // For two modules the writer stores 2 and then two ModuleInfo bodies, and here the
                // 2 serves as both the list capacity and the loop count.
                repeat(size) { add(ModuleInfo.CREATOR.createFromParcel(parcel)) }
            }
        },
        HomeworkInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) {
            StudentLessonRouteStudyStatus.valueOf(parcel.readString()!!)
        } else {
            null
        },
        parcel.readLong(),
        if (parcel.readInt() != 0) {
            LessonUsageType.valueOf(parcel.readString()!!)
        } else {
            null
        },
        parcel.readString()!!,
        parcel.readInt().let { if (it != 0) LessonAnalysis.CREATOR.createFromParcel(parcel) else null },
        parcel.readString()!!,
        parcel.readLong(),
        if (parcel.readInt() != 0) {
            StudentLessonStatus.valueOf(parcel.readString()!!)
        } else {
            null
        },
        parcel.readInt().let { ret -> ret != 0 }
    )

    // with(parcel) makes the Parcel the receiver, so the bare write calls target it and the
    // function returns Unit.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeLong(lessonId)
        writeString(lessonName)
        writeLong(chapterId)
        writeString(chapterName)
        writeString(teacherName)
        writeInt(lessonRecType)
        // A null lessonKind writes only 0, so the reader sees 0 and skips readString. A non-null
        // one writes 1 and then its name.
        if (lessonKind != null) {
            writeInt(1)
            writeString(lessonKind.name)
        } else {
            writeInt(0)
        }
        writeString(lessonKindName)
        writeLong(lessonStartTime)
        // Booleans are stored as 1 or 0, and the reader treats any non-zero value as true.
        writeInt(if (lessonReady) 1 else 0)
        writeInt(if (lock) 1 else 0)
        writeInt(modules.size)
        modules.forEach { it.writeToParcel(this, 0) }
        // homeworkInfo is non-nullable and written with no presence flag, so the reader always
        // calls HomeworkInfo.CREATOR at this point.
        homeworkInfo.writeToParcel(this, 0)
        if (studyStatus != null) {
            writeInt(1)
            writeString(studyStatus.name)
        } else {
            writeInt(0)
        }
        writeLong(teacherId)
        if (usageType != null) {
            writeInt(1)
            writeString(usageType.name)
        } else {
            writeInt(0)
        }
        writeString(teacherBust)
        if (lessonAnalysis != null) {
            writeInt(1)
            lessonAnalysis.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        writeString(dataFormatVersion)
        writeLong(lessonGroupId)
        if (studentLessonStatus != null) {
            writeInt(1)
            writeString(studentLessonStatus.name)
        } else {
            writeInt(0)
        }
        writeInt(if (hasCollection) 1 else 0)
    }

    // Returning 0 reports that the parcel contents include no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that the Parcelable
    // framework looks up.
    companion object CREATOR : Parcelable.Creator<LessonInfo> {
        override fun createFromParcel(parcel: Parcel): LessonInfo {
            return LessonInfo(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<LessonInfo?> {
            return arrayOfNulls(size)
        }
    }
}
