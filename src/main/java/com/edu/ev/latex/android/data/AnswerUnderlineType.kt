package com.edu.ev.latex.android.data

/**
 * The line under a filled blank: solid or dashed.
 */
enum class AnswerUnderlineType {
    LINE,
    DASHED_LINE
}
