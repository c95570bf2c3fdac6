/*
 * Holds one lesson's diagnosis result as Gson maps it from snake_case JSON keys: a lesson name,
 * level and rank, lists of knowledge and capability points with their comments, a general comment
 * and knowledge acquirements.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.StudentLevel
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key missing from the JSON leaves that field null; level is read
 * and written through EnumIntSerializer, not Gson's default enum handling.
 */
data class LessonDiagnosisInfo(
    @SerializedName("diagnosis_lesson_name") val diagnosisLessonName: String?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("level") val level: StudentLevel?,
    @SerializedName("rank") val rank: Int?,
    @SerializedName("knowl_diagnosis_radar") val knowlDiagnosisRadar: List<LessonKnowlDiagnosisPoint>?,
    @SerializedName("knowl_diagnosis_comments") val knowlDiagnosisComments: List<LessonKnowlDiagnosisComment>?,
    @SerializedName("cap_diagnosis_list") val capDiagnosisList: List<LessonCapDiagnosisPoint>?,
    @SerializedName("cap_diagnosis_comments") val capDiagnosisComments: List<LessonCapDiagnosisComment>?,
    @SerializedName("general_comment") val generalComment: DiagnosisGeneralComment?,
    @SerializedName("knowl_acquirements") val knowlAcquirements: List<DiagnosisKnowlAcquirement>?,
)
