/*
 * Groups what a lesson yields after diagnosis for Gson.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * All four fields are nullable, so any absent JSON key stays null.
 */
data class LessonHarvestAfterDiagnosis(
    @SerializedName("knowl_promotions") val knowlPromotions: List<LessonKnowlPromotion>?,
    @SerializedName("performance_intro") val performanceIntro: PerformanceIntro?,
    @SerializedName("knowl_point_harvest") val knowlPointHarvest: List<KnowlPointHarvest>?,
    @SerializedName("personal_study_data") val personalStudyData: PersonalStudyData?,
)
