/*
 * Carries one lesson entry that Gson fills from JSON and passes it between Android components as a
 * Parcelable. SerializedName maps the snake_case keys, and EnumIntSerializer turns the subject and
 * status integers into enums. writeToParcel writes every field in declaration order, and the
 * private Parcel constructor reads them back in exactly that order, so any added, removed or
 * reordered field must change both sides together. Each nullable enum goes out as an int flag,
 * followed by its name only when present. The nested RecommReason is written inline and rebuilt by
 * its own CREATOR at the same position.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@Suppress("MemberVisibilityCanPrivate", "unused")
data class SLesson(
        //| 用户学习计划ID	user_plan_id	int64
        @SerializedName("user_plan_id")
        val userPlanId: Long,
        //| 学情体系中知识结构节点 章节ID	chapter_id	int64
        @SerializedName("chapter_id")
        val chapterId: Long,
        //| 知识结构节点 小节ID	section_id	int64
        @SerializedName("section_id")
        val sectionId: Long,
        //| 课程包ID	lesson_group_id	int64
        @SerializedName("lesson_group_id")
        val lessonGroupId: Long,
        //| 该课程包详情页数据格式版本	data_format_version	string
        @SerializedName("data_format_version")
        val dataFormatVersion: String,
        //| 课程的开始时间	start_time	int64
        @SerializedName("start_time")
        val startTime: Long,
        //| 课程包标题	lesson_name	string
        @SerializedName("lesson_name")
        val lessonName: String,
        //| 课程包科目	lesson_subject_id	enum Subject
        @SerializedName("lesson_subject_id")
        @JsonAdapter(EnumIntSerializer::class)
        val lessonSubjectId: Subject?,
        //| 课程包科目名称	lesson_subject_name	string
        @SerializedName("lesson_subject_name")
        val lessonSubjectName: String,
        //| 课程表类型名称	lesson_kind_name	string
        @SerializedName("lesson_kind_name")
        val lessonKindName: String,
        //| 课时整体学习状态	lesson_detail_status	enum LessonDetailStatus
        @SerializedName("lesson_detail_status")
        @JsonAdapter(EnumIntSerializer::class)
        val lessonDetailStatus: LessonDetailStatus?,
        //| 是否新课	new_lesson	bool
        @SerializedName("new_lesson")
        val newLesson: Boolean,
        //| 推课理由	recomm_reason	object
        @SerializedName("recomm_reason")
        val recommReason: RecommReason,
        //| 课程的结束时间	end_time	int64
        @SerializedName("end_time")
        val endTime: Long,
        //| 是否加练课	is_one_more_lesson	bool
        @SerializedName("is_one_more_lesson")
        val isOneMoreLesson: Boolean,
        //| 解析视频的url	analysis_url	string
        @SerializedName("analysis_url")
        val analysisUrl: String,
        //| 是否是诊断课	is_diagnosis_lesson	bool
        @SerializedName("is_diagnosis_lesson")
        val isDiagnosisLesson: Boolean
) : Parcelable {
    /**
     * Reads must match writeToParcel call for call and type for type, because a mismatch shifts
     * every later read. Each readString()!! throws NullPointerException if the parcel holds a null
     * string at that point.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            if (parcel.readInt() != 0) {
                // The enum is rebuilt from its constant name, so valueOf throws
                // IllegalArgumentException when the name has no matching Subject constant.
                Subject.valueOf(parcel.readString()!!)
            } else {
                null
            },
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() != 0) {
                LessonDetailStatus.valueOf(parcel.readString()!!)
            } else {
                null
            },
            parcel.readInt() != 0,
            RecommReason.CREATOR.createFromParcel(parcel),
            parcel.readLong(),
            parcel.readInt() != 0,
            parcel.readString()!!,
            parcel.readInt() != 0
    )

    /**
     * For example, when lessonSubjectId is null only the int 0 is written for it. The reader sees
     * 0, skips readString, and its next read lands on lessonSubjectName as written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(userPlanId)
        parcel.writeLong(chapterId)
        parcel.writeLong(sectionId)
        parcel.writeLong(lessonGroupId)
        parcel.writeString(dataFormatVersion)
        parcel.writeLong(startTime)
        parcel.writeString(lessonName)
        // A present value writes flag 1 and then the enum name, and that name is what the reader
        // passes to valueOf.
        lessonSubjectId?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: let {
            parcel.writeInt(0)
        }
        parcel.writeString(lessonSubjectName)
        parcel.writeString(lessonKindName)
        lessonDetailStatus?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: let {
            parcel.writeInt(0)
        }
        // Booleans travel as ints, 1 or 0 here, and the reader treats any non-zero value as true.
        parcel.writeInt(if (newLesson) 1 else 0)
        // This is written inline with no length prefix, so RecommReason.CREATOR must consume
        // exactly what this call writes for endTime to be read correctly.
        recommReason.writeToParcel(parcel, 0)
        parcel.writeLong(endTime)
        parcel.writeInt(if (isOneMoreLesson) 1 else 0)
        parcel.writeString(analysisUrl)
        parcel.writeInt(if (isDiagnosisLesson) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so the Parcelable machinery finds it as the class's static CREATOR field
     * when rebuilding SLesson instances or arrays.
     */
    companion object CREATOR : Parcelable.Creator<SLesson> {
        override fun createFromParcel(parcel: Parcel): SLesson {
            return SLesson(parcel)
        }

        override fun newArray(size: Int): Array<SLesson?> {
            return arrayOfNulls(size)
        }
    }
}
