/*
 * Classifies integer question-type codes; a code can match neither function.
 */
@file:JvmName("QuestionConfigurationKt")

package com.bytedance.edu.common.question.util

fun Int.isSubjective(): Boolean = this == 3 || this == 20001

fun Int.isObjective(): Boolean = when (this) {
    1,
    2,
    7,
    23,
    43 -> true
    else -> false
}
