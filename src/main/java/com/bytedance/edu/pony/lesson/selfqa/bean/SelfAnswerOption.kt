/*
 * Immutable answer option: a value plus its kind, text by default.
 */
package com.bytedance.edu.pony.lesson.selfqa.bean

import androidx.annotation.Keep

@Keep
data class SelfAnswerOption(
    val value: String = "",
    val type: SelfAnswerOptionType = SelfAnswerOptionType.Text,
)
