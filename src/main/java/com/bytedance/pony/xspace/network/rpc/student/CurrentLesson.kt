/*
 * Holds a student's current lesson, parsed from JSON by Gson and carried between Android
 * components through a Parcel. Gson maps each JSON key named in SerializedName onto a constructor
 * field, and the enum fields go through EnumIntSerializer. The parcel constructor reads values in
 * exactly the order writeToParcel writes them, and CREATOR sends unparceling to that constructor.
 * Each nullable field is preceded by an int presence flag, 1 for present and 0 for null.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonKind
import com.bytedance.pony.xspace.network.rpc.common.LessonModule
import com.bytedance.pony.xspace.network.rpc.common.LessonSlice
import com.bytedance.pony.xspace.network.rpc.common.LessonSlicePackage
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.common.TeacherInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Being a data class gives equals, hashCode, copy and toString over all seventeen constructor
 * fields.
 */
data class CurrentLesson(
        @SerializedName("course_id")
        val courseId: Long,
        @SerializedName("lesson_id")
        val lessonId: Long,
        @SerializedName("lesson_name")
        val lessonName: String,
        @SerializedName("lesson_subject")
        @JsonAdapter(EnumIntSerializer::class)
        val lessonSubject: Subject?,
        @SerializedName("lesson_subject_name")
        val lessonSubjectName: String,
        @SerializedName("lesson_kind")
        @JsonAdapter(EnumIntSerializer::class)
        val lessonKind: LessonKind?,
        @SerializedName("lesson_kind_name")
        val lessonKindName: String,
        @SerializedName("current_module")
        val currentModule: LessonModule?,
        @SerializedName("current_slice_package")
        val currentSlicePackage: LessonSlicePackage?,
        @SerializedName("current_slice")
        val currentSlice: LessonSlice?,
        @SerializedName("teacher")
        val teacher: TeacherInfo?,

        @SerializedName("unlock_time")
        val unlockTime: Long?,

        @SerializedName("locked")
        val locked: Boolean?,

        @SerializedName("usage_type")
        @JsonAdapter(EnumIntSerializer::class)
        val usageType: LessonUsageType?,

        @SerializedName("data_format_version")
        val dataFormatVersion: String,
        // 子课群id
        @SerializedName("lesson_group_id")
        val lessonGroupId: Long
) : Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them. Adding, removing or reordering a
     * field on one side without the other shifts every later read onto the wrong bytes. Non-null
     * String fields use !!, so a null string read back here throws.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()!!,
            if (parcel.readInt() != 0) Subject.valueOf(parcel.readString()!!) else null,
            parcel.readString()!!,
            if (parcel.readInt() != 0) LessonKind.valueOf(parcel.readString()!!) else null,
            parcel.readString()!!,
            if (parcel.readInt() != 0) LessonModule.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) LessonSlicePackage.CREATOR.createFromParcel(
                    parcel
            ) else null,
            if (parcel.readInt() != 0) LessonSlice.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) TeacherInfo.CREATOR.createFromParcel(parcel) else null,
            if (parcel.readInt() != 0) parcel.readLong() else null,
            if (parcel.readInt() != 0) (parcel.readInt() != 0) else null,
            if (parcel.readInt() != 0) LessonUsageType.valueOf(parcel.readString()!!) else null,
            parcel.readString()!!,
            parcel.readLong()
    ) {
    }

    /**
     * Every branch writes the presence flag first and the value second, which matches the
     * check-then-read pattern in the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(courseId)
        parcel.writeLong(lessonId)
        parcel.writeString(lessonName)
        // The smart cast on the val lets lessonSubject.name be used without a null check inside
        // this branch.
        if (lessonSubject != null) {
            parcel.writeInt(1)
            parcel.writeString(lessonSubject.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(lessonSubjectName)
        if (lessonKind != null) {
            parcel.writeInt(1)
            parcel.writeString(lessonKind.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(lessonKindName)
        if (currentModule != null) {
            parcel.writeInt(1)
            // Nested Parcelables write themselves inline with flags 0. The constructor reads them
            // back through each type's CREATOR at the same position.
            currentModule.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (currentSlicePackage != null) {
            parcel.writeInt(1)
            currentSlicePackage.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (currentSlice != null) {
            parcel.writeInt(1)
            currentSlice.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (teacher != null) {
            parcel.writeInt(1)
            teacher.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (unlockTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(unlockTime)
        } else {
            parcel.writeInt(0)
        }
        if (locked != null) {
            parcel.writeInt(1)
            // For example, locked = true writes 1, 1, locked = false writes 1, 0 and null writes a
            // single 0.
            parcel.writeInt(if (locked) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (usageType != null) {
            parcel.writeInt(1)
            parcel.writeString(usageType.name)
        } else {
            parcel.writeInt(0)
        }
        // The last two fields have no presence flag, so they must stay last in the constructor's
        // read order as well.
        parcel.writeString(dataFormatVersion)
        parcel.writeLong(lessonGroupId)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because Android looks up a static field of that name to rebuild Parcelables.
     * It delegates to the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<CurrentLesson> {
        override fun createFromParcel(parcel: Parcel): CurrentLesson {
            return CurrentLesson(parcel)
        }

        /**
         * Gives a typed array of the requested size, with every slot null until filled.
         */
        override fun newArray(size: Int): Array<CurrentLesson?> {
            return arrayOfNulls(size)
        }
    }
}
