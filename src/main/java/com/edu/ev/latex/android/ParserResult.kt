/*
 * Holds question, answer and hint markup strings, each empty by default and changeable after
 * creation.
 */
package com.edu.ev.latex.android

data class ParserResult(
    var questionHtml: String = "",
    var answerHtml: String = "",
    var hintHtml: String = ""
)
