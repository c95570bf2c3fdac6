/*
 * Converts a question entity into a SimpleQABean for a choice question and picks the id string for
 * a QAV2Bean. Correct answers are first mapped to option indices, then lettered options are built
 * and feedback, template and background settings are copied from the bean.
 */
package com.bytedance.edu.pony.lesson.qav2.entity

import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.bytedance.pony.xspace.network.rpc.common.QAComponentFeedbackType
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.bytedance.pony.xspace.network.rpc.common.SimpleQABackground
import com.bytedance.pony.xspace.network.rpc.common.SimpleQABean
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAOption
import com.bytedance.pony.xspace.network.rpc.common.SimpleQAType

fun QuestionWithAnswerEntity.qaBeanToSimpleQaBean(bean: QAV2Bean): SimpleQABean {
    val answerIndex = mutableListOf<Int>()
    // Only the first answer and first option group are read, and an answer matches an option by
    // key or by content text: answerRes ["Y"] over keys X, Y, Z gives [1], while a null answerRes
    // leaves the list empty.
    questionContentEntity.answers[0].answerRes?.forEach { answer ->
        with(questionContentEntity.optionContainer.optionEntities[0].optionItemEntities) {
            forEachIndexed { index: Int, lessonOptionItemEntity: OptionItemEntity ->
                if (lessonOptionItemEntity.optionKey == answer || lessonOptionItemEntity.optionContent.toString() == answer) {
                    answerIndex.add(index)
                }
            }
        }
    }
    // A missing background falls back to a MediaType.Txt one.
    val simpleQaBackground = bean.simpleQaBackground ?: SimpleQABackground(MediaType.Txt, "", "")
    // The option container's isSingleChoice flag picks single or multiple select.
    val simpleQaBean = SimpleQABean(
        if (questionContentEntity.optionContainer.isSingleChoice) SimpleQAType.SingleSelect else SimpleQAType.MultipleSelect,
        "",
        questionContentEntity.optionContainer.optionEntities[0].optionItemEntities.let {
            val options = mutableListOf<SimpleQAOption>()
            // Option keys are lettered A, B, C, ... in order
            var keyI = 'A'
            // Each option gets only a letter, so three options yield A, B and C, and their content
            // is not carried over.
            it.forEach { lessonOptionItemEntity ->
                options.add(SimpleQAOption(keyI++.toString()))
            }
            options
        },
        bean.feedbackType != QAComponentFeedbackType.Hide,
        answerIndex[0],
        answerIndex,
        bean.showTemplate,
        simpleQaBackground
    )
    return simpleQaBean
}

fun QAV2Bean.qryId(): String {
    // Lightning beans are identified by snapshotId and all others by questionId.
    return if (this.isLightning) {
        this.snapshotId.toString()
    } else {
        this.questionId.toString()
    }
}
