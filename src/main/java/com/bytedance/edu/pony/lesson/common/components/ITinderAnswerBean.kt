/*
 * Adds a question count, a countdown time and a neutral-option flag to the component contract.
 */
package com.bytedance.edu.pony.lesson.common.components

interface ITinderAnswerBean : IComponentBean {
    fun questionCount(): Int
    fun countDownTime(): Long
    fun isHasNeutralOption(): Boolean
}
