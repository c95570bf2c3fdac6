/*
 * Carries a student's lesson diagnosis result as Gson decodes it from snake_case keys, with the
 * enum fields converted through EnumIntSerializer. It also hand-implements Parcelable so one
 * instance can be passed between Android components. writeToParcel and createFromParcel walk the
 * fields in the same fixed order, and any change to one must be mirrored in the other. Enums
 * travel by constant name. Nested objects write and read themselves through their own
 * writeToParcel and CREATOR on the same parcel.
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
 * statusInfo is the only non-nullable property, and it is written without a presence flag. Every
 * other field may be null, for example when its key is missing from the JSON.
 */
data class GetStudentLessonAnalysisDiagnosisResponse(
    @SerializedName("lesson_name") val lessonName: String?,
    @SerializedName("course_id") val courseId: Long?,
    @SerializedName("lesson_id") val lessonId: Long?,
    @SerializedName("lesson_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonKind: LessonKind?,
    @SerializedName("lesson_usage_type")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonUsageType: LessonUsageType?,
    @SerializedName("lesson_diagnosis") val lessonDiagnosis: LessonDiagnosisInfo?,
    @SerializedName("lesson_harvest") val lessonHarvest: LessonHarvestAfterDiagnosis?,
    @SerializedName("ai_practice_report") val aiPracticeReport: AiPracticeInfo?,
    @SerializedName("focal_question") val focalQuestion: FocalQuestionAfterDiagnosis?,
    @SerializedName("lesson_review") val lessonReview: LessonReviewAfterDiagnosis?,
    @SerializedName("lesson_advice") val lessonAdvice: LessonAdviceAfterDiagnosis?,
    @SerializedName("analysis_type")
    @JsonAdapter(EnumIntSerializer::class)
    val analysisType: AnalysisType?,
    @SerializedName("version")
    @JsonAdapter(EnumIntSerializer::class)
    val version: DiagnosisVersion?,
    @SerializedName("study_aim") val studyAim: StudyAim?,
    @SerializedName("lesson_group_id") val lessonGroupId: Long?,
    @SerializedName("status_info") val statusInfo: StatusInfo
) : Parcelable {
    /**
     * Zero means the parcel contains no special objects, such as file descriptors, that need
     * flagging.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable field is preceded by a presence flag (1 = present, 0 = null).
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // No presence flag is needed here because writeString records a null itself and readString
        // returns it as null.
        parcel.writeString(lessonName)
        // For example, a null courseId writes only the int 0. The reader sees 0, reads no long,
        // and its next readInt is then lessonId's flag.
        if (courseId != null) {
            parcel.writeInt(1)
            parcel.writeLong(courseId)
        } else {
            parcel.writeInt(0)
        }
        if (lessonId != null) {
            parcel.writeInt(1)
            parcel.writeLong(lessonId)
        } else {
            parcel.writeInt(0)
        }
        // The enum is stored by constant name, not by the int used in JSON. The reader calls
        // valueOf, which throws if the name is not a constant of the reading side's enum.
        if (lessonKind != null) {
            parcel.writeInt(1)
            parcel.writeString(lessonKind.name)
        } else {
            parcel.writeInt(0)
        }
        if (lessonUsageType != null) {
            parcel.writeInt(1)
            parcel.writeString(lessonUsageType.name)
        } else {
            parcel.writeInt(0)
        }
        // The nested object writes its fields inline in this parcel. The reader hands the same
        // parcel to that type's CREATOR, so it must consume exactly what was written here, or
        // every later field shifts.
        if (lessonDiagnosis != null) {
            parcel.writeInt(1)
            lessonDiagnosis.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (lessonHarvest != null) {
            parcel.writeInt(1)
            lessonHarvest.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (aiPracticeReport != null) {
            parcel.writeInt(1)
            aiPracticeReport.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (focalQuestion != null) {
            parcel.writeInt(1)
            focalQuestion.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (lessonReview != null) {
            parcel.writeInt(1)
            lessonReview.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (lessonAdvice != null) {
            parcel.writeInt(1)
            lessonAdvice.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (analysisType != null) {
            parcel.writeInt(1)
            parcel.writeString(analysisType.name)
        } else {
            parcel.writeInt(0)
        }
        if (version != null) {
            parcel.writeInt(1)
            parcel.writeString(version.name)
        } else {
            parcel.writeInt(0)
        }
        if (studyAim != null) {
            parcel.writeInt(1)
            studyAim.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (lessonGroupId != null) {
            parcel.writeInt(1)
            parcel.writeLong(lessonGroupId)
        } else {
            parcel.writeInt(0)
        }
        // statusInfo is written last with no flag, so the reader must always call
        // StatusInfo.CREATOR as its final step.
        statusInfo.writeToParcel(parcel, 0)
    }

    companion object CREATOR : Parcelable.Creator<GetStudentLessonAnalysisDiagnosisResponse> {
        /**
         * Kotlin evaluates the constructor arguments left to right, so each readInt flag is
         * immediately followed by the read of its own value. The arguments must stay in the order
         * used by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): GetStudentLessonAnalysisDiagnosisResponse {
            return GetStudentLessonAnalysisDiagnosisResponse(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) LessonKind.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) LessonUsageType.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) LessonDiagnosisInfo.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) LessonHarvestAfterDiagnosis.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) AiPracticeInfo.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) FocalQuestionAfterDiagnosis.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) LessonReviewAfterDiagnosis.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) LessonAdviceAfterDiagnosis.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) AnalysisType.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) DiagnosisVersion.valueOf(parcel.readString()!!) else null,
                if (parcel.readInt() != 0) StudyAim.CREATOR.createFromParcel(parcel) else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Parcelable requires this method. It returns an array of the requested size with every
         * slot null.
         */
        override fun newArray(size: Int): Array<GetStudentLessonAnalysisDiagnosisResponse?> {
            return arrayOfNulls(size)
        }
    }
}
