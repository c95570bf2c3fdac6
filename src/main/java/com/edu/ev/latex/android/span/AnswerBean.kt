/*
 * Immutable value holding an answer's string id, uId and integer type.
 */
package com.edu.ev.latex.android.span

data class AnswerBean(val id: String, val uId: Long, val type: Int)
