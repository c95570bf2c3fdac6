/*
 * Question models keyed by Long id under items. An absent key gives an empty map, an explicit null
 * gives null.
 */
package com.bytedance.edu.pony.lesson.qav2.bean

import androidx.annotation.Keep
import com.edu.ev.latex.android.data.QuestionModel
import com.google.gson.annotations.SerializedName

@Keep
data class MGetQuestionResponse(
    @SerializedName("items") val items: Map<Long, QuestionModel>? = emptyMap<Long, QuestionModel>()
)
