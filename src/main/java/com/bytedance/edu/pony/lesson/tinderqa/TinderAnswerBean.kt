/*
 * Holds a countdown, answer options and questions, and answers the ITinderAnswerBean queries
 * directly from those fields and lists.
 */
package com.bytedance.edu.pony.lesson.tinderqa

import androidx.annotation.Keep

import com.bytedance.edu.pony.lesson.common.beans.ComponentResult
import com.bytedance.edu.pony.lesson.common.components.ITinderAnswerBean
import com.google.gson.annotations.SerializedName

@Keep
data class TinderAnswerBean(
	@SerializedName("count_down")
	val countDown: Long,
	val options: List<TinderOption>,
	val questions: List<TinderQuestion>
) : ITinderAnswerBean {
	override fun countDownTime(): Long {
		return countDown
	}

	override fun isHasNeutralOption(): Boolean {
		// Scans options in order and stops at the first Neutral type; an empty list gives false.
		for (option in options) {
			if (option.type == ComponentResult.Neutral) {
				return true
			}
		}
		return false
	}

	override fun questionCount(): Int {
		return questions.size
	}

}
