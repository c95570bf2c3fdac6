/*
 * Gson model of one answer choice: its name and the LessonMapV2HiddenNode entries under
 * hidden_paths.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class LessonMapV2QuestionChoice(
        @SerializedName("name")
        val name: String?,
        @SerializedName("hidden_paths")
        val hiddenPaths: List<LessonMapV2HiddenNode>?
)
