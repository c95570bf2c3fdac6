package com.edu.ev.latex.android.data

/**
 * What fills an answer blank or region: nothing yet, a text, a drawable or a view laid over it.
 */
enum class AnswerDataType {
    NONE,
    STRING,
    DRAWABLE,
    VIEW
}
