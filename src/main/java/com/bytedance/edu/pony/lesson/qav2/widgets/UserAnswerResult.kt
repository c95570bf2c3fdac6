/*
 * Pairs a component result with the user's answer strings, which default to an empty list.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import com.bytedance.pony.xspace.network.rpc.common.ComponentResult

data class UserAnswerResult(
        val result: ComponentResult,
        val userAnswers: List<String> = emptyList()
) {
    override fun toString(): String {
        return "UserAnswerResult(result=$result, userAnswers=$userAnswers)"
    }
}
