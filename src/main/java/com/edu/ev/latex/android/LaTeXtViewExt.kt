/*
 * Shortcuts that turn a StructQuestionModel into markup through QuestionParseUtil and pass it to
 * setLaTeXText's normal parse path.
 */
package com.edu.ev.latex.android

import com.edu.ev.latex.android.data.StructQuestionModel

fun LaTeXtView.showQuestion(question: StructQuestionModel) {
    setLaTeXText(QuestionParseUtil.parseQuestion(question))
}

fun LaTeXtView.showAnswer(question: StructQuestionModel) {
    setLaTeXText(QuestionParseUtil.parseAnswer(question))
}

fun LaTeXtView.showHint(question: StructQuestionModel) {
    setLaTeXText(QuestionParseUtil.parseHint(question))
}
