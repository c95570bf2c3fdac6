/*
 * Models the reply to a student lesson analysis diagnosis call as an immutable data class that
 * Gson fills from JSON. Each property is bound to a snake_case key, and the enum-typed fields go
 * through EnumIntSerializer. Every property except statusInfo is nullable, so consumers must
 * handle any section being absent. The equals, hashCode and toString overrides each first ask
 * PatchProxy, through changeQuickRedirect, whether a replacement is supported. If it is, they
 * return that result; otherwise they compute the usual data class result over all sixteen
 * properties in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.AnalysisType
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonKind
import com.bytedance.edu.pony.rpc.common.LessonUsageType
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys by the SerializedName strings, so renaming a Kotlin property leaves the
 * wire format unchanged, while editing a key string changes which JSON field is read.
 */
data class GetStudentLessonAnalysisDiagnosisResponse(
    @SerializedName("lesson_name") val lessonName: String?,
    @SerializedName("course_id") val courseId: Long?,
    @SerializedName("lesson_id") val lessonId: Long?,
    @JsonAdapter(EnumIntSerializer::class) @SerializedName("lesson_kind") val lessonKind: LessonKind?,
    @JsonAdapter(EnumIntSerializer::class) @SerializedName("lesson_usage_type") val lessonUsageType: LessonUsageType?,
    @SerializedName("lesson_diagnosis") val lessonDiagnosis: LessonDiagnosisInfo?,
    @SerializedName("lesson_harvest") val lessonHarvest: LessonHarvestAfterDiagnosis?,
    @SerializedName("ai_practice_report") val aiPracticeReport: AiPracticeInfo?,
    @SerializedName("focal_question") val focalQuestion: FocalQuestionAfterDiagnosis?,
    @SerializedName("lesson_review") val lessonReview: LessonReviewAfterDiagnosis?,
    @SerializedName("lesson_advice") val lessonAdvice: LessonAdviceAfterDiagnosis?,
    @JsonAdapter(EnumIntSerializer::class) @SerializedName("analysis_type") val analysisType: AnalysisType?,
    @JsonAdapter(EnumIntSerializer::class) @SerializedName("version") val version: DiagnosisVersion?,
    @SerializedName("study_aim") val studyAim: StudyAim?,
    @SerializedName("lesson_group_id") val lessonGroupId: Long?,
    @SerializedName("status_info") val statusInfo: StatusInfo
) {
    /**
     * changeQuickRedirect is a single mutable static shared by all instances, and it is passed to
     * every PatchProxy call below.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // When PatchProxy reports isSupported, its result is cast to Boolean and returned in place
        // of the field comparison.
        val patchProxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13807)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        // The identity check returns early, and the is-check returns false for null or other
        // types.
        if (this === other) return true
        if (other !is GetStudentLessonAnalysisDiagnosisResponse) return false

        // Fields are compared in declaration order and the first mismatch returns false; a
        // nullable field matches when both sides are null.
        if (lessonName != other.lessonName) return false
        if (courseId != other.courseId) return false
        if (lessonId != other.lessonId) return false
        if (lessonKind != other.lessonKind) return false
        if (lessonUsageType != other.lessonUsageType) return false
        if (lessonDiagnosis != other.lessonDiagnosis) return false
        if (lessonHarvest != other.lessonHarvest) return false
        if (aiPracticeReport != other.aiPracticeReport) return false
        if (focalQuestion != other.focalQuestion) return false
        if (lessonReview != other.lessonReview) return false
        if (lessonAdvice != other.lessonAdvice) return false
        if (analysisType != other.analysisType) return false
        if (version != other.version) return false
        if (studyAim != other.studyAim) return false
        if (lessonGroupId != other.lessonGroupId) return false
        if (statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13806)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // Folds with multiplier 31, and a null field contributes 0. For example, if every nullable
        // field is null, result stays 0 through each step and the final value equals
        // statusInfo.hashCode().
        var result = lessonName?.hashCode() ?: 0
        result = 31 * result + (courseId?.hashCode() ?: 0)
        result = 31 * result + (lessonId?.hashCode() ?: 0)
        result = 31 * result + (lessonKind?.hashCode() ?: 0)
        result = 31 * result + (lessonUsageType?.hashCode() ?: 0)
        result = 31 * result + (lessonDiagnosis?.hashCode() ?: 0)
        result = 31 * result + (lessonHarvest?.hashCode() ?: 0)
        result = 31 * result + (aiPracticeReport?.hashCode() ?: 0)
        result = 31 * result + (focalQuestion?.hashCode() ?: 0)
        result = 31 * result + (lessonReview?.hashCode() ?: 0)
        result = 31 * result + (lessonAdvice?.hashCode() ?: 0)
        result = 31 * result + (analysisType?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (studyAim?.hashCode() ?: 0)
        result = 31 * result + (lessonGroupId?.hashCode() ?: 0)
        // statusInfo is declared non-null, so its hash is added without a fallback.
        result = 31 * result + statusInfo.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13810)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        }
        // Nested objects are rendered through their own toString, and null fields print as null.
        return "GetStudentLessonAnalysisDiagnosisResponse(lessonName=$lessonName, courseId=$courseId, lessonId=$lessonId, lessonKind=$lessonKind, lessonUsageType=$lessonUsageType, lessonDiagnosis=$lessonDiagnosis, lessonHarvest=$lessonHarvest, aiPracticeReport=$aiPracticeReport, focalQuestion=$focalQuestion, lessonReview=$lessonReview, lessonAdvice=$lessonAdvice, analysisType=$analysisType, version=$version, studyAim=$studyAim, lessonGroupId=$lessonGroupId, statusInfo=$statusInfo)"
    }
}
