/*
 * One answer option of a question, giving its name and the hidden nodes tied to it; that list may
 * be null.
 */
package com.bytedance.edu.pony.course.mapv2.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class LessonMapV2QuestionChoice(
    val name: String?,
    @SerializedName("hidden_paths") val hiddenPaths: List<LessonMapV2HiddenNode>?,
)
