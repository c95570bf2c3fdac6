/*
 * Response model for a student's lesson analysis: Gson fills it from JSON using the SerializedName
 * keys, and the three enum fields are mapped through EnumIntSerializer. It also implements
 * Parcelable by hand so it can be passed between Android components. writeToParcel and
 * createFromParcel walk the fields in the same fixed order, and each must mirror the other
 * exactly. Every nullable field except lessonName is preceded by an int presence flag (1 present,
 * 0 absent). Nested objects are written by their own writeToParcel and read back by their own
 * CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.AnalysisType
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.LessonKind
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 【接口响应】小课分析
 */

data class GetStudentLessonAnalysisResponse(
    /**
     * 【课程名称】
     */
    @SerializedName("lesson_name")
    val lessonName: String?,
    /**
     * 【课程ID】
     */
    @SerializedName("course_id")
    val courseId: Long?,
    /**
     * 【小课ID】
     */
    @SerializedName("lesson_id")
    val lessonId: Long?,
    /**
     * 【小课类型】
     */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("lesson_kind")
    val lessonKind: LessonKind?,
    /**
     * 【小课用途类型】
     */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("lesson_usage_type")
    val lessonUsageType: LessonUsageType?,
    /**
     * 【分析标签列表】
     */
    @SerializedName("analysis_tags")
    val analysisTags: List<LessonAnalysisTag>?,
    @SerializedName("lesson_adjustments")
    val lessonAdjustments: StudentLessonAdjustment?,
    @SerializedName("study_path")
    val studyPath: StudentStudyPath?,
    @SerializedName("ai_practice_report")
    val aiPracticeReport: AiPracticeInfo?,
    @SerializedName("lesson_advice")
    val lessonAdvice: LessonAdvice?,
    /**
     * 【分析类型】
     */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("analysis_type")
    val analysisType: AnalysisType?,
    /**
     * 【是否有前测】
     */
    @SerializedName("has_pretest")
    val hasPretest: Boolean?,
    @SerializedName("student_knowledge_study_info")
    val studentKnowledgeStudyInfo: StudentKnowledgeStudyInfo?,
    @SerializedName("personal_study_data")
    val personalStudyData: PersonalStudyData?,
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) : Parcelable {
    /**
     * Returns 0, meaning the parcelled form holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parcel layout is purely positional, with no keys. Adding, removing or reordering a field
     * here requires the same change in createFromParcel, or every later field will be read from
     * the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // writeString accepts null and readString gives it back as null, so lessonName needs no
        // presence flag of its own.
        dest.writeString(lessonName)
        // Example: courseId = 42 writes int 1 then long 42, while null writes only int 0, so the
        // reader must not call readLong.
        if (courseId != null) {
            dest.writeInt(1)
            dest.writeLong(courseId)
        } else {
            dest.writeInt(0)
        }
        if (lessonId != null) {
            dest.writeInt(1)
            dest.writeLong(lessonId)
        } else {
            dest.writeInt(0)
        }
        if (lessonKind != null) {
            dest.writeInt(1)
            // Enums travel by constant name, not by the int used in JSON. The reader rebuilds them
            // with valueOf, which throws IllegalArgumentException for a name the enum does not
            // contain.
            dest.writeString(lessonKind.name)
        } else {
            dest.writeInt(0)
        }
        if (lessonUsageType != null) {
            dest.writeInt(1)
            dest.writeString(lessonUsageType.name)
        } else {
            dest.writeInt(0)
        }
        // A list is written as a presence flag, then its size, then each element in order. An
        // empty list writes 1 then 0 and reads back as an empty list, not null.
        if (analysisTags != null) {
            dest.writeInt(1)
            dest.writeInt(analysisTags.size)
            analysisTags.forEach {
                // Nested objects are handed flags 0 rather than the incoming flags value.
                it.writeToParcel(dest, 0)
            }
        } else {
            dest.writeInt(0)
        }
        if (lessonAdjustments != null) {
            dest.writeInt(1)
            lessonAdjustments.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (studyPath != null) {
            dest.writeInt(1)
            studyPath.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (aiPracticeReport != null) {
            dest.writeInt(1)
            aiPracticeReport.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (lessonAdvice != null) {
            dest.writeInt(1)
            lessonAdvice.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (analysisType != null) {
            dest.writeInt(1)
            dest.writeString(analysisType.name)
        } else {
            dest.writeInt(0)
        }
        if (hasPretest != null) {
            dest.writeInt(1)
            // A nullable Boolean takes two ints: true is 1,1, false is 1,0 and null is a single 0.
            dest.writeInt(if (hasPretest) 1 else 0)
        } else {
            dest.writeInt(0)
        }
        if (studentKnowledgeStudyInfo != null) {
            dest.writeInt(1)
            studentKnowledgeStudyInfo.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (personalStudyData != null) {
            dest.writeInt(1)
            personalStudyData.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }
        if (lessonGroupId != null) {
            dest.writeInt(1)
            dest.writeLong(lessonGroupId)
        } else {
            dest.writeInt(0)
        }
        // statusInfo is non-null in the constructor, so it is written last with no presence flag,
        // and the reader reads it unconditionally.
        statusInfo.writeToParcel(dest, 0)
    }

    /**
     * Android looks up a static field named CREATOR to rebuild instances; the named companion
     * object supplies it.
     */
    companion object CREATOR : Parcelable.Creator<GetStudentLessonAnalysisResponse> {
        override fun createFromParcel(parcel: Parcel): GetStudentLessonAnalysisResponse {
            val lessonName = parcel.readString()
            // Any nonzero flag counts as present, though the writer only ever writes 1.
            val courseId = if (parcel.readInt() != 0) parcel.readLong() else null
            val lessonId = if (parcel.readInt() != 0) parcel.readLong() else null
            // The !! is needed because readString is typed nullable; after a 1 flag the writer
            // always writes a name.
            val lessonKind = if (parcel.readInt() != 0) LessonKind.valueOf(parcel.readString()!!) else null
            val lessonUsageType = if (parcel.readInt() != 0) LessonUsageType.valueOf(parcel.readString()!!) else null
            val analysisTags = if (parcel.readInt() != 0) {
                // n counts down, so while (n-- != 0) runs exactly n times; for example, n = 3
                // reads three tags. ArrayList(n) preallocates that capacity.
                var n = parcel.readInt()
                val analysisTagList: ArrayList<LessonAnalysisTag> = ArrayList(n)
                while (n-- != 0) {
                    LessonAnalysisTag.CREATOR.createFromParcel(parcel).let {
                        analysisTagList.add(it)
                    }
                }
                analysisTagList
            } else {
                null
            }
            val lessonAdjustments = if (parcel.readInt() != 0) StudentLessonAdjustment.CREATOR.createFromParcel(parcel) else null
            val studyPath = if (parcel.readInt() != 0) StudentStudyPath.CREATOR.createFromParcel(parcel) else null
            val aiPracticeReport = if (parcel.readInt() != 0) AiPracticeInfo.CREATOR.createFromParcel(parcel) else null
            val lessonAdvice = if (parcel.readInt() != 0) LessonAdvice.CREATOR.createFromParcel(parcel) else null
            val analysisType = if (parcel.readInt() != 0) AnalysisType.valueOf(parcel.readString()!!) else null
            val hasPretest = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val studentKnowledgeStudyInfo = if (parcel.readInt() != 0) StudentKnowledgeStudyInfo.CREATOR.createFromParcel(parcel) else null
            val personalStudyData = if (parcel.readInt() != 0) PersonalStudyData.CREATOR.createFromParcel(parcel) else null
            val lessonGroupId = if (parcel.readInt() != 0) parcel.readLong() else null
            val statusInfo = StatusInfo.CREATOR.createFromParcel(parcel)
            // Named arguments tie each local to its matching constructor parameter, independent of
            // the order in which the values were read.
            return GetStudentLessonAnalysisResponse(
                lessonName = lessonName
            , courseId = courseId
            , lessonId = lessonId
            , lessonKind = lessonKind
            , lessonUsageType = lessonUsageType
            , analysisTags = analysisTags
            , lessonAdjustments = lessonAdjustments
            , studyPath = studyPath
            , aiPracticeReport = aiPracticeReport
            , lessonAdvice = lessonAdvice
            , analysisType = analysisType
            , hasPretest = hasPretest
            , studentKnowledgeStudyInfo = studentKnowledgeStudyInfo
            , personalStudyData = personalStudyData
            , lessonGroupId = lessonGroupId
            , statusInfo = statusInfo
            )
        }

        /**
         * Required by Parcelable.Creator for typed arrays; the slots start null and are filled by
         * the caller.
         */
        override fun newArray(size: Int): Array<GetStudentLessonAnalysisResponse?> {
            return arrayOfNulls(size)
        }
    }
}
