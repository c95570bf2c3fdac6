/*
 * Holds one question item ready for display: its item type, styled title, parsed content,
 * blank-holder spans, and an optional submitted answer, hint and read-content text.
 */
package com.bytedance.edu.pony.lesson.qav2.entity

import android.text.Spannable
import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.qav2.widgets.BlankHolderSpan

data class QuestionWithAnswerEntity(
    val itemType: Int,
    val titleSpannable: Spannable,
    val questionContentEntity: QuestionContentEntity,
    val blankFilingSpanList: List<BlankHolderSpan> = emptyList(),
    val userAnswer: SubmitResult? = null,
    val hint: String? = null,
    val readContentSpannable: Spannable? = null
)
