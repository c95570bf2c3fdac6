/*
 * Holds one student's lesson analysis as decoded from a JSON response, with each property bound to
 * a snake_case key through Gson's SerializedName. Nested objects such as tags, adjustments, study
 * path, practice report and advice decode into their own types. The lesson kind, usage type and
 * analysis type are read through EnumIntSerializer, which Gson uses for those three fields in
 * place of its default enum handling.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.AnalysisType
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonKind
import com.bytedance.edu.pony.rpc.common.LessonUsageType
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every property except statusInfo is nullable, so a key missing from the JSON leaves that
 * property null and readers must check each one. statusInfo is the only property declared non-null
 * in Kotlin. As a data class, its equals, hashCode and copy cover all sixteen properties.
 */
data class GetStudentLessonAnalysisResponse(
    /**
     * 课程名称
     */
    @SerializedName("lesson_name")
    val lessonName: String?,
    /**
     * 课程id
     */
    @SerializedName("course_id")
    val courseId:Long?,
    /**
     * 课程id
     */
    @SerializedName("lesson_id")
    val lessonId:Long?,
    /**
     * 课程类型
     */
    @SerializedName("lesson_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonKind: LessonKind?,
    /**
     * 课程用途类型
     */
    @SerializedName("lesson_usage_type")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonUsageType: LessonUsageType?,
    /**
     * 课程分析tag
     */
    @SerializedName("analysis_tags")
    val analysisTags: List<LessonAnalysisTag>?,
    /**
     * 课程调整信息
     */
    @SerializedName("lesson_adjustments")
    val lessonAdjustments: StudentLessonAdjustment?,
    /**
     * 学习路径相关信息
     */
    @SerializedName("study_path")
    val studyPath: StudentStudyPath?,
    /**
     * AI练习报告
     */
    @SerializedName("ai_practice_report")
    val aiPracticeReport: AiPracticeInfo?,
    /**
     * 课程建议
     */
    @SerializedName("lesson_advice")
    val lessonAdvice: LessonAdvice?,
    /**
     * 分析类型
     */
    @SerializedName("analysis_type")
    @JsonAdapter(EnumIntSerializer::class)
    val analysisType: AnalysisType?,
    @SerializedName("has_pretest")
    val hasPretest: Boolean?,
    /**
     * 学生知识点学习信息
     */
    @SerializedName("student_knowledge_study_info")
    val studentKnowledgeStudyInfo: StudentKnowledgeStudyInfo?,
    /**
     * 个人学习数据
     */
    @SerializedName("personal_study_data")
    val personalStudyData: PersonalStudyData?,
    /**
     * 课程组id
     */
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo

)
