/*
 * Groups a question's picture, options and answers, and derives layout info from them.
 */
package com.bytedance.edu.pony.lesson.qav2.entity

import com.bytedance.pony.xspace.network.rpc.common.Answer

data class QuestionContentEntity(
    val questionPictureEntity: QuestionPictureEntity = QuestionPictureEntity(),
    val optionContainer: OptionContainerEntity = OptionContainerEntity(),
    val answers: MutableList<Answer> = mutableListOf()
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it; each instance builds its own.
     */
    val layoutStyleInfo = LayoutStyleInfo(this)//排版信息
}
