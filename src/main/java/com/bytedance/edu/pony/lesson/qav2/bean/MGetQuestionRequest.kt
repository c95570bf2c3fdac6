/*
 * Request body serialized as question_ids, a required, non-null list of Long ids.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class MGetQuestionRequest(
    @SerializedName("question_ids") val questionsId: List<Long>
)
