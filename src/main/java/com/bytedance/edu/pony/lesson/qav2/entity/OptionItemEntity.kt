/*
 * Holds one answer option of a question: its key, styled text, LaTeX text and an optional picture.
 */
package com.bytedance.edu.pony.lesson.qav2.entity

import android.text.Spannable

data class OptionItemEntity(
    val optionKey: String = "",
    val optionContent: Spannable,
    val optionLatexText: String,
    val questionPictureEntity: QuestionPictureEntity = QuestionPictureEntity()
) {

    fun isPictureOption(): Boolean {
        // An empty text alone makes this true, even when the picture is not valid.
        return optionContent.isEmpty() || questionPictureEntity.isValid()
    }

    // Options are compared by identity, not by their fields
    override fun equals(other: Any?): Boolean {
        return this === other
    }

}
