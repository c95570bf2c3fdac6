/*
 * Pairs one answer option's ComponentResult type with its string value.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import androidx.annotation.Keep

import com.bytedance.edu.pony.lesson.common.beans.ComponentResult

@Keep
data class TinderOption(
	val type: ComponentResult,
	val value: String
)
