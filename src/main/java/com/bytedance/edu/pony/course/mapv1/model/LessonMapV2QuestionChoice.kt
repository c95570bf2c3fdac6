/*
 * Gson model of one answer choice and the hidden nodes it lists.
 */
package com.bytedance.edu.pony.course.mapv1.model

import com.google.gson.annotations.SerializedName

data class LessonMapV2QuestionChoice(
        val name: String?,
        @SerializedName("hidden_paths")
        val hiddenPaths: List<LessonMapV2HiddenNode>?
)
