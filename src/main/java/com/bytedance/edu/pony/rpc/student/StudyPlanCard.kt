/*
 * Gson model for a study plan card: two status flags plus display text, a button label, a link and
 * an image, under snake_case JSON keys.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * The four string fields are declared non-null, unlike the two Boolean flags.
 */
data class StudyPlanCard(
    @SerializedName("has_study_plan_todo")
    val hasStudyPlanTodo: Boolean?,
    @SerializedName("has_user_plan_not_finish")
    val hasUserPlanNotFinish: Boolean?,
    @SerializedName("text")
    val text: String,
    @SerializedName("button_text")
    val buttonText: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("img")
    val img: String
)
