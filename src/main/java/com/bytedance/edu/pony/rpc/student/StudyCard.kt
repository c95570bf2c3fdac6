/*
 * Holds one study card, made of a type code and three nullable card payloads.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * EnumIntSerializer replaces Gson's default enum adapter for studyCardType, and Gson may still
 * leave this field null despite its non-null type.
 */
data class StudyCard(
    @SerializedName("study_card_type")
    @JsonAdapter(value = EnumIntSerializer::class)
    val studyCardType: StudyCardType,
    @SerializedName("study_plan_card")
    val studyPlanCard: StudyPlanCard?,
    @SerializedName("diagnosis_card")
    val diagnosisCard: DiagnosisCard?,
    @SerializedName("current_course_card")
    val currentCourseCard: CurrentCourse?
)
