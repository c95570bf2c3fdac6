/*
 * Holds an isFast flag (default true) and a Long progress (default 0).
 */
package com.bytedance.edu.pony.lesson.common.components

class QuestionAnswerBreakPoint(
    val isFast: Boolean = true,
    val progress: Long = 0
)
