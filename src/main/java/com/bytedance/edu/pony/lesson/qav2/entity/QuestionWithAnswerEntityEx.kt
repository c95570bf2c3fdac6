/*
 * Holds one question ready for display: its styled text, a picture, option lists keyed by integer
 * in a SparseArray, and optional answers.
 */
package com.bytedance.edu.pony.lesson.qav2.entity

import android.text.Spannable
import android.util.SparseArray
import com.edu.ev.latex.android.data.QuestionAnswerModel

data class QuestionWithAnswerEntityEx(
    val itemType: Int,
    val contentSpannable: Spannable,
    val questionPictureEntity: QuestionPictureEntity = QuestionPictureEntity(),
    val optionsMap: SparseArray<List<OptionItemEntity>> = SparseArray(),
    val answers: List<QuestionAnswerModel>? = ArrayList(),
)
